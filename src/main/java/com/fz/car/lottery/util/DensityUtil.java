/*
 * Delegates dp-to-pixel conversion to Utily.dip2px, so both give identical results.
 */
package com.fz.car.lottery.util;

import android.content.Context;

import com.funlib.utily.Utily;

public class DensityUtil {

	/** dp转像素 */
	public static int dip2px(Context context, float dpValue) {
		return Utily.dip2px(context, dpValue);
	}
}
