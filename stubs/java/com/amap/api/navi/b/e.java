/*
 * Stands in for com.amap.api.navi.b.e of the AMap Navi SDK (obfuscated, in no served jar): its error report.
 */
package com.amap.api.navi.b;

import android.util.Log;

public class e {
	public static void a(Throwable t) {
		Log.e("AMapNavi", "request worker error", t);
	}
}
