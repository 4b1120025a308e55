/*
 * Shows a full-screen popup that lists three fixed loan terms and passes row taps to the host
 * Activity. The constructor inflates the shared province_pop layout, and initView fills arrays and
 * binds the list. The view is then wrapped in a focusable PopupWindow, which show, hidden and
 * isShowing drive. Picking a row does not close the popup here: the Activity gets the tap with a
 * position that indexes arrays. The window stays open until hidden() runs or an outside touch or
 * the back key dismisses it.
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

// 选择按揭年限
public class SelectLoanYearPop implements OnClickListener {
	private View layout;
	private PopupWindow popWindow;
	private ListView lv_province;
	private TextView pop_title;
	public String[] arrays;
	private MyAdapter myadapter;
	private Activity context;
	private LinearLayout ll_bg;

	public SelectLoanYearPop(Activity context, View popView) {
		// Set before initView, because MyAdapter's inflater field reads context when the adapter
		// is constructed.
		this.context = context;

		layout = context.getLayoutInflater().inflate(R.layout.province_pop,
				null);

		initView();
		popWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);// 取得焦点
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		// A background drawable lets the window dismiss itself on an outside touch or the back
		// key, as the focusable and outside-touchable settings intend.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	private void initView() {
		// Filled before the adapter is attached, because getCount reads arrays.length as soon as
		// the ListView asks for rows.
		arrays = new String[] { "1年", "2年", "3年"};
		ll_bg = (LinearLayout) layout.findViewById(R.id.ll_bg);
		// An alpha of 127 out of 255 makes the backdrop about half transparent; ll_bg must have a
		// background in the layout or this throws.
		ll_bg.getBackground().setAlpha(127);
		pop_title = (TextView) layout.findViewById(R.id.pop_title);
		pop_title.setText("请选择按揭年限");
		myadapter = new MyAdapter();
		lv_province = (ListView) layout.findViewById(R.id.lv_province);
		lv_province.setAdapter(myadapter);
		lv_province.setOnItemClickListener((OnItemClickListener) context);
	}

	@Override
	public void onClick(View v) {

	}

	class ViewHolder {
		TextView tv_province;
	}

	private class MyAdapter extends BaseAdapter {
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.province_item, null);
				holder = new ViewHolder();
				holder.tv_province = (TextView) convertView
						.findViewById(R.id.tv_province);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_province.setText(arrays[position]);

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
