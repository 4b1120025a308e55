/*
 * Shows a full-screen popup whose rows are provinces loaded through RoadConditionDao, and passes
 * row taps to the host Activity. The constructor builds the views and the window, then calls
 * setData. setData queries the DAO on a background thread and stores the returned map in result.
 * That thread sends message 0 to handler, whose handleMessage reads result, appends the rows to
 * provinces and refreshes the adapter. Until the reply arrives the list is empty, so the popup can
 * be shown with no rows.
 */
package com.fz.car.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import com.fz.car.R;
import com.fz.car.dao.RoadConditionDao;
import com.fz.car.entity.Province;

import java.util.ArrayList;
import java.util.HashMap;

// 选择省份
public class SelectProvincePop implements OnClickListener {
	private View layout;
	private PopupWindow popWindow;
	private ListView lv_province;
	private MyAdapter myadapter;
	private Activity context;
	private LinearLayout ll_bg;
	/**
	 * Written by the worker thread and read only after it sends message 0, so handleMessage sees
	 * the map the DAO returned.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	public ArrayList<Province> provinces = new ArrayList<Province>();

	public SelectProvincePop(Activity context, View popView) {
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
		// Runs last, so myadapter already exists when the reply calls notifyDataSetChanged.
		setData();
	}

	/**
	 * Each call appends the fetched rows to provinces, so calling it twice lists every
	 * province twice.
	 */
	public void setData() {
		new Thread(new Runnable() {
			public void run() {
				RoadConditionDao dao = RoadConditionDao.getInstance();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				result = dao.getProvince(hashMap);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that builds this object. Construct the popup on the UI thread so the toasts and adapter
	 * updates run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// status must be an Integer, and a missing key throws NullPointerException on
				// unboxing. 0 means success, -99 means a network failure, and any other value is
				// ignored without a message.
				int status = (Integer) result.get("status");
				switch (status) {
				case 0:
					ArrayList<Province> tempList = (ArrayList<Province>) result
							.get("data");
					// A null or empty list shows a retry toast but keeps any rows that were
					// already loaded.
					if (tempList == null || tempList.size() == 0) {
						Toast.makeText(context, "数据获取失败,请稍后重试!", Toast.LENGTH_SHORT)
								.show();
					} else {
						provinces.addAll(tempList);
					}
					// Called in both branches, so the list redraws from the current contents of
					// provinces.
					myadapter.notifyDataSetChanged();
					break;
				case -99:
					Toast.makeText(context, "网络出现异常,请稍候再试", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
				break;
			}
		}
		

	};

	private void initView() {
		ll_bg = (LinearLayout) layout.findViewById(R.id.ll_bg);
		ll_bg.getBackground().setAlpha(127);
		myadapter = new MyAdapter();
		lv_province = (ListView) layout.findViewById(R.id.lv_province);
		lv_province.setAdapter(myadapter);
		// The host Activity must implement OnItemClickListener. Positions index provinces.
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
			// The row count follows provinces, so it stays 0 until a successful reply arrives.
			return provinces.size();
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
			Province province = provinces.get(position);
			holder.tv_province.setText(province.getName());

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
