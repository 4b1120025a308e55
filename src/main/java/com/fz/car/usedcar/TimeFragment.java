/*
 * Lists used cars ordered by time in a pull-to-refresh list and loads them page by page on a
 * background thread. onCreate creates the adapter and fires the first request, and setControl, run
 * from onActivityCreated, binds the views and loading overlay. Header and footer pulls update page
 * and isRefresh on the main thread before calling setData, whose thread hands the reply to the
 * handler. The handler hides the overlay, swaps or grows announcements and refreshes the adapter,
 * which reads that field for each row and click.
 */
package com.fz.car.usedcar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.car.R;
import com.fz.car.dao.Tools;
import com.fz.car.dao.UserCarDao;
import com.fz.car.usercenter.entity.MyUseCar;
import com.fz.car.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

//时间
public class TimeFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener{
	private ListView listview;
    private PullToRefreshView pullToRefreshView;
    AnimationDrawable animationDrawable;
	LinearLayout ll_float;
	LinearLayout ll_bg;
	ImageView loadingImageView;
	DisplayImageOptions options;
	HashMap<String, Object> result = new HashMap<String, Object>();
	/**
	 * The displayed rows. The handler replaces or extends this list, always on the main thread,
	 * where the adapter reads it too.
	 */
	ArrayList<MyUseCar> announcements = new ArrayList<MyUseCar>();
	/**
	 * Captured by the next setData call as its mode; only a header pull sets it true.
	 */
	boolean isRefresh = false;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Only the first setControl call shows the loading overlay; if the view is rebuilt later, the
	 * overlay stays hidden.
	 */
	boolean isFirst = true;
	MyAdapter myAdapter;
	/**
	 * Page of the latest request, starting at 1. Example: after two footer pulls it is 3, and a
	 * header pull sets it back to 1. If the first load (page 1, mode 0) fails, it falls to 0 and
	 * the next footer pull requests page 1 again.
	 */
	int page = 1;
	/**
	 * Built on the main thread, so handleMessage runs there and may update views. Message 0
	 * carries the reply.
	 */
	private Handler handler=new Handler(){  
		public void handleMessage(Message msg){  
			// The animation is stopped and the overlay hidden for every message; statuses other
			// than -99 and 0 cause nothing else. The reply needs an Integer under "status".
			animationDrawable.stop();
			ll_float.setVisibility(View.GONE);
		  switch(msg.what){
		  case 0:
			  result = (HashMap<String, Object>) msg.obj;
			  int status = (Integer)result.get("status");
			  switch(status){
			  case -99://网络异常,请稍候再试
				  // A failed load-more page is asked for again on the next pull.
				  if (msg.arg1 == 0 && msg.arg2 == page) page--;
				  if (getActivity() != null) Toast.makeText(getActivity(),"网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
				  break;
			  case 0:
				  // A header pull swaps in the new list (an empty list when it has no data), and paging
				  // starts over from it. getCount reads the field, so the adapter follows the swap.
				  if(msg.arg1 == 1){
					announcements = result.get("data") == null ? new ArrayList<MyUseCar>() : (ArrayList<MyUseCar>) result.get("data");
					page = 1;
				  }else{
					ArrayList<MyUseCar> tempList =  (ArrayList<MyUseCar>) result.get("data");
					// A footer pull appends. A null or empty page, or one past the current page (a
					// refresh has started over since), changes nothing.
					if(tempList!=null&&tempList.size()!=0&&msg.arg2 <= page){
						announcements.addAll(tempList);
					}
				  }
				  myAdapter.notifyDataSetChanged();
				  break;
			  }
			break;
		
		  }
		 }  
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.time_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setControl();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once and reused by all row image loads; RGB_565 uses two bytes per pixel rather
		// than four.
		options = new DisplayImageOptions.Builder() // DisplayImageOption.Builder类并提供了各种参数的配置
		.cacheInMemory(true) // 设置内存缓存
		.cacheOnDisc(true) // 设置sd卡缓存
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// The adapter is created before setControl sets it on the list. The first request (page 1,
		// mode 0) is sent before any view exists, and its reply is added to the empty list.
		myAdapter=new MyAdapter();
		setData();
	}
	
	public void setControl(){
		// The pull view comes from the fragment's view, but the overlay and the list are found
		// through the activity.
		pullToRefreshView = (PullToRefreshView) getView().findViewById(R.id.ptrv_refresh);
		ll_float = (LinearLayout)getActivity().findViewById(R.id.ll_float_time);
		ll_bg = (LinearLayout)getActivity().findViewById(R.id.ll_bg_time);
		ll_bg.getBackground().setAlpha(0);
		loadingImageView = (ImageView) getActivity().findViewById(R.id.loadingImageView_time); 
	    // The loading image must have an AnimationDrawable background; the handler stops it once a
	    // reply arrives.
	    animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
	    if(isFirst){
		    ll_float.setVisibility(View.VISIBLE);
			ll_bg.setVisibility(View.VISIBLE);
			loadingImageView.setVisibility(View.VISIBLE);
			animationDrawable.start();
			isFirst = false;
	    }else{
	    	ll_float.setVisibility(View.GONE);
			ll_bg.setVisibility(View.GONE);
			loadingImageView.setVisibility(View.GONE);
	    }
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listview = (ListView) getActivity().findViewById(R.id.listview_time);
		listview.setAdapter(myAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),CarDeatilActivity.class);
				// position indexes announcements directly.
				intent.putExtra("carid", String.valueOf(announcements.get(position).getCarID()));
				startActivity(intent);
			}
		});
	}
	
	/**
	 * The request runs off the main thread with the page and mode (arg1, 1 = refresh) of the call,
	 * and sends them with its reply to the handler, so overlapping pulls keep theirs apart. SortBy 1
	 * orders by time.
	 */
	public void setData(){
		final int mode = isRefresh ? 1 : 0, p = page;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				UserCarDao commonDao = UserCarDao.getInstance();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("SortBy", "1");//1是时间
				hashMap.put("Page", String.valueOf(p));
				handler.obtainMessage(0, mode, p, commonDao.getUserCar_P(hashMap)).sendToTarget();
			}
		}).start();
	}
	
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// After 1300 ms on the main thread the following page is fetched. The footer completes
		// right after the request starts, not when the reply arrives.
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
				// Paging restarts at 1 in refresh mode, so the reply replaces the list instead of
				// extending it.
				page = 1;
				isRefresh = true;
				setData();
				view.onHeaderRefreshComplete();
			}
        }, 1300);
	}
	
	private class MyAdapter extends BaseAdapter {

		/**
		 * Read from the activity when onCreate constructs the adapter, which requires the fragment
		 * to be attached by then.
		 */
		private LayoutInflater inflater = getActivity().getLayoutInflater();

		@Override
		public int getCount() {
			return announcements.size();
		}

		@Override
		public Object getItem(int i) {
			// getItem and getItemId return no data; rows are resolved from announcements by
			// position.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;
			// New rows are inflated and their views stored in a ViewHolder tag, and recycled rows
			// reuse it, so each row view looks its children up only once.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.usercar_main_item, null);
				holder = new ViewHolder();
				
				holder.tv_carname = (TextView)convertView.findViewById(R.id.tv_carname);
				holder.tv_cardrivermileage = (TextView)convertView.findViewById(R.id.tv_cardrivermileage);
				holder.tv_posttime = (TextView)convertView.findViewById(R.id.tv_posttime);
				holder.tv_carprice = (TextView)convertView.findViewById(R.id.tv_price);
				holder.iv_carphoto = (ImageView)convertView.findViewById(R.id.iv_carphoto);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyUseCar announcement = announcements.get(i);
			holder.tv_carname.setText(announcement.getInformation());
			// Mileage has to parse as a number. Example: "12" shows 12万公里/ and the year name,
			// whereas null or "0" shows just the year name.
			if(announcement.getMileage()!=null&&Double.parseDouble(announcement.getMileage())!=0){
				holder.tv_cardrivermileage.setText(new StringBuilder().append(announcement.getMileage()).append("万公里/")
	            		 .append(announcement.getCarYearName()).toString());
			}else{
				holder.tv_cardrivermileage.setText(announcement.getCarYearName());
			}
            // The creation time is parsed with yyyy-MM-dd HH:mm and compared with the current time
            // by Tools.twoDateDistance.
            String time = Tools.twoDateDistance(Tools.StringToDate(announcement.getCreateTime(), "yyyy-MM-dd HH:mm"), new Date());
            holder.tv_posttime.setText(time);
            holder.tv_carprice.setText("￥"+announcement.getPrice()+"万");
            
            // A photo is loaded only for a non-null path, which is joined to a fixed host prefix
            // and drawn with the shared options.
            if(announcement.getCarImageUrl()!=null){
				imageLoader.displayImage("http://images.example"+announcement.getCarImageUrl(),
						holder.iv_carphoto, options);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_carname;
			TextView tv_cardrivermileage;
			TextView tv_posttime;
			TextView tv_carprice;
			ImageView iv_carphoto;
		}
	}
	
}
