/*
 * Shows a full-screen popup from the sex_pop layout with two tappable choices, one for man and one
 * for woman. initView sends both taps to the host Activity as a View.OnClickListener, so the
 * Activity tells them apart by view id and decides when to call hidden. Otherwise the popup closes
 * only on an outside touch or the back key.
 */
package com.fz.car.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.car.R;

// 性别选择
public class SelectSexPop implements OnClickListener {
	private View layout;
	private PopupWindow popWindow;
	private Activity context;
	private LinearLayout ll_bg;
	private TextView tv_man, tv_women;

	public SelectSexPop(Activity context, View popView) {
		this.context = context;
		layout = context.getLayoutInflater().inflate(R.layout.sex_pop, null);
		initView();
		popWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);// 取得焦点
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	private void initView() {
		ll_bg = (LinearLayout) layout.findViewById(R.id.ll_bg);
		// An alpha of 127 out of 255 dims the backdrop by about half.
		ll_bg.getBackground().setAlpha(127);
		tv_man = (TextView) layout.findViewById(R.id.tv_man);
		tv_women = (TextView) layout.findViewById(R.id.tv_women);
		// Both casts throw ClassCastException unless the Activity implements View.OnClickListener.
		tv_man.setOnClickListener((OnClickListener) context);
		tv_women.setOnClickListener((OnClickListener) context);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 弹框消失
	 */
	public void hidden() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	/**
	 * 弹框显示
	 */
	public void show(View view) {
		if (popWindow != null) {
			popWindow.showAtLocation(view, Gravity.CENTER, 0, 40);
		}
	}

	@SuppressWarnings("deprecation")
	public boolean isShowing() {
		if (popWindow != null && popWindow.isShowing()) {
			return true;
		}
		return false;
	}
}
