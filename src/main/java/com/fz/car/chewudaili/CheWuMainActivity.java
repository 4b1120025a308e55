/*
 * Lists the available car-service items and routes the user to their detail, booking or process
 * screens. onCreate builds the image options and sets the static _this. setControl then binds the
 * adapter, and after that setDate fetches the list on a worker thread. The worker stores the
 * response in the shared result map and posts message 0. The handler reads the map on the UI
 * thread and appends the items to announcements, which the adapter draws from.
 */
package com.fz.car.chewudaili;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.chewu.entity.CheWuMain;
import com.fz.car.dao.CheWuDao;
import com.fz.car.widget.Loading;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class CheWuMainActivity extends BaseActivity{

	private TextView tv_title;
	private ListView listview;
	MyAdapter myAdapter;
	DisplayImageOptions options;
	/**
	 * Backing list for the adapter; only the handler, on the UI thread, adds to it.
	 */
	ArrayList<CheWuMain> announcements = new ArrayList<CheWuMain>();
	/**
	 * Response map from CheWuDao. The worker thread replaces it and the handler reads it after
	 * message 0. It holds an Integer "status" and, on success, an ArrayList under "data".
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	static CheWuMainActivity _this;
	ImageLoader imageLoader;  // 图片延迟Loader
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader=ImageLoader.getInstance();
		_this = this;
		// Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
		// pixel against 4 for ARGB_8888. The avatar placeholder is shown when a load fails or the
		// URI is empty.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.mini_avatar_shadow)
				.showImageForEmptyUri(R.drawable.mini_avatar_shadow)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		setContentView(R.layout.activity_chewumain);
		setControl();
		setDate();
	}
	public void setControl(){
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText("车务代理");
		listview = (ListView) findViewById(R.id.listview);
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			   Intent intent=new Intent(CheWuMainActivity.this, CheWuServiceDelActivity.class);
			   // The whole CheWuMain at the tapped position is passed as the "msg" extra, so that
			   // type must be Serializable or Parcelable.
			   intent.putExtra("msg", announcements.get(position));
			   startActivity(intent);
	    		
				
			}
		});
	}
	public void setDate(){
		Loading.showLoading(CheWuMainActivity.this, false, Configuration.ORIENTATION_PORTRAIT);	
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				CheWuDao dao=CheWuDao.getInstance();
				dao.getCheWuDaiLiMain(param);
				result = dao.getCheWuDaiLiMain(param);
				handler.sendEmptyMessage(0);
					
			}
		}).start();
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The loading overlay is dismissed before the switch, so every message removes it,
			// whatever its status.
			Loading.dismiss();
			switch (msg.what) {
			case 0:
				// Status 0 appends the returned list; a null or empty list adds nothing. Status
				// -99 shows a network-error toast, and any other status does nothing. Items are
				// appended, not replaced, so calling setDate twice would list them twice.
				int status=(Integer)result.get("status");
				switch (status) {				
				case 0://请求成功
					ArrayList<CheWuMain> tempList = (ArrayList<CheWuMain>) result.get("data");
					if(tempList!=null&&tempList.size()!=0)
						announcements.addAll(tempList);
					myAdapter.notifyDataSetChanged();
					break;				
				case -99://异常
					Toast.makeText(getApplicationContext(), "网络出现异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}
		}
	};
	
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {

			return announcements.size();
		}

		/**
		 * getItem returns null and getItemId returns 0 for every row; lookups by position go
		 * straight to announcements instead.
		 */
		@Override
		public Object getItem(int i) {

			return null;
		}

		@Override
		public long getItemId(int i) {

			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Rows are recycled. A new row is inflated and its views cached in a ViewHolder tag
			// only when the passed view is null; otherwise the cached views are reused.
			if (view == null) {
				view = inflater.inflate(R.layout.chewumain_item,
						null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
				holder.tv_yuyue = (TextView) view.findViewById(R.id.tv_yuyue);
				holder.tv_zblc=(TextView) view.findViewById(R.id.tv_zblc);
				holder.iv_logo=(ImageView)view.findViewById(R.id.iv_logo);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			final CheWuMain  announcement = announcements.get(i);
			holder.tv_name.setText(announcement.getServiceName());
			holder.tv_price.setText("￥"+announcement.getServicePrice());
			// A non-empty path is appended to the host string; an empty one cancels the recycled
			// row's load and shows the placeholder.
			if(announcement.getServiceImage()!=null&&!announcement.getServiceImage().equals("")){
				imageLoader.displayImage("http://manage.carpartner.example" + announcement.getServiceImage(), holder.iv_logo, options);
			}else{
				imageLoader.displayImage(null, holder.iv_logo, options);
			}
			
			
			// Listeners are set again on every bind, so a recycled row opens the screen for the
			// item it now shows, not the one it was first built for. Both buttons pass the item's
			// ServiceID and ServiceName.
			holder.tv_yuyue.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(CheWuMainActivity.this,CheWuYuYueActivity.class);
					intent.putExtra("ServiceID", announcement.getServiceID());
					intent.putExtra("ServiceName", announcement.getServiceName());
					startActivity(intent);
					
				}
			});
			
			holder.tv_zblc.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(CheWuMainActivity.this,CheWuSActivity.class);
					intent.putExtra("ServiceID", announcement.getServiceID());
					intent.putExtra("ServiceName", announcement.getServiceName());
					startActivity(intent);
					
				}
			});
			
			return view;
		}

		class ViewHolder {
			TextView tv_name, tv_price, tv_yuyue, tv_zblc;
			ImageView iv_logo;
		}

	}
	
	
	

}
