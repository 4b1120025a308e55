/*
 * Stands in for com.amap.api.navi.a.c of the AMap Navi SDK (obfuscated, in no served jar): the API key (read
 * from the manifest's meta-data "com.amap.api.v2.apikey") and the client-info value sent as the X-INFO header.
 */
package com.amap.api.navi.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class c {
	/** API key */
	public static String a = "";
	private static c instance;
	private final String pkg;

	private c(Context context) {
		pkg = context.getPackageName();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString("com.amap.api.v2.apikey") != null)
				a = info.metaData.getString("com.amap.api.v2.apikey");
		} catch (Exception ex) {
			com.amap.api.navi.b.e.a(ex);
		}
	}

	public static synchronized c a(Context context) {
		if (instance == null)
			instance = new c(context);
		return instance;
	}

	/** X-INFO: client description (the worker asks it without a time stamp) */
	public String a(boolean withTime) {
		return "pkg=" + pkg + ";os=android" + Build.VERSION.SDK_INT + ";model=" + Build.MODEL;
	}

	/** X-INFO for a request that carries its own information */
	public String a(String info) {
		return a(false) + (info == null ? "" : ";" + info);
	}
}
