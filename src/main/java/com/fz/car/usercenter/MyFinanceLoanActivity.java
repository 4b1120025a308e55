/*
 * Lists the current user's finance loan applications page by page, opens one in the detail screen,
 * and lets the user cancel an application. setData asks UserCenterDao.getFinanceList for page
 * `page` on a worker thread and posts the reply to handler as message 0. deleteLoanApply posts
 * deleteLoan's reply as message 1. On message 0 the handler replaces the list on a refresh or
 * appends to it on load-more, then shows or hides the empty-data tip. After a successful cancel it
 * reloads page 1. The pull listeners set page and isRefresh before calling setData, and _this
 * exposes the live instance so the detail screen can finish it.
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
import com.fz.car.usercenter.entity.MyFinanceLoan;
import com.fz.car.utily.ToastUtil;
import com.fz.car.widget.Loading;
import com.fz.car.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的金融
 * 
 */
public class MyFinanceLoanActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private TextView tv_title;
	User user;
	HashMap<String, Object> result = new HashMap<String, Object>();
	ArrayList<MyFinanceLoan> loans = new ArrayList<MyFinanceLoan>();
	private ListView listview;
	MyAdapter myAdapter;
	private PullToRefreshView pullToRefreshView;
	/**
	 * This starts false, so the first load from onCreate appends to the empty list, which gives
	 * the same result as a replace.
	 */
	boolean isRefresh;
	/**
	 * Pages are counted from 1 and sent as the "Page" parameter.
	 */
	int page = 1;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	LinearLayout ll_nodata;// 如果没有数据
	private TextView tv_nodata_tishi;
	/**
	 * Set in onCreate and read by MyFinanceApplyDelActivity to finish this screen before it starts
	 * a new one.
	 */
	static MyFinanceLoanActivity  _this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	_this = this;
		setContentView(R.layout.activity_my_insurance_order);
		// setData and deleteLoanApply read user.getUserID() on worker threads, so user must be set
		// here first.
		user = ((MyApplication) this.getApplication()).getUser_2();

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		setControl();
		setData();
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的金融");
		listview = (ListView) findViewById(R.id.listview);
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyFinanceLoanActivity.this,
						MyFinanceApplyDelActivity.class);
				// The whole MyFinanceLoan goes into the extra, and the detail screen reads it back
				// with getSerializableExtra. The "from" extra makes that screen simply finish on
				// back instead of restarting this list.
				intent.putExtra("financedel",
						loans.get(position));
				intent.putExtra("from", "myfinanceloan");
				startActivity(intent);
			}
		});
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.ptrv_refresh);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		ll_nodata = (LinearLayout)findViewById(R.id.ll_nodata);
		tv_nodata_tishi = (TextView)findViewById(R.id.tv_nodata_tishi);
		tv_nodata_tishi.setText("亲,您还没办理过金融贷款!");
	}
    public void showTips(){
    	ll_nodata.setVisibility(View.VISIBLE);
    }
	public void setData() {
		// The handler dismisses this loading dialog on every reply, whether it succeeded or
		// failed.
		Loading.showLoading(MyFinanceLoanActivity.this, false, 1);
		new Thread(new Runnable() {
			public void run() {
				UserCenterDao commonDao = UserCenterDao
						.getInstance();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("userid", String.valueOf(user.getUserID()));
				hashMap.put("Page", String.valueOf(page));
				// The DAO call runs here, off the main thread. The handler was created on the main
				// thread, so the reply map is delivered there as message 0.
				handler.obtainMessage(0, commonDao.getFinanceList(hashMap)).sendToTarget();
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			Loading.dismiss();
			// each message carries its own request's reply, so a list load and a cancel running at
			// once can't read each other's
			result = (HashMap<String, Object>) msg.obj;
			switch (msg.what) {
			case 0:
				// A status of -99 shows a network-error toast and 0 updates the list. Any other
				// status only closes the loading dialog.
				int status = (Integer) result.get("status");
				switch (status) {
				case -99:
					Toast.makeText(MyFinanceLoanActivity.this.getApplicationContext(), "网络异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					// Example: a pull-down sets page=1 and isRefresh=true, so the reply replaces
					// loans. A later pull-up sets page=2 and isRefresh=false, so the page-2 rows
					// are appended after the page-1 rows.
					if (isRefresh) {
						loans = (ArrayList<MyFinanceLoan>) result.get("data");
						if (loans == null) loans = new ArrayList<MyFinanceLoan>();
						
					} else {
						ArrayList<MyFinanceLoan> tempList = (ArrayList<MyFinanceLoan>) result.get("data");
						// A missing or empty page leaves the list unchanged.
						if (null != tempList && tempList.size() != 0) {
							loans.addAll(tempList);
						}
					}
					// A refresh response with no "data" leaves an empty list.
					if(loans == null || loans.size() <=0)
					 showTips();
					else
					 ll_nodata.setVisibility(View.GONE);
					// The adapter reads the loans field on each call, so notifying is enough even
					// when the list object was replaced.
					myAdapter.notifyDataSetChanged();
					break;
				}
				break;
			case 1:
				int status2 = (Integer) result.get("status");
				switch (status2) {
				case -99:
					Toast.makeText(MyFinanceLoanActivity.this.getApplicationContext(), "网络异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
				    ToastUtil.show(MyFinanceLoanActivity.this.getApplicationContext(),
							"撤销成功!");
				    // Reloading page 1 as a refresh removes the cancelled application from the
				    // list.
				    isRefresh = true;
				    page =1;
				    setData();
                    break;
				}
				break;		
			}
		}

	};
	String financeId;
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {

		// The load starts after 1300 ms. onFooterRefreshComplete runs right after setData starts
		// its thread, so the footer hides before the data arrives.
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				page += 1;
				isRefresh = false;
				setData();
				view.onFooterRefreshComplete();
			}
		}, 1300);
	}

	/**
	 * 刷新方法
	 */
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

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {

			// A refresh leaves an empty list, never null; the check is kept.
			return loans != null ? loans.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			// getItem and getItemId are not used for lookups; the item click listener indexes
			// loans by position instead.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;
			// A recycled row reuses the holder stored in its tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.my_financeloan_item,
						null);
				holder = new ViewHolder();
				holder.tv_carname = (TextView) convertView
						.findViewById(R.id.tv_carname);
				holder.tv_cardrivermileage = (TextView) convertView
						.findViewById(R.id.tv_cardrivermileage);
				holder.tv_posttime = (TextView) convertView
						.findViewById(R.id.tv_posttime);
				holder.tv_carprice = (TextView) convertView
						.findViewById(R.id.tv_carprice);
				holder.tv_cancle = (TextView) convertView
						.findViewById(R.id.tv_cancle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// For a null entry the text views are left as they were, which on a recycled row is
			// the previous item's text.
			final MyFinanceLoan loan = loans.get(i);
			if (loan != null) {

					holder.tv_carname.setText("申请人:"+loan.getContactsName());
					holder.tv_cardrivermileage.setText("联系电话:"
							+ loan.getContactsMobile());
					holder.tv_posttime.setText("金融机构:"
							+ loan.getCompanyName());
					holder.tv_carprice.setText("金额: ￥"
							+ loan.getLoanMoney());
				}

			// The listener is set again on every bind, so a recycled row's cancel button refers to
			// the loan it now shows.
			holder.tv_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// financeId carries the chosen ID to the dialog's confirm button, which reads
					// the field when it is pressed.
					financeId = String.valueOf(loan.getLoanApplyID());
					showDialog();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_carname;
			TextView tv_cardrivermileage;
			TextView tv_posttime;
			TextView tv_carprice;
			TextView tv_cancle;
		}

	}
	public void showDialog() {
		 final Effectstype effect = Effectstype.Shake;
		 final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(MyFinanceLoanActivity.this);
		// Button 1 confirms and calls deleteLoanApply with the stored financeId, while button 2
		// only closes the dialog.
		dialogBuilder
				.withTitle("提 醒")
				.withTitleColor("#FFFFFF")
				.withDividerColor("#11000000")
				.withMessage("亲,真的要撤销吗?")
				.withMessageColor("#FFFFFF")
				.isCancelableOnTouchOutside(true)
				.withDuration(700)
				.withEffect(effect)
				.withButton1Text("确定")
				.withButton2Text("取消")
				.isCancelableOnTouchOutside(false)
				.setButton1Click(new android.view.View.OnClickListener() {// 确定
							@Override
							public void onClick(View v) {
								dialogBuilder.dismiss();
								deleteLoanApply(financeId);
							}
						}).setButton2Click(new android.view.View.OnClickListener() {// 取消
							@Override
							public void onClick(View v) {
								dialogBuilder.dismiss();
							}
						}).show();
	}
	/**
	 * setMessage below relies on showLoading having created Loading.progressDialog.
	 */
	public void deleteLoanApply(final String loanApplyId) {
		Loading.showLoading(MyFinanceLoanActivity.this, true, 2);
		Loading.progressDialog.setMessage("正在撤销...");
		Loading.progressDialog.setMessageColor(getResources().getColor(R.color.white));
		new Thread(new Runnable() {
			public void run() {
				UserCenterDao commonDao = UserCenterDao
						.getInstance();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("UserID", String.valueOf(user.getUserID()));
				hashMap.put("LoanApplyID", loanApplyId);
				// Message 1 routes this reply to the cancel branch of the handler.
				handler.obtainMessage(1, commonDao.deleteLoan(hashMap)).sendToTarget();
			}
		}).start();
	}

}
