/*
 * Shows the used-car listing screen: a four-tab pager of listing fragments under a styled tab
 * strip, a title bar with search and add buttons, and a bottom bar that sends the user back to
 * MainActivity. onCreate inflates the layout and reads display metrics before setControl wires
 * every view, because the tab styling needs those metrics. Pressing add starts a background count
 * request. Its reply map is stored in result and read on the main thread by handler, which either
 * opens the add-car screen or shows a limit message.
 */
package com.fz.car.usedcar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseFragmentActivity;
import com.fz.car.MainActivity;
import com.fz.car.R;
import com.fz.car.dao.UserCarDao;
import com.fz.car.usercenter.AddUseCarActivity;
import com.fz.car.utily.ToastUtil;
import com.fz.car.widget.PagerSlidingTabStrip;

import java.util.HashMap;

public class UsedCarMainActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView tv_title;

	/**
	 * Read in onCreate before setControl runs, because setTabsValue needs it to turn dp and sp
	 * sizes into pixels.
	 */
	private DisplayMetrics dm;
	private PagerSlidingTabStrip tabs;
	private DefaultFragment defaultFragment;//排序fragment
	private TimeFragment timeFragment;
	private LiChengFragment lichengFragment;
	private PriceFragment priceFragment;

	ViewPager mPager;
	/**
	 * Set by the bottom-bar branches of onClick so the screen closes after starting MainActivity;
	 * nothing in this class resets it to false.
	 */
	boolean isFinish;

	/**
	 * Written by the worker thread in getMyusedcarCount and read by handler after the message that
	 * thread sends; the empty map is only there until the first reply arrives.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercar_main);
		dm = getResources().getDisplayMetrics();
		setControl();
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.iv_add).setOnClickListener(this);
		findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
		tv_title.setText("二手车");
		findViewById(R.id.iv_search).setOnClickListener(this);
		findViewById(R.id.iv_back).setVisibility(View.GONE);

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
		
		
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPager = (ViewPager) findViewById(R.id.pager);
		// ViewPager raises limits below 1 to 1, so the pages next to the current one are still
		// created and kept.
		mPager.setOffscreenPageLimit(0);
		mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// The strip takes its titles and page count from the adapter set just above, so the
		// adapter must be attached first.
		tabs.setViewPager(mPager);
		setTabsValue();
	}

	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.TRANSPARENT);
		// Example: at a display density of 2.0, the 1dp underline becomes 2px and the 4dp
		// indicator becomes 8px; the int cast drops any fraction.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1f, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 4f, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 16f, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#45c01a"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#45c01a"));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(Color.TRANSPARENT);

	}

	/**
	 * Supplies four pages, one per listing order, and titles them by position from the titles
	 * array.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private final String[] titles = { "默认", "时间", "里程", "价格" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter asks for a position only when its fragment manager holds no
			// fragment for it yet; the activity fields keep one instance per page, so a repeated
			// request returns the same fragment. Positions stay within 0 to 3 because getCount
			// returns 4.
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (defaultFragment == null)
					defaultFragment = new DefaultFragment();
				fragment = defaultFragment;
				break;
			case 1:
				if (timeFragment == null)
					timeFragment = new TimeFragment();
				fragment = timeFragment;
				break;
			case 2:
				if (lichengFragment == null)
					lichengFragment = new LiChengFragment();
				fragment = lichengFragment;
				
				break;
			case 3:
				if (priceFragment == null)
					priceFragment = new PriceFragment();
				fragment = priceFragment;

				break;
			default:
				break;
			}
			return fragment;
		}
	}

	/**
	 * Runs the count lookup on a new thread, keyed by the logged-in user's ID, then posts message
	 * 0 so handler reads result on the main thread. Each press of add starts another thread.
	 */
	public void getMyusedcarCount(){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				UserCarDao dao = UserCarDao.getInstance();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("UserID", String.valueOf(MyApplication.getInstance().getUser_2().getUserID()));
				result = dao.getUsedCarCount(map);
				// The message goes out only after result is assigned, so handler reads the new
				// map.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Only branches that build an intent reach startActivity below; the add button builds none
		// and waits for handler instead.
		switch (v.getId()) {
		case R.id.iv_search://搜索
			intent = new Intent(this, UseCarSearchActivity.class);
			break;
		case R.id.iv_add://添加
			getMyusedcarCount();
			break;
		case R.id.ll_home:
		case R.id.iv_home:
		case R.id.tv_home:
			isFinish = true;
			intent = new Intent(this, MainActivity.class);
			// The "item" extra carries which bottom-bar entry was pressed, from "0" for home to
			// "3" for messages; the layout, icon and label of each entry share one branch.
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
			if (isFinish)
				finish();
			// The transition is applied to this start whether or not the screen finishes.
			overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
		}
	}
	
	/**
	 * Created when the activity object is constructed, so it is bound to the main thread's looper
	 * and may touch the UI.
	 */
	private Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:	
					// Status -99 shows a network-error toast, and status 0 carries the user's
					// listing count as text in msg; any other status does nothing.
					int status = (Integer) result.get("status");
					switch (status) {
					case -99:
						Toast.makeText(getApplicationContext(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
						return;
					case 0:
						MyApplication.usercarcount = Integer.parseInt((String) result.get("msg"));
						// Example: a msg of "1" stores 1 and opens AddUseCarActivity, while "2"
						// stores 2 and shows the two-listing limit toast. The count is saved to
						// MyApplication.usercarcount before the check in either case.
						if(MyApplication.usercarcount < 2){
							Intent intent = new Intent(UsedCarMainActivity.this,AddUseCarActivity.class);
							startActivity(intent);
						}else{
							ToastUtil.show(UsedCarMainActivity.this, "亲,最多只能发布2条信息!");
						}
						
						return;
						default:
						return;

					}
			}
		}
	};
}
