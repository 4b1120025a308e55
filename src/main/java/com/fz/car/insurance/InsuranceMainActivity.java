/*
 * Insurance home screen: it fetches the first page of type-1 insurance companies on a background
 * thread, lists them, and routes taps to the company detail, purchase, InsuranceBJActivity or
 * main-screen tabs. setData starts a worker that stores the DAO's map in result and posts message
 * 0. The handler, on the main thread, closes the loading overlay, reads the status and appends the
 * returned companies to announcements, which MyAdapter renders. The worker and the handler share
 * result, while announcements is changed only on the main thread, just before
 * notifyDataSetChanged.
 */
package com.fz.car.insurance;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.car.BaseActivity;
import com.fz.car.MainActivity;
import com.fz.car.R;
import com.fz.car.dao.InsuranceDao;
import com.fz.car.insurance.entity.InsuranceCompany;
import com.fz.car.widget.Loading;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class InsuranceMainActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title, tv_new_insurance, tv_old_insurance, tv_insurance_time, tv_tel;// 标题

	private ListView listview;

	MyAdapter myAdapter;

	/**
	 * Set by the bottom-tab cases so that onClick finishes this screen after opening the main
	 * screen.
	 */
	boolean isFinish;

	/**
	 * Written by the worker thread in setData and read by the handler only after message 0
	 * arrives.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	/**
	 * Backs both the adapter and the item click, so list positions index straight into it.
	 */
	ArrayList<InsuranceCompany> announcements = new ArrayList<InsuranceCompany>();

	private ImageLoader imageLoader = ImageLoader.getInstance();

	static InsuranceMainActivity _this;

	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;

		setContentView(R.layout.activity_insurance_main);

		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// setControl must run before setData because the handler calls notifyDataSetChanged on the
		// adapter created there.
		setControl();
		setData();

	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("车险");
		// This is a tab root screen, so the back arrow is hidden.
		findViewById(R.id.iv_back).setVisibility(View.GONE);

		// Each bottom tab has a container, an icon and a label view, and all three share one case
		// in onClick.
		findViewById(R.id.ll_home).setOnClickListener(this);
		findViewById(R.id.ll_merchant).setOnClickListener(this);
		findViewById(R.id.ll_mine).setOnClickListener(this);
		findViewById(R.id.ll_msg).setOnClickListener(this);

		findViewById(R.id.iv_home).setOnClickListener(this);
		findViewById(R.id.iv_mine).setOnClickListener(this);
		findViewById(R.id.iv_merchat).setOnClickListener(this);
		findViewById(R.id.iv_msg).setOnClickListener(this);

		findViewById(R.id.tv_home).setOnClickListener(this);
		findViewById(R.id.tv_merchat).setOnClickListener(this);
		findViewById(R.id.tv_mine).setOnClickListener(this);
		findViewById(R.id.tv_msg).setOnClickListener(this);

		tv_insurance_time = (TextView) findViewById(R.id.tv_insurance_time);
		tv_tel = (TextView) findViewById(R.id.tv_tel);

		findViewById(R.id.tv_check).setOnClickListener(this);

		tv_new_insurance = (TextView) findViewById(R.id.tv_new_insurance);
		tv_new_insurance.setOnClickListener(this);

		tv_old_insurance = (TextView) findViewById(R.id.tv_old_insurance);
		tv_old_insurance.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.listview);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(InsuranceMainActivity.this, InsuranceCompanyDelActivity.class);
				// The clicked company is passed whole as a Serializable, and the detail screen
				// reads it back under the same "msg" key.
				intent.putExtra("msg", announcements.get(position));
				startActivity(intent);
			}
		});

		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);

	}

	public void setData() {
		// This overlay is closed by Loading.dismiss at the top of handleMessage, whatever status
		// comes back.
		Loading.showLoading(this, false, Configuration.ORIENTATION_PORTRAIT);
		new Thread(new Runnable() {
			@Override
			public void run() {
				InsuranceDao commonDao = InsuranceDao.getInstance();

				HashMap<String, String> hashMap = new HashMap<String, String>();
				// Only page 1 of type-1 companies is requested.
				hashMap.put("CompanyType", "1");
				hashMap.put("Page", "1");

				result = commonDao.getInsuranceCompany(hashMap);
				// Message 0 hands control back to the main thread, where the views may be touched.
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Loading.dismiss();
			switch (msg.what) {
			case 0:
				// The cast unboxes the status entry: 0 fills the list, -99 shows a network toast,
				// and any other value only closes the overlay.
				int status = (Integer) result.get("status");

				switch (status) {

				case 0:
					@SuppressWarnings("unchecked")
					ArrayList<InsuranceCompany> tempList = (ArrayList<InsuranceCompany>) result.get("data");
					// Rows are appended, not replaced; a null or empty list adds nothing but still
					// triggers a refresh.
					if (tempList != null && tempList.size() != 0) {
						announcements.addAll(tempList);
					}

					myAdapter.notifyDataSetChanged();
					break;

				case -99:
					Toast.makeText(getApplicationContext(), "网络出现异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}

		};
	};

	/**
	 * Binds announcements to rows with the ViewHolder pattern: a freshly inflated row caches its
	 * child views in its tag, and recycled rows reuse them.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return announcements.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.insurancemain_item, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
				holder.tv_shengbao = (TextView) convertView.findViewById(R.id.tv_shenbao);
				holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The final local lets the apply listener below capture the company at this position.
			final InsuranceCompany announcement = announcements.get(position);

			holder.tv_name.setText(announcement.getCompanyName());
			holder.tv_intro.setText(announcement.getCompanyAbstract());

			if (announcement.getCompanyLogo() != null) {
				// The logo path is appended to the same fixed image host the detail screen uses.
				imageLoader.displayImage("http://manage.carinsurance.example" + announcement.getCompanyLogo(), holder.iv_logo, options);
			} else {
				// no logo: clear what a recycled row showed
				imageLoader.displayImage(null, holder.iv_logo, options);
			}

			// The listener is set again on every bind, so a recycled row's apply button targets
			// the company now shown, not the one it showed before.
			holder.tv_shengbao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(InsuranceMainActivity.this, InsuranceBuyActivity.class);
					intent.putExtra("companyid", String.valueOf(announcement.getCompanyID()));
					intent.putExtra("cartype", "new");
					startActivity(intent);
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
			TextView tv_shengbao;
			TextView tv_intro;
			ImageView iv_logo;
		}
	}

	/**
	 * Each case only builds the intent; the shared tail starts it, and finishes this screen only
	 * for tab navigation.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		switch (id) {

		case R.id.tv_check:

			intent = new Intent(this, InsuranceBJActivity.class);

			break;

		case R.id.tv_new_insurance:

			// An empty companyid opens the purchase flow with no preset company, unlike the row's
			// apply button.
			intent = new Intent(this, InsuranceBuyActivity.class);
			intent.putExtra("cartype", "new");
			intent.putExtra("companyid", "");
			break;

		case R.id.tv_old_insurance:

			intent = new Intent(this, InsuranceBuyActivity.class);
			// The old-car entry differs from the new-car one only in cartype.
			intent.putExtra("cartype", "old");
			intent.putExtra("companyid", "");
			break;

		case R.id.ll_home:
		case R.id.iv_home:
		case R.id.tv_home:

			isFinish = true;
			intent = new Intent(this, MainActivity.class);
			// The item extra selects the main screen's tab: "0" for home, "1" merchant, "2" mine
			// and "3" messages, matching these four cases.
			intent.putExtra("item", "0");
			break;
		case R.id.ll_merchant:
		case R.id.iv_merchat:
		case R.id.tv_merchat:

			isFinish = true;
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("item", "1");
			break;

		case R.id.ll_mine:
		case R.id.iv_mine:
		case R.id.tv_mine:

			isFinish = true;
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("item", "2");
			break;

		case R.id.ll_msg:
		case R.id.iv_msg:
		case R.id.tv_msg:

			isFinish = true;
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("item", "3");
			break;
		}

		if (intent != null) {
			startActivity(intent);
			if (isFinish) {
				finish();
			}
		}

	}

}
