/*
 * Shows the signed-in user's points history as a paged list with pull-to-refresh. setData fetches
 * one page from UserCenterDao on a worker thread, stores the reply map in result and posts message
 * 0. The main-thread handler then either replaces records (header pull, isRefresh true) or appends
 * to them (footer pull or first load), toggles the empty-state panel and redraws MyAdapter. The
 * pull callbacks and onRestart set page and isRefresh before calling setData; the worker reads
 * page and the handler reads isRefresh. getView turns each row's numeric codes into readable
 * labels.
 */
package com.fz.car.usercenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fz.car.usercenter.entity.MyPoints;
import com.fz.car.widget.Loading;
import com.fz.car.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的积分
 */
public class MyPointsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	User user;
	/**
	 * The worker in setData writes this reply map just before it sends message 0, and the handler
	 * reads it; the handler uses the keys status and data.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();// 接口获取结果

	private ListView listview;
	MyAdapter myAdapter;
	private PullToRefreshView pullToRefreshView;
	/**
	 * Rows shown by the adapter. A refresh load swaps in the returned list, or an empty list when
	 * the reply has none, so it is never null.
	 */
	ArrayList<MyPoints> records = new ArrayList<MyPoints>();
	private TextView tv_title;
	/**
	 * Page number sent as Page. Page 1 is the first page; footer pulls raise it by one, and header
	 * pulls and onRestart set it back to 1.
	 */
	int page = 1;// 加载
	/**
	 * When true, the next successful load replaces records; when false, it appends. It starts
	 * false, so the load from onCreate appends to the empty list.
	 */
	boolean isRefresh;// 刷新
	LinearLayout ll_nodata;
	private TextView tv_nodata_tishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_insurance_order);
		MyApplication app = (MyApplication) getApplication();
		user = app.getUser_2();
		setControl();
		setData();
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的积分");
		listview = (ListView) findViewById(R.id.listview);
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.ptrv_refresh);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		tv_nodata_tishi = (TextView) findViewById(R.id.tv_nodata_tishi);
		tv_nodata_tishi.setText("亲,您还没积分哦!");

	}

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
				// The DAO call blocks only this worker thread. result is replaced before the
				// message is sent, so the handler reads this reply.
				result = commonDao.getPointsList(hashMap);
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Loading.dismiss();
			switch (msg.what) {
			case 0:
				// status is unboxed directly, so the reply must hold an Integer under status. Only
				// -99 (toast) and 0 (update the list) act; any other value leaves the list
				// unchanged.
				int status = (Integer) result.get("status");
				switch (status) {
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					if (isRefresh) {
						records = (ArrayList<MyPoints>) result.get("data");
						if (records == null) records = new ArrayList<MyPoints>();
					} else {
						ArrayList<MyPoints> tempList = (ArrayList<MyPoints>) result.get("data");
						if (tempList != null && tempList.size() != 0)
							records.addAll(tempList);
					}
					// For example, a footer load with no rows leaves a 10-item list in place, so
					// the panel stays hidden. A refresh with no data leaves an empty list, so the
					// panel is shown.
					if (records == null || records.size() <= 0) {
						showTips();
					} else {
						ll_nodata.setVisibility(View.GONE);
					}
					myAdapter.notifyDataSetChanged();
					break;

				}
				break;
			}
		};
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rows are cleared first so an appending reload does not show them twice, and page 1 is
		// loaded again.
		records.clear();
		myAdapter.notifyDataSetChanged();
		page = 1;
		setData();

	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {

		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page advances before the request, so with page 1 shown a footer pull asks
				// for page 2. The footer indicator closes as soon as the thread starts, not when
				// the reply arrives.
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
				// Page 1 in replace mode makes the list show only the first page again.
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
			return records != null ? records.size() : 0;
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
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.mypoints_item, null);
				holder = new ViewHolder();
				holder.tv_consumetype = (TextView) convertView.findViewById(R.id.tv_cosume_type);
				holder.tv_points = (TextView) convertView.findViewById(R.id.tv_points);
				holder.tv_pointstype = (TextView) convertView.findViewById(R.id.points_type);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyPoints record = records.get(i);
			if (record != null) {
				// Consume codes: 1 is expense, 0 is income, 2 is return. Any other value sets no
				// text, so a reused row keeps its earlier label.
				if (record.getConsume() == 1) {
					holder.tv_consumetype.setText("消费类型:支出");
				} else if (record.getConsume() == 0) {
					holder.tv_consumetype.setText("消费类型:收入");
				} else if (record.getConsume() == 2) {
					holder.tv_consumetype.setText("消费类型:返还");
				}
				holder.tv_points.setText("积分:" + record.getIntegralCount());
				// The span starts at 3, the length of the 积分: prefix, so only the number is
				// colored. For 50 points the text is 积分:50 and indices 3 to 5 are colored.
				String str = holder.tv_points.getText().toString().trim();
				SpannableStringBuilder style = new SpannableStringBuilder(str);
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.organ)), 3, str.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.tv_points.setText(style);

				// Codes in the 100s cover registration and login, the 200s insurance, the 300s car
				// services, and 401 a used-car post. Codes not listed set no text.
				switch (record.getIntegralType()) {
				case 100:
					holder.tv_pointstype.setText("积分类型:注册积分");
					break;
				case 101:
					holder.tv_pointstype.setText("积分类型:日登陆积分");
					break;
				case 102:
					holder.tv_pointstype.setText("积分类型:连续一星期登陆");
					break;
				case 103:
					holder.tv_pointstype.setText("积分类型:连续一个月登陆 ");
					break;
				case 201:
					holder.tv_pointstype.setText("积分类型:保险积分");
					break;
				case 202:
					holder.tv_pointstype.setText("积分类型:取消保险扣除积分");
					break;
				case 203:
					holder.tv_pointstype.setText("积分类型:取消保险返还积分 ");
					break;
				case 204:
					holder.tv_pointstype.setText("积分类型:支付保险积分");
					break;
				case 301:
					holder.tv_pointstype.setText("积分类型:车务积分");
					break;
				case 302:
					holder.tv_pointstype.setText("积分类型:取消车务扣除积分");
					break;
				case 303:
					holder.tv_pointstype.setText("积分类型:取消车务返还积分");
					break;
				case 304:
					holder.tv_pointstype.setText("积分类型:支付车务积分");
					break;
				case 401:
					holder.tv_pointstype.setText("积分类型:发布二手车积分");
					break;
				}
				holder.tv_time.setText(record.getCreateTime());
				holder.tv_remark.setText("备注:" + record.getRemark());
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_consumetype;
			TextView tv_points;
			TextView tv_pointstype;
			TextView tv_time;
			TextView tv_remark;
		}
	}

}
