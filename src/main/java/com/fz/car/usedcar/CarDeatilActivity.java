/*
 * Copies the intent's carid into the static CarID before the base onCreate runs, then builds three
 * tabs over a ViewPager. Its adapter creates each page fragment on first request and keeps it in a
 * field. The tab strip is styled in code: tabs stretched to fill the width, no dividers, a 1 dp
 * underline, a 4 dp green indicator, and 16 sp text with the selected tab in the same green.
 */
package com.fz.car.usedcar;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.fz.car.BaseFragmentActivity;
import com.fz.car.R;
import com.fz.car.widget.PagerSlidingTabStrip;

/**
 * 二手车详情: 基本信息/漆面修复/损伤 三页, 与二手车列表同样以标签栏+ViewPager展示.
 * 三页都从静态 CarID 读取车辆编号, 所以 CarID 须在页面创建之前赋值.
 */
public class CarDeatilActivity extends BaseFragmentActivity {

	public static String CarID;
	private TextView tv_title;
	private PagerSlidingTabStrip tabs;
	ViewPager mPager;
	private CarBasicMsgFragment basicMsgFragment;//基本信息
	private CarRequireFragment requireFragment;//修复
	private CarInjureFragment injureFragment;//损伤

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, because a restored activity recreates its fragments there and
		// they read CarID.
		CarID = getIntent().getStringExtra("carid");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_deatil);
		setControl();
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("车辆详情");
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPager = (ViewPager) findViewById(R.id.pager);
		// 三页都保留, 来回切换时不重新加载
		mPager.setOffscreenPageLimit(2);
		mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		tabs.setViewPager(mPager);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.TRANSPARENT);
		// dp and sp sizes are converted to pixels with the device's display metrics, so they look
		// the same on any density.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm));
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, dm));
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, dm));
		tabs.setIndicatorColor(Color.parseColor("#45c01a"));
		tabs.setSelectedTextColor(Color.parseColor("#45c01a"));
		tabs.setTabBackground(0);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		private final String[] titles = { "基本信息", "漆面修复", "损伤" };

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
			switch (position) {
			case 0:
				// Cached so the same instance comes back. The adapter calls getItem only when the
				// fragment manager has no fragment yet for that position.
				if (basicMsgFragment == null)
					basicMsgFragment = new CarBasicMsgFragment();
				return basicMsgFragment;
			case 1:
				if (requireFragment == null)
					requireFragment = new CarRequireFragment();
				return requireFragment;
			// Any position past 1 gets the damage page. getCount limits positions to 0..2.
			default:
				if (injureFragment == null)
					injureFragment = new CarInjureFragment();
				return injureFragment;
			}
		}
	}
}
