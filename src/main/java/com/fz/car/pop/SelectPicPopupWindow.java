/*
 * Builds the sheet once in the constructor. Callers then use showAtLocation and dismiss on the
 * wrapper, which forward to the single PopupWindow it owns.
 */
package com.fz.car.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.fz.car.R;

/**
 * Bottom sheet to choose a photo's source: 拍照 (btn_take_photo), 从相册选择 (btn_pick_photo), 取消.
 * The two choices go to the caller's listener (which dismisses the window); 取消 and a touch above
 * the sheet dismiss it. It wraps its PopupWindow (rather than extending it) so that
 * showAtLocation(findViewById(..), ..) has one overload to match.
 */
public class SelectPicPopupWindow {

	private PopupWindow popWindow;

	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View mMenuView;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_pic_pop, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// Both choices share the caller's listener, which must tell them apart by view id and
		// dismiss the window itself. Nothing here closes the sheet after a choice.
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);

		// The window fills the screen, so the half-transparent backdrop and the touch listener
		// cover the whole area, not just the buttons.
		popWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);
		// half-transparent backdrop
		popWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// a touch above the sheet closes the window
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// pop_layout's top is read at touch time, after layout, so it reflects the sheet's
				// real position on screen.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				// Only a finger lift above that line dismisses. Returning true consumes every
				// touch that reaches the root view, so presses elsewhere do nothing further.
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < height) {
					dismiss();
				}
				return true;
			}
		});
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popWindow.dismiss();
	}
}
