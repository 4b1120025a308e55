/*
 * Shows the shop screen: a ViewPager of four fragment tabs styled through a PagerSlidingTabStrip,
 * plus a title-bar button that opens a MerchantPickPopupWindow. onCreate reads the display metrics
 * before setControl because setTabsValue converts its dp and sp sizes with them. The activity is
 * the click listener for the title button, and the same onClick also handles several popup-related
 * ids. getMyusedcarCount runs a DAO request on a worker thread, stores the returned map in result
 * and signals handler, which reads that map on the main thread.
 */
package com.fz.car.merchant;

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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseFragmentActivity;
import com.fz.car.R;
import com.fz.car.dao.UserCarDao;
import com.fz.car.pop.MerchantPickPopupWindow;
import com.fz.car.widget.PagerSlidingTabStrip;

import java.util.HashMap;

/**
 *
 *商城主页面
 */
public class MerchantMainActivity extends BaseFragmentActivity implements View.OnClickListener{

    private DisplayMetrics dm;
    private TextView tv_title;
    private PagerSlidingTabStrip tabs;
	ViewPager mPager;
	MerchantPickPopupWindow pickPop;//标签弹出
	private HotFragment hotFragment;//热门
	private SaleCountFragment saleCountFragment;//销量
	private PriceFragment priceFragment;//价格
	private PersonsFragment personsFragment;//人气 
	boolean isFinish;
	/**
	 * Written by the worker thread in getMyusedcarCount and read by handler after message 0; it
	 * starts as an empty map.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
    

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_main);
             
        // The metrics feed TypedValue.applyDimension in setTabsValue: at a density of 2, the 1 dp
        // underline becomes 2 px and the 4 dp indicator 8 px, and the 16 sp text becomes 32 px
        // when the scaled density is also 2.
        dm = getResources().getDisplayMetrics();
        
        // 设置参数
        setControl();

    }
    
    /**
     * 设置参数
     */
    public void setControl() {
    	tv_title = (TextView) findViewById(R.id.tv_title);
    	tv_title.setText("商城");
    	findViewById(R.id.tv_search).setOnClickListener(this);
    	findViewById(R.id.tv_search).setVisibility(View.VISIBLE);//筛选
    	((TextView) findViewById(R.id.tv_search)).setText("筛选");

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPager = (ViewPager) findViewById(R.id.pager);
		// ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
		// built ahead of time.
		mPager.setOffscreenPageLimit(0);

		mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

		tabs.setViewPager(mPager);
		setTabsValue();
    }
   

    /**
     * 对PagerSlidingTabStrip的各项属性进行赋值。
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
         tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(Color.parseColor("#ff9600"));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColor(Color.parseColor("#ff9600"));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
    }
    /**
     * Supplies the tab titles and lazily built fragments; getCount follows the length of titles,
     * so the four switch cases in getItem must stay in step with it.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

		private final String[] titles = { "热门", "销量", "人气", "价格" };
		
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
			// FragmentPagerAdapter calls getItem only when it has no fragment for a position yet,
			// and the cached fields keep one instance per tab. Positions follow titles, so
			// position 2 (人气) gives personsFragment and 3 (价格) priceFragment; the default null
			// case is not reached while getCount is 4.
			Fragment f = null;
			switch (position) {
			case 0:
				if (hotFragment == null) {
					hotFragment = new HotFragment();
				}
				f = hotFragment;
				break;
			case 1:
				if (saleCountFragment == null) {
					saleCountFragment = new SaleCountFragment();
				}
				f = saleCountFragment;
				break;
			case 2:
				if (personsFragment == null) {
					personsFragment = new PersonsFragment();
				}
				f = personsFragment;
				break;
			case 3:
				if (priceFragment == null) {
					priceFragment = new PriceFragment();
				}
				f = priceFragment;
				break;
			default:
				break;
			}

			return f;
		}
    }
    
    
    /**
     * 设置获取数量
     */
    public void getMyusedcarCount() {
		// The DAO call runs off the main thread, and the handler is sent what 0 only after result
		// has been replaced.
		new Thread(new Runnable() {
			public void run() {
				UserCarDao commonDao = UserCarDao.getInstance();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("UserID", String.valueOf(MyApplication.getInstance().getUser_2().getUserID()));
				result = commonDao.getUsedCarCount(params);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

    /**
     * 处理返回
     */
    private Handler handler = new Handler() {
        // The Handler is built on the thread that creates the activity, so this runs on the main
        // thread where a Toast can be shown; status -99 is the only value that produces a message.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int status = (Integer) result.get("status");
                    switch (status) {
                        case -99:
                            Toast.makeText(getApplicationContext(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			// The popup is created on the first tap and reused afterwards, anchored to the title
			// view at bottom center.
			if (pickPop == null)
				pickPop = new MerchantPickPopupWindow(this);
			pickPop.showAtLocation(tv_title, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.iv_back:
			// The ids below are not registered in setControl; each one dismisses the popup, and
			// iv_back also finishes the activity.
			pickPop.dismiss();
			finish();
			break;
		case R.id.rl_left:			
			pickPop.dismiss();
			break;
		case R.id.tv_confirm:			
			pickPop.dismiss();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is left to the shell, MainActivity, which asks for a second back before the app leaves.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super skips this activity's default BACK handling.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
