/*
 * Shows a centered, full-screen list popup with one row per CarAttribute.Caryear entry, each row
 * showing that entry's attribute name. The constructor stores the list, inflates the layout and
 * wires the list in initView, and only then wraps the layout in a PopupWindow, so show, hidden and
 * isShowing all work once construction returns. Row clicks go straight to the owning activity,
 * which maps the clicked position back to carattrs; the popup keeps no selection of its own. The
 * caller fills pop_title.
 */
package com.fz.car.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.car.R;
import com.fz.car.usercenter.entity.CarAttribute;
import com.fz.car.usercenter.entity.CarAttribute.Caryear;

import java.util.ArrayList;

public class SelectCarAttrPop implements OnClickListener {

	private Activity context;
	private View layout;
	private PopupWindow popWindow;
	private LinearLayout ll_bg;

	public TextView pop_title;
	private MyAdapter myadapter;
	public ListView lv_car;

	public ArrayList<CarAttribute.Caryear> carattrs;

	public SelectCarAttrPop(Activity context, View parentView,
			ArrayList<CarAttribute.Caryear> carattrs) {

		this.context = context;
	
		// This must be set before initView, because setAdapter reads getCount from this list, and
		// a null list throws there. The field holds the caller's list by reference, so edits to it
		// show after the adapter is refreshed.
		this.carattrs = carattrs;

		LayoutInflater inflater = context.getLayoutInflater();
		layout = inflater.inflate(R.layout.carattr_pop, null);

		initView();
		popWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		// A PopupWindow needs a non-null background drawable for outside touches and the back key
		// to dismiss it, even though this drawable draws nothing.
		popWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	private void initView() {

		ll_bg = (LinearLayout) layout.findViewById(R.id.ll_bg);
		// An alpha of 127 out of 255 makes the dimmed backdrop about half opaque. The layout must
		// give ll_bg a background, or this line throws.
		ll_bg.getBackground().setAlpha(127);

		pop_title = (TextView) layout.findViewById(R.id.pop_title);

		myadapter = new MyAdapter();
		lv_car = (ListView) layout.findViewById(R.id.lv_car);
		lv_car.setAdapter(myadapter);

		// The cast throws ClassCastException unless the activity implements OnItemClickListener.
		lv_car.setOnItemClickListener((OnItemClickListener) context);

	}

	public void hidden() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {}

	public void show(View parentView) {
		if (popWindow != null) {

			// With Gravity.CENTER, the offsets shift the window from its centered spot, so the
			// full-screen window sits 40 pixels lower. parentView only supplies the window token
			// here.
			popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 40);
		}
	}

	public boolean isShowing() {

		if (popWindow != null && popWindow.isShowing()) {
			return true;
		}

		return false;

	}

	private class MyAdapter extends BaseAdapter {
		/**
		 * This field is initialized when initView builds the adapter, which is after context is
		 * assigned; built any earlier, it would hit a null context.
		 */
		private LayoutInflater inflater = context.getLayoutInflater();

		@Override
		public int getCount() {
			return carattrs.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when the ListView has none to recycle. The holder is
			// stored as the view's tag, so a reused row skips findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.province_item, null);
				holder = new ViewHolder();

				holder.tv_province = (TextView) convertView
						.findViewById(R.id.tv_province);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// The ListView passes positions below getCount. If carattrs shrinks without a refresh,
			// this get throws IndexOutOfBoundsException.
			Caryear caryear = carattrs.get(position);
			holder.tv_province.setText(caryear.getCarAttributeName());

			return convertView;
		}

		class ViewHolder {
			TextView tv_province;
		}

	}

}
