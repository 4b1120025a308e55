/*
 * Shows the signed-in user's insurance orders as a paged list with pull-down reload and pull-up
 * paging. setData fetches one page on a worker thread into the shared result map and posts message
 * 0 to handler. On the main thread, handler either replaces or extends orders depending on
 * isRefresh, then redraws MyAdapter. Rows open the detail screen, and a row's pay button opens one
 * of two payment screens.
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
import com.fz.car.dao.UserCenterDao;
import com.fz.car.entity.User;
import com.fz.car.usercenter.entity.MyInsuranceOrder;
import com.fz.car.widget.Loading;
import com.fz.car.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MyInsuranceOrderActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	/**
	 * Set in onCreate so the detail screen can finish this list before starting a fresh one.
	 */
	static MyInsuranceOrderActivity _this;
	/**
	 * Chooses how handler merges a response: true replaces orders, false appends. It starts false,
	 * so the first load appends onto the empty list, and onRestart keeps whatever the last pull
	 * set.
	 */
	boolean isRefresh;
	private PullToRefreshView pullToRefreshView;
	private ListView listview;
	private TextView tv_title;
	MyAdapter myAdapter;
	/**
	 * Written by the worker in setData and read by handler after message 0, so each fetch
	 * overwrites the previous response.
	 */
	HashMap<String, Object>  result = new HashMap<String, Object>();
	ArrayList<MyInsuranceOrder> orders = new ArrayList<MyInsuranceOrder>();
	/**
	 * One-based page sent as "Page". For example, the first load asks for 1, one footer pull asks
	 * for 2 and appends, and a header pull returns to 1 and replaces.
	 */
	int page = 1;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	LinearLayout ll_nodata;
	private TextView tv_nodata_tishi;
	User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		setContentView(R.layout.activity_my_insurance_order);
		user = ((MyApplication) this.getApplication()).getUser_2();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Must run before setData, because handler uses myAdapter and ll_nodata created there.
		setControl();
		setData();
	}
	
	public void setControl(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的保单");
		listview = (ListView) findViewById(R.id.listview);
		
		 myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.ptrv_refresh);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		tv_nodata_tishi = (TextView) findViewById(R.id.tv_nodata_tishi);
		tv_nodata_tishi.setText("亲,您还没办理过车保,\n快去办理车保业务吧!");
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(MyInsuranceOrderActivity.this,MyInsuranceOrderDelActivity.class);
				// Indexes orders directly, since MyAdapter.getItem returns null. "from" tells the
				// detail screen to simply finish back to this list.
				intent.putExtra("ordermsg", orders.get(position));
				intent.putExtra("from", "myinsurance");
				startActivity(intent);
			}
		});
	}
	
	public void showTips(){
		ll_nodata.setVisibility(View.VISIBLE);
	}
	
	public void setData() {
		// Handler dismisses this progress on every message, whatever the status.
		Loading.showLoading(MyInsuranceOrderActivity.this,false,1);
		new Thread(new Runnable() {

			@Override
			public void run() {
			
				
				UserCenterDao commonDao = UserCenterDao.getInstance();

				HashMap<String, String> hashMap = new HashMap<String, String>();
			
				hashMap.put("UserID", String.valueOf(user.getUserID()));
				hashMap.put("Page", String.valueOf(page));

				result = commonDao.getInsuranceOrder(hashMap);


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
				// "status" is unboxed directly, so the map must hold an Integer under it. 0 merges
				// data, -99 shows a network-error toast, and any other value leaves the list
				// unchanged.
				int status = (Integer) result.get("status");
				switch (status) {
				case 0:
					if (isRefresh){
						orders = (ArrayList<MyInsuranceOrder>) result
								.get("data");
						// A null "data" on reload becomes an empty list, so getCount and the
						// empty-state check still work.
						if (orders == null) orders = new ArrayList<MyInsuranceOrder>();

					}
					else{
						ArrayList<MyInsuranceOrder> tempList = (ArrayList<MyInsuranceOrder>) result
								.get("data");

						// A null or empty page leaves orders untouched, so pulling past the last
						// page keeps the current rows.
						if ((tempList != null) && (tempList.size() != 0)) {
							orders.addAll(tempList);
						}
					}
					
					if(orders==null ||orders.size()<=0){
						showTips();
					}else{
						ll_nodata.setVisibility(View.GONE);
					}
					
					
					myAdapter.notifyDataSetChanged();
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
		}
	};
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning here, for example after paying, reloads from page 1. Clearing and redrawing
		// first keeps stale rows from showing while the request runs.
		orders.clear();
		myAdapter.notifyDataSetChanged();
		page = 1;
		setData();
	}
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// The 1300 ms delay lets the pull animation play. The footer is marked complete right
		// after the request starts, not when data arrives.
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

	/**
	 * getCount reads orders live, so every change to orders must be followed by
	 * notifyDataSetChanged. Row views are reused through a ViewHolder kept in the view tag.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter() {
			this.inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return orders.size();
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
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;

			if (view == null) {
				view = inflater.inflate(R.layout.myinsurance_item, null);
				holder = new ViewHolder();
				holder.tv_order_id = (TextView) view.findViewById(R.id.tv_order_id);
				holder.tv_pay_staus  = (TextView) view.findViewById(R.id.tv_pay_staus);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.tv_do_status = (TextView) view.findViewById(R.id.tv_do_status);
				holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
				holder.tv_pay = (TextView) view.findViewById(R.id.tv_pay);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			
			final MyInsuranceOrder order = orders.get(position);
			holder.tv_order_id.setText("申请人:"+order.getContactsName());	
			// An unprocessed order shows "in progress", and a processed one with isPay 1 shows
			// "paid". Any other processed order shows "to pay", and only that case shows the pay
			// button.
			if(!order.isIsDeal()){
				holder.tv_pay_staus.setText("处理中");
				holder.tv_pay.setVisibility(View.GONE);
			}else if(order.getIsPay()==1){
				holder.tv_pay_staus.setText("已支付");
				holder.tv_pay.setVisibility(View.GONE);
			}else{
				holder.tv_pay_staus.setText("待支付");
				holder.tv_pay.setVisibility(View.VISIBLE);
			}
			
			holder.tv_time.setText("申请时间:"+order.getApplyTime());
			holder.tv_do_status.setText("联系方式:"+order.getContactsMobile());
			holder.tv_price.setText("￥"+order.getCost());
			
			// The listener is set on every bind, so a recycled row's button pays for the order now
			// in that row.
			holder.tv_pay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent;
					// Any positive points or money amount goes to PayCenterActivity. When both are
					// 0 or less, the order goes to PayByPointsActivity instead.
					if(order.getPayIntegral()>0||order.getPayMoney()>0){
						 intent = new  Intent(MyInsuranceOrderActivity.this,PayCenterActivity.class);
					}else{
						 intent = new  Intent(MyInsuranceOrderActivity.this,PayByPointsActivity.class);
					}
					intent.putExtra("ordermsg", order);
					intent.putExtra("ordercode", String.valueOf(order.getOrderCode()));
					intent.putExtra("type", 2);
					startActivity(intent);
				}
			});
			
			
			return view;
		}

		class ViewHolder {
			TextView tv_order_id,tv_price,tv_time,tv_do_status,tv_pay,tv_pay_staus;
			
		}

	}
	

	
}
