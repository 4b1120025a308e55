/*
 * Inflates a full-screen, focusable panel and exposes its label views, confirm view and search
 * field as public fields, so the owning activity can read and fill them. Every click target in the
 * panel goes to that activity, and the popup handles no clicks itself. The caller shows and
 * dismisses the panel through the inherited PopupWindow methods.
 */
package com.fz.car.pop;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fz.car.R;

public class MerchantPickPopupWindow extends PopupWindow {

	private View mMenuView;
	public TextView tv_cateroy , tv_brand , tv_price;
	public TextView tv_confirm;
	public EditText et_search_merchant;
	private RelativeLayout rl_left;
	
	public MerchantPickPopupWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.merchant_pick, null);
		tv_cateroy = (TextView) mMenuView.findViewById(R.id.tv_cateroy);
		tv_brand = (TextView) mMenuView.findViewById(R.id.tv_brand);
		tv_price = (TextView) mMenuView.findViewById(R.id.tv_price);
		tv_confirm = (TextView) mMenuView.findViewById(R.id.tv_confirm);
		// The cast throws ClassCastException unless the passed activity implements
		// View.OnClickListener. That one listener receives all six click targets, so it must tell
		// them apart by view id.
		tv_confirm.setOnClickListener((View.OnClickListener) context);
		mMenuView.findViewById(R.id.ll_cateroy).setOnClickListener((View.OnClickListener) context);
		mMenuView.findViewById(R.id.ll_brand).setOnClickListener((View.OnClickListener) context);
		mMenuView.findViewById(R.id.ll_price).setOnClickListener((View.OnClickListener) context);
		et_search_merchant = (EditText) mMenuView.findViewById(R.id.et_search_merchant);
		mMenuView.findViewById(R.id.iv_back).setOnClickListener((View.OnClickListener) context);
		rl_left = (RelativeLayout) mMenuView.findViewById(R.id.rl_left);
		rl_left.setOnClickListener((View.OnClickListener) context);
		// An alpha of 90 out of 255 leaves this background about 35% opaque. The layout must give
		// rl_left a background, or getBackground returns null and this line throws.
		rl_left.getBackground().setAlpha(90);

		this.setContentView(mMenuView);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.RightAnimation);
	}
}
