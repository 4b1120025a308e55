/*
 * Two-level pick list in one ListView: the provinces first, then the cities of the tapped
 * province. Whether citys is null decides which list the adapter, item taps and BACK work on.
 * Loads run on a worker thread and come back through handler with msg.what 0 for provinces and 1
 * for cities.
 */
package com.fz.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.car.dao.WeiZhangDao;
import com.fz.car.entity.CityName;
import com.fz.car.entity.Province;
import com.fz.car.utily.ToastUtil;
import com.fz.car.widget.Loading;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择城市: the provinces, then the cities of the one tapped. Tapping a city returns RESULT_OK with
 * "city" (its name) and "region" (its id as text).
 */
public class SelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView tv_title;
	private ListView lv_select;
	private MyAdapter myAdapter;
	private ArrayList<Province> provinces = new ArrayList<Province>();
	// null while the provinces are shown
	private ArrayList<CityName> citys = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_list);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择省份");
		lv_select = (ListView) findViewById(R.id.lv_select);
		myAdapter = new MyAdapter();
		lv_select.setAdapter(myAdapter);
		lv_select.setOnItemClickListener(this);
		setData(null);
	}

	/** Loads the provinces (provinceId null) or the cities of one province. */
	private void setData(final String provinceId) {
		Loading.showLoading(this, false, 1);
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				HashMap<String, Object> result;
				if (provinceId == null) {
					result = WeiZhangDao.getInstance().getProvince(hashMap);
				} else {
					hashMap.put("ProvinceID", provinceId);
					result = WeiZhangDao.getInstance().getCityName(hashMap);
				}
				// The what code lets handler store the result without checking provinceId again.
				handler.obtainMessage(provinceId == null ? 0 : 1, result).sendToTarget();
			}
		}).start();
	}

	/**
	 * Built with the default constructor on the activity's creating thread, so results are handled
	 * on the UI thread.
	 */
	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Loading.dismiss();
			HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
			int status = (Integer) result.get("status");
			// Network failure (-99) and server errors (any other nonzero status) only show a
			// toast, and the list on screen stays unchanged.
			if (status == -99) {
				ToastUtil.show(getApplicationContext(), "网络异常,请稍候再试");
				return;
			} else if (status != 0) {
				ToastUtil.show(getApplicationContext(), (String) result.get("msg"));
				return;
			}
			ArrayList<?> data = (ArrayList<?>) result.get("data");
			if (msg.what == 0) {
				// Provinces load only once, from onCreate; a null list becomes an empty one so
				// getCount can still count it.
				provinces = data != null ? (ArrayList<Province>) data : new ArrayList<Province>();
			} else if (data == null || data.size() == 0) {
				// An empty city list keeps citys null, so the provinces stay on screen and the
				// title is not changed.
				ToastUtil.show(getApplicationContext(), "暂无城市数据!");
			} else {
				citys = (ArrayList<CityName>) data;
				tv_title.setText("选择城市");
			}
			// Runs on every successful load, including the empty-city case, where the province
			// list just redraws.
			myAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (citys == null) {
			// While citys is null, a tap picks a province and fetches its cities, using the tapped
			// row's id as ProvinceID.
			setData(provinces.get(position).getId());
		} else {
			CityName city = citys.get(position);
			Intent intent = new Intent();
			intent.putExtra("city", city.getName());
			intent.putExtra("region", city.getId());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (citys != null) {
			// back from the cities to the provinces
			citys = null;
			tv_title.setText("选择省份");
			// The province list is still held, so it shows again without a new request.
			myAdapter.notifyDataSetChanged();
		} else {
			super.onBackPressed();
		}
	}

	private class MyAdapter extends BaseAdapter {

		public int getCount() {
			return citys != null ? citys.size() : provinces.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectCityActivity.this).inflate(R.layout.province_item, null);
			}
			((TextView) convertView.findViewById(R.id.tv_province)).setText(
					citys != null ? citys.get(position).getName() : provinces.get(position).getName());
			return convertView;
		}
	}
}
