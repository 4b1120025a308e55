/*
 * Shows a short toast from any thread: on the main thread it shows at once, elsewhere the same
 * call is posted to the main looper, since a toast must be created on a looper thread.
 */
package com.fz.car.utily;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * 显示提示; 子线程中调用时转到主线程显示
	 */
	public static void show(final Context context, final String text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
