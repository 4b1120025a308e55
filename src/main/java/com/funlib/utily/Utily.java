/*
 * Stateless helpers for display sizes, the app's own version info, and decimal-exact double
 * arithmetic through BigDecimal.
 */
package com.funlib.utily;

import java.math.BigDecimal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fz.car.HttpRequestID;

/**
 * 通用工具: 屏幕尺寸、版本信息、精确的四则运算
 */
public class Utily {

	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static int dip2px(Context ctx, float dpValue) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive results to the nearest pixel: 10 dp at
		// density 2.75 gives 27.5 + 0.5, so 28.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenH(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	private static PackageInfo getPackageInfo(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package yields an empty PackageInfo, so the version code reads 0 and the
			// version name is null.
			return new PackageInfo();
		}
	}

	public static String getVersionCode(Context ctx) {
		return String.valueOf(getPackageInfo(ctx).versionCode);
	}

	public static String getVersionName(Context ctx) {
		return getPackageInfo(ctx).versionName;
	}

	public static String getWholeUrl(HttpRequestID requestID) {
		return requestID.getUrl();
	}

	public static double sub(double v1, double v2) {
		// Going through Double.toString makes 0.3 and 0.1 exact decimals, so sub(0.3, 0.1) is 0.2
		// rather than 0.19999999999999998.
		return new BigDecimal(Double.toString(v1)).subtract(
				new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).multiply(
				new BigDecimal(Double.toString(v2))).doubleValue();
	}

	/** 除法, 精确到小数点后10位 */
	public static double div(double v1, double v2) {
		// 1 / 3 gives 0.3333333333, and a zero divisor throws ArithmeticException.
		return new BigDecimal(Double.toString(v1)).divide(
				new BigDecimal(Double.toString(v2)), 10, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}
}
