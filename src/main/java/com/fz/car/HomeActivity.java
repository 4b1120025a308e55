/*
 * Home screen that loads advertisement images on a background thread, shows them in a carousel,
 * and sends icon taps to feature screens. setNetData fills advertImages and posts message 1. The
 * handler then builds AdvertImageAdapter over that shared list and, when there is more than one
 * image, calls initFlowView. That method's thread posts message 10 every 3.5 seconds to move the
 * carousel forward. Back presses go through a two-press exit check kept in flag and time.
 */
package com.fz.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.fz.car.chewudaili.CheWuMainActivity;
import com.fz.car.dao.CommonDao;
import com.fz.car.entity.AdvertImage;
import com.fz.car.exhibition.CarExhibitionSignupActivity;
import com.fz.car.finance.FinanceMainActivity;
import com.fz.car.insurance.InsuranceMainActivity;
import com.fz.car.roadcondition.RoadMainActivity;
import com.fz.car.usedcar.UsedCarMainActivity;
import com.fz.car.utily.ToastUtil;
import com.fz.car.weizhang.WeiZhangMainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

/**
 * 首页
 */
public class HomeActivity extends Activity implements AbsListView.OnScrollListener, View.OnClickListener{
	
	/**
	 * The loader thread replaces this list; the handler and the adapter read it on the main
	 * thread.
	 */
	ArrayList<AdvertImage> advertImages=new ArrayList<AdvertImage>();			//广告
	ViewFlow vf_advert;															//轮播控件
	CircleFlowIndicator vf_incdr;												//指示器
	/**
	 * Set by the carousel thread on its first run, so a later message 1 does not start a second
	 * ticker.
	 */
	boolean isFlowViewRun=false;												//轮播停止
	/**
	 * Runs on the main thread; background threads only post message codes here, so every view
	 * change happens on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				int position=vf_advert.getSelectedItemPosition();
				// Wraps to the first slide after the last one, e.g. with 3 images, position 2
				// becomes (2+1)%3 = 0.
				vf_advert.setSelection((position+1)%advertImages.size());
				break;
			case 1:
				// The adapter is built only after the data arrives, so getCount sees the loaded
				// list.
				AdvertImageAdapter advertImageAdapter = new AdvertImageAdapter(HomeActivity.this);
				vf_advert.setAdapter(advertImageAdapter);
				// The indicator and auto-scroll need at least two slides; a single image stays
				// still with the indicator hidden.
				if(advertImages.size()>1){
					vf_advert.setFlowIndicator(vf_incdr);
					vf_incdr.setVisibility(View.VISIBLE);
					initFlowView();//广告轮播
				}else{
					vf_incdr.setVisibility(View.GONE);
				}
				break;
			// Catches the -1 posted on a failed load, so a failed request leaves the carousel
			// empty and shows no message.
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_chat);
		setControl();
		setNetData();
	}
	/**
	 * Binds the carousel views before setNetData runs, because the handler uses them when the data
	 * arrives.
	 */
	public void setControl() {
		vf_advert=(ViewFlow)findViewById(R.id.vf_home);
		vf_incdr=(CircleFlowIndicator)findViewById(R.id.vf_ind_home);
		
		findViewById(R.id.iv_baoxian).setOnClickListener(this);
		findViewById(R.id.iv_jinrong).setOnClickListener(this);
		findViewById(R.id.iv_weizhang).setOnClickListener(this);
		findViewById(R.id.iv_shangcheng).setOnClickListener(this);
		findViewById(R.id.iv_xiaoxi).setOnClickListener(this);
		findViewById(R.id.iv_lukuang).setOnClickListener(this);
		findViewById(R.id.iv_ershouche).setOnClickListener(this);
		findViewById(R.id.iv_chewudaili).setOnClickListener(this);
	}
	private void initFlowView(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the first ticker to start enters the loop.
				if(!isFlowViewRun){
					isFlowViewRun=true;
					// The loop checks for destruction only after each sleep, so one more tick may
					// be posted after the activity is destroyed.
					while(!isDestroyed()){
						try {
							// Interval between slides, in milliseconds.
							Thread.sleep(3500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.sendEmptyMessage(10);
					}
				}
			}
		}).start();
	}
	public void setNetData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request runs off the main thread; the result map holds "status" (0 on
				// success) and "data" (the image list).
				CommonDao dao=CommonDao.getInstance();
				HashMap<String,String> map=new HashMap<String,String>();
				map.put("AdType", "1");
				HashMap<String,Object> result= dao.geteAdvertImage(map);
				if((Integer)result.get("status")==0){
					advertImages=(ArrayList<AdvertImage>)result.get("data");
					// A null list posts nothing, so the carousel stays empty.
					if(advertImages!=null){
						handler.sendEmptyMessage(1);
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	/**
	 * Empty callbacks required by AbsListView.OnScrollListener.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onClick(View v) {
		// Stays null for the two items that show a "coming soon" toast, so startActivity is
		// skipped for them.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_baoxian:
			intent = new Intent(HomeActivity.this, InsuranceMainActivity.class);
			break;
		case R.id.iv_jinrong:
			intent = new Intent(HomeActivity.this, FinanceMainActivity.class);
			break;
		case R.id.iv_shangcheng:
			Toast.makeText(getApplicationContext(), "此功能正在开发中...敬请期待!", Toast.LENGTH_SHORT).show();
			break;
		case R.id.iv_xiaoxi:
			Toast.makeText(getApplicationContext(), "此功能正在开发中...敬请期待!", Toast.LENGTH_SHORT).show();
			break;
		case R.id.iv_ershouche:
			intent = new Intent(HomeActivity.this, UsedCarMainActivity.class);
			break;
		case R.id.iv_weizhang:
			intent = new Intent(HomeActivity.this, WeiZhangMainActivity.class);
			break;
		case R.id.iv_lukuang:
			intent = new Intent(HomeActivity.this, RoadMainActivity.class);
			break;
		case R.id.iv_chewudaili:
			intent = new Intent(HomeActivity.this, CheWuMainActivity.class);
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
	/**
	 * 广告图片适配器
	 */
	private class AdvertImageAdapter extends BaseAdapter {
		/**
		 * The options cache each bitmap in memory and on disk and decode it as RGB_565, which uses
		 * two bytes per pixel instead of four.
		 */
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		private LayoutInflater mInflater;
		DisplayImageOptions options;
		private Context context;

		public AdvertImageAdapter(Context context) {
			mInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
			this.context = context;
			options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		}

		@Override
		public int getCount() {
			// Reads the activity's list directly, so the count matches whatever advertImages holds
			// when the view asks.
			return advertImages != null ? advertImages.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Items are identified only by their position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			// Reuses the recycled view when one is passed in and inflates a new one only when none
			// is given.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_advertimage, null);
			}
			final ImageView imageView = (ImageView) convertView.findViewById(R.id.imgView);
			AdvertImage advertImage=advertImages.get(position);
			advertImage.getAdUrl();
			// The photo path is relative and is added to a fixed host prefix; a missing path shows
			// the launcher icon instead.
			if (advertImage.getAdPhoto() != null) {
				imageLoader.displayImage("http://manage.example"+advertImage.getAdPhoto(), imageView,options);
			} else {
				imageView.setImageResource(R.drawable.ic_launcher);
			}
			//添加点击事件
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(HomeActivity.this, CarExhibitionSignupActivity.class);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	/**
	 * Time of the first back press, used to measure the two-second window.
	 */
	long time;
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen resets the exit check, so the next back press only shows the
		// warning.
		flag = 1;
	}
	/**
	 * 1 means no back press is pending; 2 means one press was made at time.
	 */
	int flag = 1;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: a press at t=0 shows the warning and sets flag to 2. A second press at t=1500
		// finishes the activity. A second press at t=2500 is over 2000 ms, so it restarts the
		// window at 2500 and warns again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flag == 1) {
				time = System.currentTimeMillis();
				flag++;
				ToastUtil.show(getApplicationContext(), "再按一次退出应用");
				return true;
			} else if (flag == 2) {
				if ((System.currentTimeMillis() - time) > 2000) {
					flag = 1;
					time = System.currentTimeMillis();
					flag++;
					ToastUtil.show(getApplicationContext(), "再按一次退出应用");
					return true;
				}
				// After finish() the key event still goes on to the superclass.
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
