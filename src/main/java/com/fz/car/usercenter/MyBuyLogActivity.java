/*
 * Lists the signed-in user's purchase intents a page at a time and lets the user withdraw one.
 * setData and deleteBuyLog each call UserCenterDao on a new thread, store the reply in the shared
 * result map and post message 0 or 1 to handler. handler runs on the main thread, where it updates
 * buyLogs and the no-data view and refreshes the adapter. page and isRefresh decide which page is
 * fetched and whether the reply replaces or extends buyLogs, and a successful withdrawal reloads
 * from page 1. A row's cancel button stores PurchaseID before the confirm dialog reads it.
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
import com.fz.car.custom.dialog.Effectstype;
import com.fz.car.custom.dialog.NiftyDialogBuilder;
import com.fz.car.dao.UserCenterDao;
import com.fz.car.entity.User;
import com.fz.car.usercenter.entity.UserBuyCarLog;
import com.fz.car.utily.ToastUtil;
import com.fz.car.widget.Loading;
import com.fz.car.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MyBuyLogActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	// 刷新列表
	private PullToRefreshView pullToRefreshView;
	// 购买意向列表
	private ListView listview;
	// listview 适配器
	MyAdapter myAdapter;
	// 后台返回的数据
	HashMap<String, Object> result = new HashMap<String, Object>();
	/**
	 * Backs the adapter. A header refresh replaces this reference with the server's "data" list,
	 * or with an empty list when that entry is absent.
	 */
	ArrayList<UserBuyCarLog> buyLogs = new ArrayList<UserBuyCarLog>();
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
	/**
	 * Purchase ID, as a string, of the row whose cancel button was tapped last; showDialog's
	 * confirm button hands it to deleteBuyLog, so it must be set before the dialog opens.
	 */
	String PurchaseID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_insurance_order);
		// The worker threads in setData and deleteBuyLog read user, so it must be set before
		// setData runs.
		user = ((MyApplication) getApplication()).getUser_2();
		options = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过得DisplayImageOption对象
		setControl();
		setData();
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的购买意向");
		listview = (ListView) findViewById(R.id.listview);
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				Intent intent = new Intent(MyBuyLogActivity.this, MyBuyCarLogDelActivity.class);
				// position indexes buyLogs directly, which lines up with the adapter because
				// getCount returns buyLogs.size(); passing the log through putExtra requires
				// UserBuyCarLog to be Serializable or Parcelable.
				intent.putExtra("Log", buyLogs.get(position));
				startActivity(intent);
			}
		});

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.ptrv_refresh);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		tv_nodata_tishi = (TextView) findViewById(R.id.tv_nodata_tishi);
		tv_nodata_tishi.setText("亲,您还没购买过二手车哦!");
	}

	/**
	 * Loads the current page on a worker thread and reports back with message 0. result is shared
	 * with deleteBuyLog, so the handler reads whichever response was written last.
	 */
	public void setData() {
		Loading.showLoading(this, false, 1);
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserCenterDao commonDao = UserCenterDao.getInstance();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("UserID", String.valueOf(user.getUserID()));
				hashMap.put("Page", String.valueOf(page));
				result = commonDao.getUserBuyLog(hashMap);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Empties and redraws the list first so old rows are not shown while page 1 loads again.
		// isRefresh keeps its last value, so the reply either replaces the emptied list or is
		// appended to it, which gives the same rows.
		if (buyLogs != null)
			buyLogs.clear();
		myAdapter.notifyDataSetChanged();
		page = 1;
		setData();
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// After 1300 ms, fetches the next page to append: after the first load page is 1, so this
		// requests page 2. The pull indicator closes as soon as the thread starts, not when the
		// reply arrives. An empty page adds nothing, but page keeps its new value, so the next
		// pull asks for the page after it.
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
		// Restarts at page 1 with isRefresh set, so the handler replaces buyLogs instead of
		// appending to it.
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
			// The loading dialog is dismissed for every message before status is read; a status
			// other than 0 or -99 changes nothing else.
			Loading.dismiss();
			switch (msg.what) {
			case 0:
				// status is unboxed from the map, so a reply with no "status" entry throws
				// NullPointerException here.
				int status = (Integer) result.get("status");
				switch (status) {
				case 0:
					if (isRefresh) {
						buyLogs = (ArrayList<UserBuyCarLog>) result.get("data");
						if (buyLogs == null) buyLogs = new ArrayList<UserBuyCarLog>();
					} else {
						ArrayList<UserBuyCarLog> tempList = (ArrayList<UserBuyCarLog>) result.get("data");
						if (tempList != null && tempList.size() != 0)
							buyLogs.addAll(tempList);
					}

					// Either kind of load that leaves the list empty, such as a first page with no
					// rows, shows the placeholder.
					if (buyLogs != null && buyLogs.size() > 0) {
						ll_nodata.setVisibility(View.GONE);
					} else {
						ll_nodata.setVisibility(View.VISIBLE);
					}
					myAdapter.notifyDataSetChanged();
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case 1:
				status = (Integer) result.get("status");
				switch (status) {
				case 0:
					ToastUtil.show(getApplicationContext(), "撤销成功!");
					// A successful withdrawal reloads page 1 as a replacing load, so the withdrawn
					// row drops out of the rebuilt list; that load later arrives as message 0 in
					// the same result field.
					isRefresh = true;
					page = 1;
					setData();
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
			// Null-checked, though a header refresh stores an empty list when the reply has no data.
			return buyLogs != null ? buyLogs.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			// The click listener indexes buyLogs directly, so neither getItem nor getItemId
			// is used.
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
				view = inflater.inflate(R.layout.userbuycarlog_item, null);
				holder = new ViewHolder();
				holder.tv_information = (TextView) view.findViewById(R.id.tv_information);
				holder.tv_car_year = (TextView) view.findViewById(R.id.tv_car_year);
				holder.tv_car_saleprice = (TextView) view.findViewById(R.id.tv_car_saleprice);
				holder.tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// 当前购买意向
			final UserBuyCarLog buyLog = buyLogs.get(i);
			// ListView reuses row views, so every text is set on each call; tv_car_year carries
			// the contact phone and tv_car_saleprice the processing state.
			holder.tv_information.setText(buyLog.getInformation());
			holder.tv_car_year.setText("联系电话" + buyLog.getContactsMobile());

			if (buyLog.isIsDeal()) {
				holder.tv_car_saleprice.setText("处理状态:" + "已处理");
			} else {
				holder.tv_car_saleprice.setText("处理状态:" + "未处理");
			}

			// A new listener is attached on each bind, so a recycled row withdraws the log it
			// shows now, not the one it was first built for.
			holder.tv_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PurchaseID = String.valueOf(buyLog.getPurchaseID());
					showDialog();
				}
			});
			return view;
		}

		class ViewHolder {
			TextView tv_information, tv_car_year, tv_car_saleprice, tv_cancle;
		}
	}

	public void showDialog() {// 提醒对话框
		final Effectstype effect = Effectstype.Shake;
		// The confirm button reads PurchaseID when clicked rather than when the dialog is built,
		// so it uses the value from the cancel button tapped last.
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.withTitle("提 醒").withTitleColor("#FFFFFF").withDividerColor("#11000000")
				.withMessage("亲,真的要撤销吗?").withMessageColor("#FFFFFF").isCancelableOnTouchOutside(true)
				.withDuration(700).withEffect(effect).withButton1Text("确定").withButton2Text("取消")
				.isCancelableOnTouchOutside(false).setButton1Click(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						deleteBuyLog(PurchaseID);
					}

				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).show();
	}

	/**
	 * purchaseId is the PurchaseID of the chosen row. The reply arrives as message 1.
	 */
	public void deleteBuyLog(final String purchaseId) {// 撤销购买意向
		Loading.showLoading(MyBuyLogActivity.this, true, 2);
		Loading.progressDialog.setMessage("正在撤销...");
		Loading.progressDialog.setMessageColor(getResources().getColor(R.color.white));
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserCenterDao commonDao = UserCenterDao.getInstance();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("UserID", String.valueOf(user.getUserID()));
				hashMap.put("PurchaseID", purchaseId);
				// The delete reply overwrites the same result field that setData writes; the
				// handler tells the two apart only by message code 1.
				result = commonDao.deleteUserBuyLog(hashMap);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
