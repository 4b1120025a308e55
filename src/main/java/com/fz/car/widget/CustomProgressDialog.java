/*
 * Builds the loading dialog used by Loading and keeps the last one built in a static field, which
 * every instance method acts on. createDialog picks a theme and layout from the flag and the
 * orientation, then centers the dialog. With flag true it sizes the dialog to 80% by 10% of the
 * screen and leaves its background mostly opaque; with flag false the background is fully
 * transparent. When the window gains focus, the loading image's frame animation starts, and
 * setMessage and setMessageColor restyle the message text.
 */
package com.fz.car.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.car.R;

public class CustomProgressDialog extends Dialog {

	/**
	 * Replaced by each createDialog call. Instance methods use this field rather than the
	 * receiving object, so they affect the dialog that was created last.
	 */
	private static CustomProgressDialog customProgressDialog = null;
	private Activity context = null;

	public CustomProgressDialog(Activity _context) {
		super(_context);
		context = _context;
	}

	public CustomProgressDialog(Activity context, int theme) {
		super(context, theme);
	}

	@SuppressLint("NewApi")
	public static CustomProgressDialog createDialog(Activity context,
			boolean flag, int ortentation) {
		if (flag) {
			customProgressDialog = new CustomProgressDialog(context,
					R.style.CustomProgressDialog_L);
		} else {
			customProgressDialog = new CustomProgressDialog(context,
					R.style.CustomProgressDialog);
		}
		if (ortentation == Configuration.ORIENTATION_PORTRAIT)
			customProgressDialog.setContentView(R.layout.customprogressdialog);
		else {
			// Landscape only: dims the content behind the dialog by half.
			customProgressDialog.getWindow().setDimAmount(0.5f);
			customProgressDialog
					.setContentView(R.layout.customprogressdialog_landscap);
		}
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCanceledOnTouchOutside(false);
		if (flag) {
			WindowManager m = context.getWindowManager();
			Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
			LayoutParams p = customProgressDialog.getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			// On a 1080x1920 display this gives a height of 192 px and a width of 864 px.
			p.height = (int) (d.getHeight() * 0.1); // 高度设置为屏幕的0.1
			p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
			customProgressDialog.getWindow().setAttributes(p);
			// An alpha of 230 out of 255 leaves the ll_bg background about 90% opaque.
			customProgressDialog.findViewById(R.id.ll_bg).getBackground()
					.setAlpha(230);
		} else {
			// An alpha of 0 makes the ll_bg background fully transparent.
			customProgressDialog.findViewById(R.id.ll_bg).getBackground()
					.setAlpha(0);
		}
		return customProgressDialog;
	}

	/**
	 * Starting the animation in the focus callback lets it run once the dialog window is actually
	 * showing.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog == null) {
			return;
		}

		ImageView imageView = (ImageView) customProgressDialog
				.findViewById(R.id.loadingImageView);

		// The cast requires loadingImageView's background, in both layouts, to be an
		// AnimationDrawable.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
	}

	/**
	 * 
	 * [Summary] setTitile 标题
	 * 
	 * @param strTitle
	 * @return
	 * 
	 */
	public CustomProgressDialog setTitile(String strTitle) {
		// Ignores the title and returns the shared static dialog.
		return customProgressDialog;
	}

	/**
	 * 
	 * [Summary] setMessage 提示内容
	 * 
	 * @param strMessage
	 * 
	 */
	public void setMessage(String strMessage) {
		// The layout in use must contain id_tv_loadingmsg.
		TextView tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg);

		tvMsg.setText(strMessage);
	}

	public void setMessageColor(int messageColor) {
		TextView tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg);

		tvMsg.setTextColor(messageColor);
	}
}
