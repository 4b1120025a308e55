/*
 * Shows a full-screen popup that lists the province abbreviations with their names and passes row
 * taps to the host Activity. The constructor inflates province_pop, and initView fills arrays and
 * binds the list. The view is then wrapped in a focusable PopupWindow, which show, hidden and
 * isShowing drive. No title is set here, so pop_title keeps whatever the layout gives it.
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

// 选择省份
public class SelectProvinceAliasPop implements OnClickListener {
	private View layout;
	private PopupWindow popWindow;
	private ListView lv_province;
	private MyAdapter myadapter;
	private Activity context;
	private LinearLayout ll_bg;
	public String[] arrays;

	public SelectProvinceAliasPop(Activity context, View popView) {

		// Assigned first, because MyAdapter's inflater field is read from context when initView
		// creates the adapter.
		this.context = context;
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

		// Order matters: the Activity's item listener receives a position, so position 0 means the
		// first entry here, and reordering changes what every position stands for. The array holds
		// 34 entries.
		arrays = new String[] { "京(北京)", "津(天津)", "冀(河北)",
				"晋(山西)", "蒙(内蒙古)","辽(辽宁)","吉(吉林)","黑(黑龙江)","沪(上海)",
				"苏(江苏)","浙(浙江)","皖(安徽)","闽(福建)",
				"赣(江西)","鲁(山东)","豫(河南)","鄂(湖北)","湘(湖南)","粤(广东)",
				"桂(广西)","琼(海南)","渝(重庆)","川(四川)","贵(贵州)",
				"云(云南)","藏(西藏)","陕(陕西)","甘(甘肃)","青(青海)",
				"宁(宁夏)","新(新疆)","港(香港)","澳(澳门)", "台(台湾)" };

		ll_bg = (LinearLayout) layout.findViewById(R.id.ll_bg);
		// An alpha of 127 out of 255 dims the backdrop by about half; ll_bg needs a background
		// drawable or this throws.
		ll_bg.getBackground().setAlpha(127);
		myadapter = new MyAdapter();
		lv_province = (ListView) layout.findViewById(R.id.lv_province);
		lv_province.setAdapter(myadapter);
		// The cast throws ClassCastException unless the host Activity implements
		// OnItemClickListener.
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
			// The popup is centred in the window of view and shifted 40 pixels down; view is used
			// only to find that window, so it must already be attached.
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
