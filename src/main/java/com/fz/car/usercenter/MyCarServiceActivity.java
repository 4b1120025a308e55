/*
 * Lists the signed-in user's car-service orders a page at a time and opens detail or payment
 * screens for them. setData fetches a page through UserCenterDao on a new thread, stores the reply
 * in result and posts message 0. handler then replaces or extends orders depending on isRefresh,
 * toggles the no-data view and refreshes the adapter. Header pulls and onRestart start again from
 * page 1, and footer pulls advance page. Each unpaid row shows a pay button that picks the payment
 * screen from the order's amounts.
 */
package com.fz.car.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.chewu.entity.CheWuApply;
import com.fz.car.chewudaili.CheWuDetailActivity;
import com.fz.car.dao.UserCenterDao;
import com.fz.car.entity.User;
import com.fz.car.widget.Loading;
import com.fz.car.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCarServiceActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Holds the most recently created instance, assigned in onCreate.
	 */
	public static MyCarServiceActivity _this;
	// 刷新列表
	private PullToRefreshView pullToRefreshView;
	// 车务列表
	private ListView listview;
	// listview 适配器
	MyAdapter myAdapter;
	// 后台返回的数据
	HashMap<String, Object> result = new HashMap<String, Object>();
	/**
	 * Must stay non-null: getCount and onRestart use it without a check, so a header refresh
	 * stores an empty list here when the server's reply has no "data" entry.
	 */
	ArrayList<CheWuApply> orders = new ArrayList<CheWuApply>();
	// 无数据的时候显示图片
	LinearLayout ll_nodata;
	private TextView tv_nodata_tishi, tv_title;
	// 当前页码
	int page = 1;
	// 图片
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	// 是否刷新
	boolean isRefresh;
	// 当前用户
	User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		setContentView(R.layout.activity_my_insurance_order);
		user = ((MyApplication) getApplication()).getUser_2();
		options = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过得DisplayImageOption对象
		setControl();
		setData();
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的车务");
		listview = (ListView) findViewById(R.id.listview);
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.ptrv_refresh);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		tv_nodata_tishi = (TextView) findViewById(R.id.tv_nodata_tishi);
		tv_nodata_tishi.setText("您还没办理过车务,\n快去办理车务吧!");

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyCarServiceActivity.this, CheWuDetailActivity.class);
				// position indexes orders directly, matching getCount; the detail screen also
				// receives the extra "from" set to "MyCarService".
				intent.putExtra("ordermsg", orders.get(position));
				intent.putExtra("from", "MyCarService");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// orders is cleared without a null check, relying on the handler always leaving a list.
		// isRefresh keeps its last value, so the reload either replaces the emptied list or is
		// appended to it, giving the same rows.
		orders.clear();
		myAdapter.notifyDataSetChanged();
		page = 1;
		setData();
	}

	/**
	 * Only shows the placeholder. The handler hides it again once a load has rows.
	 */
	public void showTips() {
		ll_nodata.setVisibility(View.VISIBLE);
	}

	public void setData() {
		Loading.showLoading(this, false, 1);
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserCenterDao commonDao = UserCenterDao.getInstance();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("UserID", String.valueOf(user.getUserID()));
				hashMap.put("Page", String.valueOf(page));
				result = commonDao.getMyCarService(hashMap);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// After 1300 ms, fetches the next page and appends it: with page at 3 this requests page
		// 4. The pull indicator closes right after the request starts. An empty page adds nothing,
		// but page keeps its new value.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				isRefresh = false;
				setData();
				view.onFooterRefreshComplete();
			}
		}, 1300);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Restarts at page 1 with isRefresh set, so the reply replaces orders.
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

	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			Loading.dismiss();
			switch (msg.what) {
			case 0:
				// Only message 0 is sent here. Status 0 updates the list and -99 shows the network
				// toast. Any other value leaves the screen as it was, apart from dismissing the
				// loader.
				int status = (Integer) result.get("status");
				switch (status) {
				case 0:
					if (isRefresh) {
						// Replaces the list reference; a missing "data" leaves an empty list.
						orders = (ArrayList<CheWuApply>) result.get("data");
						if (orders == null) orders = new ArrayList<CheWuApply>();
					} else {
						ArrayList<CheWuApply> tempList = (ArrayList<CheWuApply>) result.get("data");
						if (tempList != null && tempList.size() != 0)
							orders.addAll(tempList);
					}

					// An empty result after either branch, such as a first page with no orders,
					// shows the placeholder through showTips.
					if (orders == null || orders.size() <= 0) {
						showTips();
					} else {
						ll_nodata.setVisibility(View.GONE);
					}
					myAdapter.notifyDataSetChanged();
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
		}
	};

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return orders.size();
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
		public View getView(final int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.mycarservice_item, null);
				holder = new ViewHolder();
				holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
				holder.tv_pay_staus = (TextView) view.findViewById(R.id.tv_pay_staus);
				holder.tv_order_id = (TextView) view.findViewById(R.id.tv_order_id);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.tv_do_status = (TextView) view.findViewById(R.id.tv_do_status);
				holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
				holder.tv_pay = (TextView) view.findViewById(R.id.tv_pay);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// 当前车务订单
			final CheWuApply order = orders.get(i);
			holder.tv_type.setText("项目:" + order.getServiceName());
			// The pay button's visibility is set in both branches because rows are recycled;
			// otherwise a row reused from an unpaid order would keep showing the button for a paid
			// one.
			if (order.isIsPay()) {
				holder.tv_pay_staus.setText("已支付");
				holder.tv_pay.setVisibility(View.GONE);
			} else {
				holder.tv_pay_staus.setText("待支付");
				holder.tv_pay.setVisibility(View.VISIBLE);
			}
			holder.tv_order_id.setText("订单编号:" + order.getOrderCode());
			// Keeps the first ten characters of the apply date; a shorter string makes substring
			// throw StringIndexOutOfBoundsException.
			holder.tv_time.setText("申请时间:" + order.getApplyDate().substring(0, 10));
			if (order.isIsDeal()) {
				holder.tv_do_status.setText("是否处理:是");
			} else {
				holder.tv_do_status.setText("是否处理:否");
			}
			holder.tv_price.setText("￥" + order.getServicePrice());
			// A fresh listener per bind keeps the button tied to the order this row shows now.
			holder.tv_pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent;
					// Orders with points or money above zero go to PayCenterActivity, and orders
					// where neither is above zero go to PayByPointsActivity. For example,
					// PayPoints 50 with PayMoney 0 goes to PayCenterActivity, while both at 0 goes
					// to PayByPointsActivity.
					if (order.getPayPoints() > 0 || order.getPayMoney() > 0) {
						intent = new Intent(MyCarServiceActivity.this, PayCenterActivity.class);
					} else {
						intent = new Intent(MyCarServiceActivity.this, PayByPointsActivity.class);
					}

					intent.putExtra("ordermsg", order);
					intent.putExtra("ordercode", String.valueOf(order.getOrderCode()));
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			});
			return view;
		}

		class ViewHolder {
			TextView tv_type, tv_order_id, tv_time, tv_do_status, tv_pay_staus, tv_price, tv_pay;
		}
	}
}
