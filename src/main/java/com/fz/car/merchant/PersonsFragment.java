/*
 * Shows a paged, pull-to-refresh list of used-car listings requested with SortBy "2", and opens a
 * car's detail screen when a row is tapped. onCreate builds the adapter and starts the first
 * fetch, and onActivityCreated wires the views through setControl, which shows a loading overlay
 * the first time. Each fetch runs on a background thread in setData and posts its reply to
 * handler. handler either replaces the rows after a pull-down or appends them after a load-more,
 * then tells MyAdapter to redraw. The pull callbacks and handler update page and announcements,
 * and the adapter reads announcements.
 */
package com.fz.car.merchant;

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
import com.fz.car.usedcar.CarDeatilActivity;
import com.fz.car.usercenter.entity.MyUseCar;
import com.fz.car.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PersonsFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	
	private String TAG = "--LiChengFragment--";
	/**
	 * Holds the last reply map from the DAO; handler reads "status" from it, where 0 updates the
	 * list and -99 shows the error toast, and reads "data" for the rows.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	/**
	 * Rows drawn by MyAdapter; a pull-down replaces this list and a load-more appends to it.
	 */
	ArrayList<MyUseCar> announcements = new ArrayList<MyUseCar>();
	/**
	 * Mode for the next setData call: true after a pull-down and false after a load-more; it is
	 * still false for the first fetch from onCreate.
	 */
	boolean isRefresh = false;
	private ListView listview;
	ImageLoader imageLoader = ImageLoader.getInstance();
	MyAdapter myAdapter;
	DisplayImageOptions options;
	/**
	 * Lets only the first setControl call show the loading overlay; a later call, such as after
	 * the view is rebuilt, hides it instead.
	 */
	boolean isFirst=true;
	private PullToRefreshView pullToRefreshView;
	/**
	 * One-based page last asked for; onFooterRefresh raises it and a pull-down sets it back to 1.
	 */
	int page=1;

	ImageView loadingImageView;
	LinearLayout ll_float;
	LinearLayout ll_bg;
	AnimationDrawable animationDrawable;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.licheng_fragment, container, false);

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
		// Caches images in memory and on disc and decodes them as RGB_565, which takes 2 bytes per
		// pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Built before any view exists; its inflater comes from getActivity, which is already
		// attached when onCreate runs.
		myAdapter = new MyAdapter();
		// First fetch; isRefresh is still false, so page 1 goes down the load-more path and is
		// appended to the empty list.
		setData();
	}
	
	public void setControl() {
		// Found in this fragment's own view: every list page has a ptrv_refresh.
		pullToRefreshView = (PullToRefreshView)getView().findViewById(R.id.ptrv_refresh);

		// Searched through the whole activity, so these ids carry a per-fragment suffix to keep
		// the two lists apart.
		ll_float=(LinearLayout)this.getActivity().findViewById(R.id.ll_float_licheng);
		ll_bg=(LinearLayout)this.getActivity().findViewById(R.id.ll_bg_licheng);
		// Alpha 0 makes the overlay's background fully transparent.
		ll_bg.getBackground().setAlpha(0);
		
	    loadingImageView = (ImageView) this.getActivity().findViewById(R.id.loadingImageView_licheng);  
	    animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
	    if (isFirst) {
	    	ll_float.setVisibility(View.VISIBLE);
	    	ll_bg.setVisibility(View.VISIBLE);
	    	loadingImageView.setVisibility(View.VISIBLE);  
			animationDrawable.start();  
			isFirst=false;
		}else {
			ll_float.setVisibility(View.GONE);
			ll_bg.setVisibility(View.GONE);
			loadingImageView.setVisibility(View.GONE);
		}
	    
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		listview = (ListView) this.getActivity().findViewById(R.id.listview_licheng);
		listview.setAdapter(myAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				Intent intent = new Intent(PersonsFragment.this.getActivity(),
						CarDeatilActivity.class);
				// The position indexes announcements directly because getItem returns null; the
				// car ID is passed as a string under "carid".
				intent.putExtra("carid", String.valueOf(announcements.get(position).getCarID()));
                startActivity(intent);
			}
		});
	}
	
	/**
	 * Built as a field, so it is bound to the looper of the thread that constructs the fragment;
	 * the worker in setData posts its reply here so that views are touched on that thread. It uses
	 * animationDrawable and ll_float, which setControl assigns.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Every reply, whatever its status, ends the loading animation and hides the overlay.
			animationDrawable.stop();
			ll_float.setVisibility(View.GONE);
			switch(msg.what)
			{
			case 0:
				result = (HashMap<String, Object>) msg.obj;
				int status =(Integer) result.get("status");
				// Any status other than 0 or -99 only hides the overlay and leaves the rows as
				// they were.
				switch(status){
				case 0:
					if (msg.arg1 == 1) {
						// A pull-down swaps in the new page's list (an empty list when it has no
						// data), and paging starts over from it. The adapter reads this field on
						// every call, so it picks up the new reference.
						announcements = result.get("data") == null ? new ArrayList<MyUseCar>() : (ArrayList<MyUseCar>)result.get("data");
						page = 1;
					}else {
						ArrayList<MyUseCar> tempList = (ArrayList<MyUseCar>)result.get("data");
						// On load-more, a null or empty page leaves the current rows unchanged, and
						// so does a page past the current one (a refresh has started over since).
						if (tempList==null||tempList.size()==0||msg.arg2 > page) {
						}else{
							// Example: two load-mores take page to 3, then a pull-down sets it to
							// 1; the late page-3 reply has arg2 3 > 1 and is dropped.
							announcements.addAll(tempList);
						}
					}
					// Runs after either branch, including when a page was dropped.
					myAdapter.notifyDataSetChanged();
					break;
				// Example: a load-more for page 3 fails while page is still 3, so page drops to 2
				// and the next pull asks for 3 again.
				case -99:
					// A failed load-more page is asked for again on the next pull.
					if (msg.arg1 == 0 && msg.arg2 == page) page--;
					// The reply can arrive after the fragment has left its activity, when there is
					// no context for the toast.
					if (getActivity() != null) Toast.makeText(PersonsFragment.this.getActivity(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
		}
	};
	
	public void setData(){
		// The message carries this request's mode (arg1, 1 = refresh), page (arg2) and reply, so
		// overlapping pulls keep theirs apart.
		final int mode = isRefresh ? 1 : 0, p = page;
		// The DAO call runs off the handler's thread; its result comes back only through handler.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				UserCarDao commonDao = UserCarDao.getInstance();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("SortBy", "2");
				// page as it was when setData was called
				hashMap.put("Page", String.valueOf(p));
				// what 0 selects the reply branch in handler, and obj is the DAO's result map.
				handler.obtainMessage(0, mode, p, commonDao.getUserCar_P(hashMap)).sendToTarget();
			}
		}).start();
	}


	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// Waits 1300 ms on the view's thread, then moves to the next page (page 1 becomes 2) and
		// fetches it; the footer is closed as soon as the request starts, not when its reply
		// arrives.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++ ;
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
				// Paging restarts before the fetch so the request asks for page 1; the header is
				// closed right after the request starts.
				page = 1;
				isRefresh = true;
				setData();
				view.onHeaderRefreshComplete();
			}
		}, 1300);
	}
	
	private class MyAdapter extends BaseAdapter{

		private LayoutInflater inflater = getActivity()
				.getLayoutInflater();
		@Override
		public int getCount() {
			return announcements.size();
		}

		@Override
		public Object getItem(int position) {
			// Callers index announcements by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycles rows: findViewById runs once per inflated row, and reused rows read their
			// views back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.usercar_main_item,null);

				holder = new ViewHolder();

				holder.tv_carname = (TextView) convertView.findViewById(R.id.tv_carname);
				holder.tv_cardrivermileage = (TextView) convertView.findViewById(R.id.tv_cardrivermileage);
				holder.tv_posttime = (TextView) convertView.findViewById(R.id.tv_posttime);
				holder.tv_carprice = (TextView) convertView.findViewById(R.id.tv_price);
				holder.iv_carphoto = (ImageView)convertView.findViewById(R.id.iv_carphoto);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final MyUseCar announcement = announcements.get(position);
			holder.tv_carname.setText(announcement.getInformation());
			// A null or zero mileage shows the year name alone; otherwise "3.5" gives "3.5万公里/"
			// followed by the year name.
			if (announcement.getMileage()==null||Double.parseDouble(announcement.getMileage())==0.0) {
				holder.tv_cardrivermileage.setText(announcement.getCarYearName());
			}else{
				holder.tv_cardrivermileage.setText(announcement.getMileage()+"万公里/"+announcement.getCarYearName());
			}
			// The post time is parsed with the pattern "yyyy-MM-dd HH:mm", and the text shown is
			// what Tools.twoDateDistance gives for the span up to now.
			String time = Tools.twoDateDistance(Tools.StringToDate(announcement.getCreateTime(), "yyyy-MM-dd HH:mm"),new Date());	
			holder.tv_posttime.setText(time);
			// A price of 12.8 shows as "￥12.8万".
			holder.tv_carprice.setText("￥"+ announcement.getPrice()+"万");
			if (announcement.getCarImageUrl()!=null) {
				// The listing's relative image path is appended to a fixed host; a row with a null
				// path gets no load.
				imageLoader.displayImage("http://media.example"
						+ announcement.getCarImageUrl(),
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
