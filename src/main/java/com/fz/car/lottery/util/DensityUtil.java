package com.fz.car.lottery.util;

import android.content.Context;

public class DensityUtil {

	/** dp转像素 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
