/*
 * Opens the phone app for a number: Dial and Call share one helper that keeps only digits, + and
 * -, builds a tel: Uri and starts it.
 */
package com.fz.car.utily;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 电话: Dial 打开拨号盘并填好号码, Call 直接拨出
 */
public class Phone {

	/** 拨号盘, 号码中只留数字、+ 和 - */
	public static void Dial(String number, Context context) {
		start(Intent.ACTION_DIAL, number, context);
	}

	/** 直接拨打 (需 CALL_PHONE 权限) */
	public static void Call(String number, Context context) {
		start(Intent.ACTION_CALL, number, context);
	}

	private static void start(String action, String number, Context context) {
		// A null number becomes an empty one; e.g. "(0731) 8888-1234" becomes "07318888-1234".
		String tel = number == null ? "" : number.replaceAll("[^0-9+\\-]", "");
		Intent intent = new Intent(action, Uri.parse("tel:" + tel));
		// NEW_TASK lets the intent start even when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
