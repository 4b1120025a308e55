/*
 * Shows a paged list of used-car rows under a fixed title and four tabs. A header pull reloads the
 * list and a footer pull loads the next page. onCreate sets the layout, builds MyAdapter, wires
 * the views in setControl and starts the first load. setData's worker thread stores the reply in
 * the shared result field and sends an empty message 0. handler then reads result and isRefresh as
 * they stand when it runs, and either replaces or extends announcements. A tab click resets
 * paging, recolors the tabs and reloads, and tapping a row opens CarDeatilActivity with its car
 * id.
 */
package com.fz.car.merchant;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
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

import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.dao.Tools;
import com.fz.car.dao.UserCarDao;
import com.fz.car.usedcar.CarDeatilActivity;
import com.fz.car.usercenter.entity.MyUseCar;
import com.fz.car.utily.ToastUtil;
import com.fz.car.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MerchantAssessActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private TextView tv_all, tv_goodassess, tv_normalassess, tv_badassess;
	private PullToRefreshView pullToRefreshView; // 下拉刷新
	private ListView listview;
	/**
	 * Written by the setData worker and read by handler; it holds the latest reply, not one tied
	 * to a given message.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	ArrayList<MyUseCar> announcements = new ArrayList<>();
	/**
	 * Read by handler when the reply is handled, so the last pull or tab click before that decides
	 * between refresh and append.
	 */
	boolean isRefresh = false;
	LinearLayout ll_float, ll_bg;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	boolean isFirst = true;
	ImageView loadingImageView;
	AnimationDrawable animationDrawable;
	/**
	 * One-based page for the next request; setData's worker reads it when it runs.
	 */
	int page = 1;
	MyAdapter myAdapter;
	int index;
	Resources resources;
	private TextView tv_title;// 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 资源只能在 Activity 关联上下文后获取
		resources = getResources();
		setContentView(R.layout.activity_merchant_assess);
		// Created before setControl attaches it to the list; its inflater field comes from this
		// activity.
		myAdapter = new MyAdapter();
		setControl();
		// The first load uses page 1 with isRefresh false, so its rows are appended to the empty
		// list.
		setData();
	}

	/**
	 * 设置视图
	 */
	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);// 标题
		tv_title.setText("商品评价");// 标题
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_all.setOnClickListener(this);
		tv_goodassess = (TextView) findViewById(R.id.tv_goodassess);
		tv_goodassess.setOnClickListener(this);
		tv_normalassess = (TextView) findViewById(R.id.tv_normalassess);
		tv_normalassess.setOnClickListener(this);
		tv_badassess = (TextView) findViewById(R.id.tv_badassess);
		tv_badassess.setOnClickListener(this);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.ptrv_refresh);

		ll_float = (LinearLayout) findViewById(R.id.ll_float_default);
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg_default);
		ll_bg.getBackground().setAlpha(0);
		loadingImageView = (ImageView) findViewById(R.id.loadingImageView_default);
		animationDrawable = (AnimationDrawable) loadingImageView
				.getBackground();
		// setControl runs once from onCreate, so the overlay is shown and animated; the else
		// branch would hide it on any later call.
		if (isFirst) {
			ll_float.setVisibility(View.VISIBLE);
			ll_bg.setVisibility(View.VISIBLE);
			loadingImageView.setVisibility(View.VISIBLE);
			animationDrawable.start();

			isFirst = false;
		} else {
			ll_float.setVisibility(View.GONE);
			ll_bg.setVisibility(View.GONE);
			loadingImageView.setVisibility(View.GONE);
		}
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listview = (ListView) findViewById(R.id.listview_default);
		listview.setAdapter(myAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MerchantAssessActivity.this,
						CarDeatilActivity.class);
				// position indexes announcements directly; no header rows are added to the list.
				intent.putExtra("carid", String.valueOf(announcements
						.get(position).getCarID()));
				startActivity(intent);
			}
		});
	}

	/**
	 * 设置数据
	 */
	public void setData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserCarDao commonDao = UserCarDao.getInstance();
				HashMap<String, String> apiPostData = new HashMap<>();
				apiPostData.put("SortBy", "0");
				apiPostData.put("Page", String.valueOf(page));
				// result is set before the message is sent, so handleMessage sees this reply when
				// it reads the field.
				result = commonDao.getUserCar_P(apiPostData);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			animationDrawable.stop();
			ll_float.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				// The status is unboxed from the map; values other than 0 and -99 leave the rows
				// and page unchanged.
				int status = (int) result.get("status");
				switch (status) {
				case 0:
					// A refresh replaces the list with the returned page 1 (an empty list when it
					// has no data). getCount reads the field on every call, so the adapter picks
					// up the new list.
					if (isRefresh) {
						// 刷新
						announcements = result.get("data") == null ? new ArrayList<MyUseCar>() : (ArrayList<MyUseCar>) result.get("data");
					} else {
						// 加载更多
						ArrayList<MyUseCar> tempList = (ArrayList<MyUseCar>) result
								.get("data");
						// A missing or empty page leaves the rows as they are, and page keeps its
						// increment.
						if (tempList != null && tempList.size() != 0)
							announcements.addAll(tempList);
					}
					myAdapter.notifyDataSetChanged();
					break;

				// -99 marks a network failure. Only a toast is shown, and the current rows stay; a
				// failed load-more page is asked for again on the next pull.
				case -99:
					// Example: page 3 fails and page drops to 2, so the next footer pull's page++
					// asks for 3 again.
					if (!isRefresh) page--;
					ToastUtil.show(getApplicationContext(), "网络异常,请稍后再试!");
					break;
				}

			default:
				break;
			}

		};
	};

	/**
	 * Backs the list with announcements; getItem and getItemId return placeholders, so row clicks
	 * use position.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			// Returns 0 when announcements is empty.
			return announcements != null && announcements.size() > 0 ? announcements
					.size() : 0;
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
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Inflated with a null parent; the holder caches the five child views, so recycled
				// rows skip findViewById.
				convertView = inflater.inflate(R.layout.merchant_myorder_item,
						null);
				holder = new ViewHolder();
				holder.tv_carname = (TextView) convertView
						.findViewById(R.id.tv_carname);
				holder.tv_cardrivermileage = (TextView) convertView
						.findViewById(R.id.tv_cardrivermileage);
				holder.tv_posttime = (TextView) convertView
						.findViewById(R.id.tv_posttime);
				holder.tv_carprice = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.iv_carphoto = (ImageView) convertView
						.findViewById(R.id.iv_carphoto);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyUseCar mcar = announcements.get(position);
			holder.tv_carname.setText(mcar.getInformation());
			// A null or zero mileage shows only the year name; "3.5" gives "3.5万公里/" followed by
			// the year name.
			if (mcar.getMileage() == null
					|| Double.parseDouble(mcar.getMileage()) == 0.0) {
				holder.tv_cardrivermileage.setText(mcar.getCarYearName());
			} else {
				holder.tv_cardrivermileage.setText(mcar.getMileage() + "万公里"
						+ "/" + mcar.getCarYearName());
			}
			// createTime must match yyyy-MM-dd HH:mm; Tools gives the posted-time text from its
			// distance to now.
			String time = Tools.twoDateDistance(
					Tools.StringToDate(mcar.getCreateTime(), "yyyy-MM-dd HH:mm"),
					new Date());
			holder.tv_posttime.setText(time);
			// Price is shown with ￥ before it and 万 after it, e.g. "12.8" becomes "￥12.8万".
			holder.tv_carprice.setText("￥" + mcar.getPrice() + "万");
			// A null URL leaves the image view untouched, so a recycled row keeps its earlier
			// image; otherwise the path is appended to a fixed host prefix.
			if (mcar.getCarImageUrl() != null) {
				imageLoader.displayImage("http://manage.usedcar.example"
						+ mcar.getCarImageUrl(), holder.iv_carphoto, options);

			}

			return convertView;
		}

		class ViewHolder {
			ImageView iv_carphoto;
			TextView tv_carname, tv_cardrivermileage, tv_posttime, tv_carprice;
		}
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// Waits 1.3 seconds on the main thread, then moves to the next page and appends its reply.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				isRefresh = false;
				setData();
				// The footer indicator closes once the request starts, before the reply arrives.
				view.onFooterRefreshComplete();
			}
		}, 1300);

	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				isRefresh = true;
				setData();
				view.onHeaderRefreshComplete();
			}
		}, 1300);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Set before the switch, so every click, matched or not, leaves paging at page 1 in
		// refresh mode.
		page = 1;
		isRefresh = true;
		switch (id) {
		// Each tab answers to both its text view and a view id. index records the choice, from 0
		// for all to 3 for bad. Its list reloads from page 1 and replaces the rows.
		case R.id.view_all:
		case R.id.tv_all:
			index = 0;
			resetTabColor();
			// resetTabColor turns all four tabs black first, so only the chosen tab keeps the
			// organ color.
			tv_all.setTextColor(resources.getColor(R.color.organ));
			setData();
			break;

		case R.id.view_daifk:
		case R.id.tv_goodassess:
			index = 1;
			resetTabColor();
			tv_goodassess.setTextColor(resources.getColor(R.color.organ));
			setData();
			break;
		case R.id.view_daifh:
		case R.id.tv_normalassess:
			index = 2;
			resetTabColor();
			tv_normalassess.setTextColor(resources.getColor(R.color.organ));
			setData();
			break;
		case R.id.view_daish:
		case R.id.tv_badassess:
			index = 3;
			resetTabColor();
			tv_badassess.setTextColor(resources.getColor(R.color.organ));
			setData();
			break;
		}
	}

	/**
	 * 重置顶部tab所有的字体颜色
	 */
	private void resetTabColor() {
		tv_all.setTextColor(resources.getColor(R.color.black));
		tv_goodassess.setTextColor(resources.getColor(R.color.black));
		tv_normalassess.setTextColor(resources.getColor(R.color.black));
		tv_badassess.setTextColor(resources.getColor(R.color.black));
	}
}
