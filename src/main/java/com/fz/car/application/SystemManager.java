/*
 * Lazily creates one shared manager holding an ImageCacheManager, always built from the
 * MyApplication instance whatever context getInstance receives. The static context field is public
 * and can be replaced through setContext.
 */
package com.fz.car.application;

import android.content.Context;

import com.easemob.chatuidemo.MyApplication;

public class SystemManager {

	/** 上下文环境 */
	public static Context context;
	
	public ImageCacheManager imgCacheMgr;// 图片缓存管理器
	
	/** SystemManager实例 */
	private static SystemManager SYSTEM_MANAGER = null;

	private SystemManager(Context context) {
		SystemManager.context = context;
		imgCacheMgr = new ImageCacheManager(context);
	}

	/**
	 * 获取系统管理器
	 * 
	 * @param cts 未使用，始终使用MyApplication实例
	 * 
	 */
	public static SystemManager getInstance(Context cts) {
		MyApplication app = MyApplication.getInstance();
		if (SYSTEM_MANAGER == null) {
			SYSTEM_MANAGER = new SystemManager(app);
		} else {
			// Later calls point context back at the application.
			context = app;
		}
		return SYSTEM_MANAGER;
	}

	public static void setContext(Context context) {
		SystemManager.context = context;
	}
}
