/*
 * Displays a fixed two-entry choice list in a centered, full-screen popup. The entries are
 * hard-coded in initView, and row clicks are passed unchanged to the owning activity, which must
 * read arrays at the clicked position. The constructor builds everything before creating the
 * PopupWindow, after which show, hidden and isShowing control and report visibility. The title
 * text is set by the caller through pop_title.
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

public class SelectDataPartePop  implements OnClickListener{

	private Activity context;
	private View layout;
	private PopupWindow popWindow;
	private LinearLayout ll_bg;
	public TextView pop_title;
	private MyAdapter myadapter;
	private ListView lv_province;
	public String[] arrays;
	 
	public SelectDataPartePop(Activity context, View parentView) {
		this.context = context;
		LayoutInflater inflater = context.getLayoutInflater();
		layout = inflater.inflate(R.layout.province_pop, null);

		initView();
		popWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	private void initView() {
		// The array must exist before setAdapter below, because getCount reads its length. It is
		// public, so a replacement array changes the rows only after the adapter is refreshed, and
		// click positions follow the new order.
		arrays=new String[]{
				"上午","下午"
		};
		ll_bg = (LinearLayout) layout.findViewById(R.id.ll_bg);
		pop_title = (TextView) layout.findViewById(R.id.pop_title);
		// An alpha of 127 out of 255 dims the backdrop to about 50%. This needs ll_bg to have a
		// background in the layout.
		ll_bg.getBackground().setAlpha(127);

		myadapter = new MyAdapter();
		lv_province = (ListView) layout.findViewById(R.id.lv_province);
		lv_province.setAdapter(myadapter);

		// The cast requires the activity to implement OnItemClickListener, or construction throws
		// ClassCastException.
		lv_province.setOnItemClickListener((OnItemClickListener) context);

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

			// Gravity.CENTER with a y offset of 40 places the full-screen window 40 pixels below
			// center. parentView only lends its window token.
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
		 * This reads context while the adapter is created in initView, which the constructor calls
		 * after assigning context.
		 */
		private LayoutInflater inflater = context.getLayoutInflater();

		@Override
		public int getCount() {
			return arrays.length;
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
			// The row is inflated only when there is no recycled view. The holder tag lets reused
			// rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.province_item, null);
				holder = new ViewHolder();

				holder.tv_province = (TextView) convertView
						.findViewById(R.id.tv_province);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// With two entries, positions 0 and 1 map to the first and second hard-coded labels.
			holder.tv_province.setText(arrays[position]);

			return convertView;
		}

		class ViewHolder {
			TextView tv_province;
		}

	}
	
}
