/*
 * Lists the given LoanRate entries in a centered, full-screen popup under a preset title, with one
 * row per rate showing its rate value as text. The constructor keeps the caller's list, builds the
 * views and adapter in initView, and then creates the PopupWindow driven by show, hidden and
 * isShowing. Selection is handled by the owning activity, which receives row clicks and reads
 * rates at the clicked position.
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
import com.fz.car.finance.entity.LoanRate;

import java.util.ArrayList;

public class SelectLoanRoatePop implements OnClickListener {

	private Activity context;
	private View layout;
	private PopupWindow popWindow;
	private LinearLayout ll_bg;

	public TextView pop_title;
	/**
	 * The adapter is public, so callers can call notifyDataSetChanged after editing rates.
	 */
	public MyAdapter myadapter;
	public ListView lv_car;

	public ArrayList<LoanRate> rates;
	
	public SelectLoanRoatePop(Activity context, View parentView,ArrayList<LoanRate> rates) {

		// Assign context and rates before initView. The adapter's inflater reads context, and
		// setAdapter may call getCount on rates. A null list throws at that point.
		this.context = context;
		this.rates = rates;

		LayoutInflater inflater = context.getLayoutInflater();
		layout = inflater.inflate(R.layout.carattr_pop, null);

		initView();
		popWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		// An empty background drawable is set because PopupWindow relies on one to dismiss itself
		// on outside touches and the back key.
		popWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	private void initView() {

		ll_bg = (LinearLayout) layout.findViewById(R.id.ll_bg);
		// An alpha of 127 out of 255 makes the backdrop about half opaque. The layout must give
		// ll_bg a background, or this line throws.
		ll_bg.getBackground().setAlpha(127);

		pop_title = (TextView) layout.findViewById(R.id.pop_title);
		// The title is set here, before the adapter is attached. A caller may still overwrite it
		// through the public pop_title.
		pop_title.setText("请选择贷款利率");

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

			// Centering the full-screen window and offsetting it 40 pixels down moves its top edge
			// 40 pixels below the parent window's top.
			popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 40);
		}
	}

	public boolean isShowing() {

		if (popWindow != null && popWindow.isShowing()) {
			return true;
		}

		return false;

	}

	public class MyAdapter extends BaseAdapter {
		/**
		 * This is evaluated during initView, when the adapter is constructed, which is after
		 * context is assigned.
		 */
		private LayoutInflater inflater = context.getLayoutInflater();

		@Override
		public int getCount() {
			return rates.size();
		}

		/**
		 * This is always null and ids are always 0, so click handlers must index rates by
		 * position.
		 */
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
			// Rows are inflated only without a recycled view. The holder tag lets reused rows skip
			// findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.province_item, null);
				holder = new ViewHolder();
				holder.tv_province = (TextView) convertView
						.findViewById(R.id.tv_province);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// This indexes rates directly. Removing entries without notifyDataSetChanged leaves a
			// stale count and can make this get throw.
			LoanRate rate = rates.get(position);
			// Concatenating with an empty string turns getRate's value into text through Java's
			// string conversion, so the row shows it with no formatting.
			holder.tv_province.setText(rate.getRate()+"");
			return convertView;
		}

		class ViewHolder {
			TextView tv_province;
		}
	}

}
