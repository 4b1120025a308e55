/*
 * Lists financing companies and opens a consultation screen for each. onCreate wires the
 * navigation buttons and the list, then setData shows a loading dialog and fetches page 1 of
 * company type "2" on a worker thread. The handler closes the dialog, appends the returned
 * companies to announcements and refreshes the adapter. Each row's button reports a scan through
 * postScan and starts FinanceConsultActivity with the company's extras. Before that, relative
 * "/Upload" paths in the brief are made absolute. Navigation clicks start MainActivity with an
 * item index and finish this screen.
 */
package com.fz.car.finance;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.car.BaseActivity;
import com.fz.car.MainActivity;
import com.fz.car.R;
import com.fz.car.dao.FinanceDao;
import com.fz.car.dao.Http;
import com.fz.car.finance.entity.FinanceCompany;
import com.fz.car.widget.Loading;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class FinanceMainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Package-visible so FinanceLoanActivity can finish this screen after a successful loan
	 * submission.
	 */
	static FinanceMainActivity _this;
	MyAdapter myAdapter;
	private TextView tv_title;
	private ListView listview;
	HashMap<String, Object> result = new HashMap<String, Object>();
	/**
	 * Backing list for MyAdapter. It is only appended to, and only on the main thread inside the
	 * handler.
	 */
	ArrayList<FinanceCompany> announcements = new ArrayList<FinanceCompany>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before branching, so the dialog closes for every outcome, including
			// network errors and unknown statuses.
			Loading.dismiss();
			switch (msg.what) {
			case 0: {
				switch ((Integer) result.get("status")) {
				case 0: {
					ArrayList<FinanceCompany> tempList = (ArrayList<FinanceCompany>) result.get("data");
					// Null or empty data leaves the list unchanged, but the adapter is still
					// notified.
					if (tempList == null || tempList.size() == 0) {
					}else
					announcements.addAll(tempList);
					myAdapter.notifyDataSetChanged();
					break;
				}
				case -99: {
					Toast.makeText(getApplicationContext(), "网络出现异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				}
				}
				break;
			}
			default:{
			}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this= this;
		setContentView(R.layout.activity_finance_main);
		// Caches images in memory and on disk, and decodes them as RGB_565, which takes 2 bytes
		// per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		setControl();
		setData();
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("车贷");
		// The back arrow is hidden; this screen is left through the navigation buttons, which
		// finish it.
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

		listview = (ListView) findViewById(R.id.listview);
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
	}

	public void setData() {
		Loading.showLoading(this, false,Configuration.ORIENTATION_PORTRAIT);
		new Thread(new Runnable() {
			@Override
			public void run() {
				FinanceDao commonDao = FinanceDao.getInstance();
				HashMap<String,String> map=new HashMap<String,String>();
				// Only page 1 is requested; no further pages are loaded in this class.
				map.put("CompanyType","2");
				map.put("Page","1");
				result = commonDao.getFinanceCompany(map);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// The layout, icon and label of each navigation entry map to the same index: home 0,
		// merchant 1, mine 2, msg 3. Because the intent is created up front, any click starts
		// MainActivity and finishes this screen.
		Intent intent = new Intent(this, MainActivity.class);
		int id = v.getId();
		switch (id) {
		case R.id.ll_home:
		case R.id.iv_home:
		case R.id.tv_home:
			intent.putExtra("item", "0");
			break;
		case R.id.ll_merchant:
		case R.id.iv_merchat:
		case R.id.tv_merchat:
			intent.putExtra("item", "1");
			break;
		case R.id.ll_mine:
		case R.id.iv_mine:
		case R.id.tv_mine:
			intent.putExtra("item", "2");
			break;
		case R.id.ll_msg:
		case R.id.iv_msg:
		case R.id.tv_msg:
			intent.putExtra("item", "3");
			break;
		}
		if(intent!=null){
			startActivity(intent);
			finish();
		}
	}
	
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return announcements.size();
		}

		@Override
		public Object getItem(int i) {
			// Neither value is used; getView reads announcements by position directly.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}
		
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only when
			// a row is first inflated.
			if(view==null){
				view = inflater.inflate(R.layout.insurancemain_item,null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_intro = (TextView) view.findViewById(R.id.tv_intro);
				holder.tv_shengbao = (TextView) view.findViewById(R.id.tv_shenbao);
				holder.iv_logo=(ImageView) view.findViewById(R.id.iv_logo);
				view.setTag(holder);
			}
			else{
				holder = (ViewHolder) view.getTag();
			}
			
			// Declared final so the click listener below captures this row's company.
			final FinanceCompany announcement = announcements.get(i);
			
			holder.tv_name.setText(announcement.getCompanyName());
			holder.tv_intro.setText(announcement.getCompanyAbstract());
			
			// The logo path is relative, so the host is prepended. Rows with no logo clear what
			// the recycled view last showed.
			if(announcement.getCompanyLogo()!=null){
				String logo="http://manage.autoportal.example"+announcement.getCompanyLogo();
				imageLoader.displayImage(logo, holder.iv_logo, options);
			}else{
				imageLoader.displayImage(null, holder.iv_logo, options);
			}
			
			holder.tv_shengbao.setText("咨询");
			// Each bind replaces the listener on a recycled row, so a click always uses the
			// company currently shown.
			holder.tv_shengbao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Runs on its own thread and is not awaited, so the consultation screen opens
					// whether or not the report succeeds.
					postScan();
					Intent intent = new Intent(FinanceMainActivity.this,FinanceConsultActivity.class);
					intent.putExtra("tel", announcement.getContactsMobile());
					intent.putExtra("CompanyName", announcement.getCompanyName());
					intent.putExtra("CompanyID", String.valueOf(announcement.getCompanyID()));
					String brief = announcement.getCompanyBrief();
					brief = brief.replace("/Upload", "http://manage.autoportal.example/Upload");
					intent.putExtra("CompanyBrief",brief);
					intent.putExtra("CompanyLogo",announcement.getCompanyLogo());
					startActivity(intent);
				}
			});
			
			return view;
		}
		
		class ViewHolder {
			TextView tv_name;
			TextView tv_intro;
			TextView tv_shengbao;
			ImageView iv_logo;
		}
	}
	
	/**
	 * Written by the postScan worker thread with the value returned by Http.postFileImage.
	 */
	int result_status;
	/**
	 * Reports a consultation click to the server.
	 */
	public void postScan(){
		new Thread(new Runnable() {
		     public void run() {
		    	 HashMap<String, String> maps = new HashMap<String, String>();
		    	 String fileUrl = "http://api.autoportal.example/loan/loan.ashx?action=scan";
		    	 result_status = Http.postFileImage(fileUrl, null, maps);
		   }}).start();
	}
	
}
