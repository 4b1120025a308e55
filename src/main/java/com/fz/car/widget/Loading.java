/*
 * Shows and hides one shared loading dialog through static methods. It creates the dialog on the
 * first show and drops it on dismiss, so the next show builds a new one.
 */
package com.fz.car.widget;

import android.app.Activity;
import android.util.Log;

public class Loading {
	public static CustomProgressDialog progressDialog = null;

	public static void showLoading(Activity context, boolean flag,
			int ortentation) {
		// Climbs to the top-level parent activity so the dialog attaches to the outermost
		// activity's window.
		while (context.getParent() != null) {
			context = context.getParent();
		}
		try {
			// flag and ortentation take effect only when no dialog exists yet.
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog.createDialog(context,
						flag, ortentation);
			}
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Loading-->", e.getMessage());
		}
	}

	public static void dismiss() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
