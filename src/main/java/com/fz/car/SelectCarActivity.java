/*
 * Walks a three-level pick list (brands, then series, then versions) in one ListView whose adapter
 * reads the list for the current level. Each tap starts setData on a worker thread, which posts
 * the DAO result to handler with the target level as msg.what. handler stores the list and only
 * then raises level, so a failed load leaves the current list showing. brand and serie remember
 * the taps above the current level and feed back.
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
import com.fz.car.entity.CarBrand;
import com.fz.car.entity.CarVersion;
import com.fz.car.utily.ToastUtil;
import com.fz.car.widget.Loading;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择车型: brand (getcarbrand), then its series and the series' versions (getcarversion by the
 * parent's CarBrandID). Tapping a version returns RESULT_OK with "car" (brand, series and version
 * names), "CarBrandID" (the brand's id) and "CarVersion" (the version's id); a series without
 * versions is returned as the version itself.
 */
public class SelectCarActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String[] TITLES = { "选择品牌", "选择车系", "选择车型" };

	private TextView tv_title;
	private ListView lv_select;
	private MyAdapter myAdapter;
	// 0 brands, 1 series, 2 versions
	private int level = 0;
	private ArrayList<CarBrand> brands = new ArrayList<CarBrand>();
	private ArrayList<CarVersion> series = new ArrayList<CarVersion>();
	private ArrayList<CarVersion> versions = new ArrayList<CarVersion>();
	private CarBrand brand;
	private CarVersion serie;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_list);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(TITLES[0]);
		lv_select = (ListView) findViewById(R.id.lv_select);
		myAdapter = new MyAdapter();
		lv_select.setAdapter(myAdapter);
		lv_select.setOnItemClickListener(this);
		setData(0, null);
	}

	/** Loads the brands (level 0) or the children of parentId (level 1, 2). */
	private void setData(final int toLevel, final String parentId) {
		Loading.showLoading(this, false, 1);
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				HashMap<String, Object> result;
				if (toLevel == 0) {
					result = WeiZhangDao.getInstance().getCarBrand(hashMap);
				} else {
					// Levels 1 and 2 both call getCarVersion and differ only in which parent id
					// goes into CarBrandID.
					hashMap.put("CarBrandID", parentId);
					result = WeiZhangDao.getInstance().getCarVersion(hashMap);
				}
				// what carries the target level, so the handler knows which list the data belongs
				// to.
				handler.obtainMessage(toLevel, result).sendToTarget();
			}
		}).start();
	}

	/**
	 * Built with the default constructor on the thread that creates the activity, so handleMessage
	 * runs on the UI thread and may touch views and lists.
	 */
	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Loading.dismiss();
			HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
			int status = (Integer) result.get("status");
			// -99 is the network-failure status, and any other nonzero status shows the server's
			// msg text. Neither case changes level.
			if (status == -99) {
				ToastUtil.show(getApplicationContext(), "网络异常,请稍候再试");
				return;
			} else if (status != 0) {
				ToastUtil.show(getApplicationContext(), (String) result.get("msg"));
				return;
			}
			ArrayList<?> data = (ArrayList<?>) result.get("data");
			if (msg.what == 0) {
				brands = data != null ? (ArrayList<CarBrand>) data : new ArrayList<CarBrand>();
			} else if (data == null || data.size() == 0) {
				// A series with no versions ends the pick at once and returns the series itself as
				// the version. An empty series list only shows a toast and stays on the brands.
				if (msg.what == 2) {
					back(serie);
				} else {
					ToastUtil.show(getApplicationContext(), "暂无车系数据!");
				}
				return;
			} else if (msg.what == 1) {
				series = (ArrayList<CarVersion>) data;
			} else {
				versions = (ArrayList<CarVersion>) data;
			}
			// Raised only after the new list is stored, so the title and the adapter switch
			// together.
			level = msg.what;
			tv_title.setText(TITLES[level]);
			myAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (level == 0) {
			brand = brands.get(position);
			setData(1, brand.getCarBrandID());
		} else if (level == 1) {
			serie = series.get(position);
			// Series entries carry their own id in getCarBrandID, which becomes the parent id for
			// the version request.
			setData(2, serie.getCarBrandID());
		} else {
			back(versions.get(position));
		}
	}

	/** Returns the chosen car to the caller. */
	private void back(CarVersion version) {
		// When the series is passed as its own version, the reference check drops the duplicate
		// name: brand A, series B and version C give "A B C", while B without versions gives "A
		// B".
		String car = brand.getCarBrandName() + " "
				+ (version != serie ? serie.getCarBrandName() + " " : "") + version.getCarBrandName();
		Intent intent = new Intent();
		intent.putExtra("car", car);
		intent.putExtra("CarBrandID", brand.getCarBrandID());
		// Holds the chosen version's id, or the series' id when the series was returned as the
		// version.
		intent.putExtra("CarVersion", version.getCarBrandID());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		if (level > 0) {
			// Going up a level only re-shows the list already held; nothing is fetched again.
			level--;
			tv_title.setText(TITLES[level]);
			myAdapter.notifyDataSetChanged();
		} else {
			super.onBackPressed();
		}
	}

	private class MyAdapter extends BaseAdapter {

		public int getCount() {
			return level == 0 ? brands.size() : (level == 1 ? series : versions).size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectCarActivity.this).inflate(R.layout.province_item, null);
			}
			((TextView) convertView.findViewById(R.id.tv_province)).setText(level == 0
					? brands.get(position).getCarBrandName()
					: (level == 1 ? series : versions).get(position).getCarBrandName());
			return convertView;
		}
	}
}
