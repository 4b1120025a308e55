/*
 * Shows a full-screen popup that lists a caller-supplied list of regions and passes row taps to
 * the host Activity. The constructor stores the list, builds the views in initView and wraps them
 * in a focusable PopupWindow. Unlike the other list popups, it exposes pop_title and myadapter, so
 * the caller can retitle the popup and refresh it after editing regions. Each row's text comes
 * from the entry's getName.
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
import com.fz.car.entity.Province;

import java.util.ArrayList;
import java.util.HashMap;

// 选择地区
public class SelectRegionPop implements OnClickListener {
	private View layout;
	private PopupWindow popWindow;
	private ListView lv_province;
	public MyAdapter myadapter;
	private Activity context;
	private LinearLayout ll_bg;
	HashMap<String, Object> result = new HashMap<String, Object>();
	public ArrayList<Province> regions = new ArrayList<Province>();
	public TextView pop_title;

	/**
	 * regions is kept by reference, not copied. After changing it, call the public
	 * myadapter.notifyDataSetChanged(). A null list shows no rows.
	 */
	public SelectRegionPop(Activity context, View popView,
			ArrayList<Province> regions) {
		this.context = context;
		// Assigned before initView, so the adapter sees the caller's list when the ListView first
		// counts rows.
		this.regions = regions;
		layout = context.getLayoutInflater().inflate(R.layout.province_pop,
				null);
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
		pop_title = (TextView) layout.findViewById(R.id.pop_title);
		// An alpha of 127 out of 255 half-dims the backdrop; ll_bg needs a background drawable or
		// this throws.
		ll_bg.getBackground().setAlpha(127);
		myadapter = new MyAdapter();
		lv_province = (ListView) layout.findViewById(R.id.lv_province);
		lv_province.setAdapter(myadapter);
		// The positions passed to the Activity index regions, so the caller can look up the tapped
		// entry in its own list.
		lv_province.setOnItemClickListener((OnItemClickListener) context);
	}

	@Override
	public void onClick(View v) {

	}

	class ViewHolder {
		TextView tv_province;
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = context.getLayoutInflater();

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the ListView never asks getView for a position
			// in a null list.
			return regions != null ? regions.size() : 0;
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.province_item, null);
				holder = new ViewHolder();
				holder.tv_province = (TextView) convertView
						.findViewById(R.id.tv_province);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Province region = regions.get(position);
			holder.tv_province.setText(region.getName());

			return convertView;
		}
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
			// The popup is centred in the anchor's window and moved 40 pixels down.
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
