/*
 * Sets up process-wide services when the app starts: the image loader with a default
 * configuration, SystemManager, and a default crash handler for every thread. It also keeps the
 * current user and static region fields that other screens read and write.
 */
package com.easemob.chatuidemo;

import android.app.Application;

import com.fz.car.application.CrashHandler;
import com.fz.car.application.SystemManager;
import com.fz.car.entity.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口: 保存当前登录用户及所在地区
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	public static String PROVINCE;
	public static String CITY;
	public static String AREA;
	public static int usercarcount;
	// 未登录时为空用户,不为null
	private User user = new User();

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(this).build());
		SystemManager.getInstance(this);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public User getUser_2() {
		return user;
	}

	public void setUser(User user) {
		this.user = user == null ? new User() : user;
	}
}
