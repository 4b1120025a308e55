/*
 * Shows a pull-to-refresh list of cars that it fetches page by page from UserCarDao with SortBy 2,
 * drawn by the inner adapter from the announcements field. onCreate binds the views, then setData
 * starts a worker thread that stores the reply in the result field and posts message 0. The
 * handler runs on the main thread, dismisses the loading overlay, reads that field, and either
 * replaces or extends the list. Header and footer pulls set page and isRefresh before calling
 * setData, and the handler reads isRefresh to choose between replacing and appending.
 */
package com.fz.car.merchant;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.dao.Tools;
import com.fz.car.dao.UserCarDao;
import com.fz.car.usercenter.entity.MyUseCar;
import com.fz.car.widget.Loading;
import com.fz.car.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Bottom bar, made visible by the handler once a successful load leaves the list non-empty; no
	 * shown code hides it again.
	 */
	LinearLayout ll_bottom;
	TextView tv_pay_money;
	private TextView tv_title;

	MyAdapter myAdapter;
	DisplayImageOptions options;
	private ListView listview;
	private PullToRefreshView pullToRefreshView;
	/**
	 * Written by the worker thread in setData and read by the handler, it holds an Integer
	 * "status" and, on success, a "data" list of MyUseCar.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	ArrayList<MyUseCar> announcements = new ArrayList<MyUseCar>();
	/**
	 * True after a header pull and false after a footer pull; the handler reads the value it holds
	 * when the reply arrives.
	 */
	boolean isRefresh = false;
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Page number sent as "Page", starting at 1; a header pull resets it to 1.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		// setControl must run first, because the handler uses myAdapter and ll_bottom, which only
		// setControl assigns.
		setControl();
		setData();
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("购物车");

		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		// An alpha of 120 out of 255 leaves the bar's background about half transparent.
		ll_bottom.getBackground().setAlpha(120);
		tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
		findViewById(R.id.tv_pay).setOnClickListener(this);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.ptrv_refresh);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		listview = (ListView) findViewById(R.id.listview_licheng);

		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	public void setData() {
		// The handler dismisses this overlay on every message it gets, whatever the status.
		Loading.showLoading(this, false, 1);
		new Thread(new Runnable() {
			public void run() {
				UserCarDao commonDao = UserCarDao.getInstance();

				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("SortBy", "2");
				// page is read when the worker thread runs, not when setData is called.
				hashMap.put("Page", String.valueOf(page));
				result = commonDao.getUserCar_P(hashMap);
				// Only what 0 is handled; the reply travels in the result field, not in the
				// message.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// The 1300 ms delay holds the pull indicator before the request; the completion call runs
		// as soon as setData returns, before the data arrives.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page number moves forward before the request. An empty page is not retried on
				// the next pull; a failed one is (the handler steps back).
				page++;
				isRefresh = false;
				setData();
				view.onFooterRefreshComplete();
			}
		}, 1300);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting to page 1 with isRefresh true makes the handler replace the list
				// instead of appending to it.
				page = 1;
				isRefresh = true;
				setData();
				view.onHeaderRefreshComplete();
			}
		}, 1300);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int status;
			Loading.dismiss();
			switch (msg.what) {
			case 0:
				status = (Integer) result.get("status");
				switch (status) {
				case -99:
					// A failed load-more steps page back, so the next footer pull asks for the
					// same page again: page 3 fails, page returns to 2, and the next pull asks for
					// 3.
					if (!isRefresh) page--;
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					if (isRefresh) {
						// A header refresh replaces the list with whatever "data" holds, or an empty
						// list when it holds nothing.
						announcements = result.get("data") == null ? new ArrayList<MyUseCar>() : (ArrayList<MyUseCar>) result.get("data");
					} else {
						ArrayList<MyUseCar> tempList = (ArrayList<MyUseCar>) result.get("data");
						if (tempList != null && tempList.size() != 0) {
							announcements.addAll(tempList);
						}
					}
					if (announcements != null && announcements.size() > 0) ll_bottom.setVisibility(View.VISIBLE);
					myAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}

				break;
			default:
				break;
			}
		};
	};

	/**
	 * Renders each MyUseCar into a usercar_main_item row and reuses rows through ViewHolder tags;
	 * getItem returns null and getItemId returns 0, so lookups go through announcements by
	 * position.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		{
			inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			// Returns 0 when the list is null or empty.
			if (announcements != null && announcements.size() > 0) return announcements.size();
			else return 0;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {

			ViewHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.usercar_main_item, null);
				holder = new ViewHolder();
				holder.tv_carname = (TextView) view.findViewById(R.id.tv_carname);
				holder.tv_cardrivermileage = (TextView) view.findViewById(R.id.tv_cardrivermileage);
				holder.tv_posttime = (TextView) view.findViewById(R.id.tv_posttime);
				holder.tv_carprice = (TextView) view.findViewById(R.id.tv_price);
				holder.iv_carphoto = (ImageView) view.findViewById(R.id.iv_carphoto);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			MyUseCar announcement = announcements.get(i);
			holder.tv_carname.setText(announcement.getInformation());
			// A mileage such as "0" or "0.0" shows only the year name, while "3.5" shows 3.5万公里/
			// followed by the year name.
			if (announcement.getMileage() != null && Double.parseDouble(announcement.getMileage()) != 0) {
				holder.tv_cardrivermileage.setText(announcement.getMileage() + "万公里/" + announcement.getCarYearName());
			} else {
				holder.tv_cardrivermileage.setText(announcement.getCarYearName());
			}

			// CreateTime is parsed with the pattern yyyy-MM-dd HH:mm, and Tools.twoDateDistance
			// turns the gap between it and now into text.
			String time = Tools.twoDateDistance(Tools.StringToDate(announcement.getCreateTime(), "yyyy-MM-dd HH:mm"), new Date());
			holder.tv_posttime.setText(time);

			holder.tv_carprice.setText("￥" + announcement.getPrice() + "万");

			if (announcement.getCarImageUrl() != null) {
				// The full image URL is the server host followed by the relative path in
				// CarImageUrl.
				imageLoader.displayImage("http://manage.dealer.example" + announcement.getCarImageUrl(), holder.iv_carphoto, options);
			}
			return view;
		}

		class ViewHolder {
			TextView tv_carname;
			TextView tv_cardrivermileage;
			TextView tv_posttime;
			TextView tv_carprice;
			ImageView iv_carphoto;
		}
	}
}
