/*
 * Lists used-car listings requested with SortBy "3" in pages, with pull-down refresh and pull-up
 * load-more, and opens CarDeatilActivity for a tapped row. onCreate prepares the adapter and
 * starts fetching page 1 at once, and setControl later binds the list, the pull view and a loading
 * overlay. setData fetches on a new thread and hands the reply to handler. handler then resets or
 * extends announcements and calls notifyDataSetChanged. The pull callbacks change page and
 * isRefresh before each fetch, and handler may move page back after a failure.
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

public class PriceFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	
	private String TAG = "--PriceFragment--";
	/**
	 * Latest DAO reply; its "status" picks the branch in handler and its "data" carries the
	 * listings.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	/**
	 * Backing rows for MyAdapter, replaced on refresh and extended on load-more.
	 */
	ArrayList<MyUseCar> announcements = new ArrayList<MyUseCar>();
	/**
	 * Set by the pull callbacks before each fetch; it stays false for the fetch from onCreate,
	 * which is treated as a load-more.
	 */
	boolean isRefresh = false;
	private ListView listview;
	ImageLoader imageLoader = ImageLoader.getInstance();
	MyAdapter myAdapter;
	DisplayImageOptions options;
	/**
	 * True until setControl has shown the loading overlay once.
	 */
	boolean isFirst=true;
	private PullToRefreshView pullToRefreshView;
	/**
	 * Page number of the latest request, counted from 1.
	 */
	int page=1;

	ImageView loadingImageView;
	LinearLayout ll_float;
	LinearLayout ll_bg;
	AnimationDrawable animationDrawable;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.price_fragment, container, false);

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
		// Cached in memory and on disc; RGB_565 halves the pixel memory compared with ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		myAdapter = new MyAdapter();
		// Starts loading before the layout exists, so page 1 is appended to the empty list through
		// the load-more branch.
		setData();
	}
	
	public void setControl() {
		// Found in this fragment's own view: every list page has a ptrv_refresh.
		pullToRefreshView = (PullToRefreshView)getView().findViewById(R.id.ptrv_refresh);

		// These lookups go through the activity's whole hierarchy, hence the "_price" ids.
		ll_float=(LinearLayout)this.getActivity().findViewById(R.id.ll_float_price);
		ll_bg=(LinearLayout)this.getActivity().findViewById(R.id.ll_bg_price);
		// Transparent overlay background.
		ll_bg.getBackground().setAlpha(0);
		
	    loadingImageView = (ImageView) this.getActivity().findViewById(R.id.loadingImageView_price);  
	    animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
	    if (isFirst) {
	    	ll_float.setVisibility(View.VISIBLE);
	    	ll_bg.setVisibility(View.VISIBLE);
	    	// The overlay and animation stay up until handler receives the first reply.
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
		
		listview = (ListView) this.getActivity().findViewById(R.id.listview_price);
		listview.setAdapter(myAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				Intent intent = new Intent(PriceFragment.this.getActivity(),
						CarDeatilActivity.class);
				// The click position maps straight onto announcements, and the car ID is sent as a
				// string under "carid".
				intent.putExtra("carid", String.valueOf(announcements.get(position).getCarID()));
                startActivity(intent);
			}
		});
	}
	
	/**
	 * Created as a field, so it runs on the looper of the thread that builds the fragment; setData
	 * posts its reply here, with its mode (arg1, 1 = refresh) and page (arg2), so that views are
	 * updated on that thread and overlapping pulls keep theirs apart. It relies on animationDrawable and
	 * ll_float from setControl.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Stopped on every reply, success or not.
			animationDrawable.stop();
			ll_float.setVisibility(View.GONE);
			switch(msg.what)
			{
			case 0:
				result = (HashMap<String, Object>) msg.obj;
				int status =(Integer) result.get("status");
				// Statuses other than 0 and -99 leave the rows alone.
				switch(status){
				case 0:
					if (msg.arg1 == 1) {
						// A pull-down replaces the list reference (an empty list when it has no
						// data), and paging starts over from it. getCount and getView read the
						// field each time, so the new rows are shown.
						announcements = result.get("data") == null ? new ArrayList<MyUseCar>() : (ArrayList<MyUseCar>)result.get("data");
						page = 1;
					}else {
						ArrayList<MyUseCar> tempList = (ArrayList<MyUseCar>)result.get("data");
						// A null or empty page during load-more keeps the existing rows, and so
						// does a page past the current one (a refresh has started over since).
						if (tempList==null||tempList.size()==0||msg.arg2 > page) {
						}else{
							// Example: page was 2 and a load-more asked for 3; a refresh reset
							// page to 1 before the reply came, so arg2 3 > 1 and the rows are not
							// added.
							announcements.addAll(tempList);
						}
					}
					// Redraws even when nothing was added.
					myAdapter.notifyDataSetChanged();
					break;
				// Example: page 4 fails on load-more, page becomes 3, and the next pull raises it
				// to 4 and asks again; a failed refresh leaves page unchanged.
				case -99:
					// A failed load-more page is asked for again on the next pull.
					if (msg.arg1 == 0 && msg.arg2 == page) page--;
					// Skipped once the fragment is detached, since there is no activity to show
					// the toast.
					if (getActivity() != null) Toast.makeText(PriceFragment.this.getActivity(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
		}
	};
	
	public void setData(){
		// Copies taken on the calling thread, because later pulls change isRefresh and page while
		// this request is in flight.
		final int mode = isRefresh ? 1 : 0, p = page;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				UserCarDao commonDao = UserCarDao.getInstance();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				// Only this value, "3" here, sets the two fragments' requests apart.
				hashMap.put("SortBy", "3");
				hashMap.put("Page", String.valueOf(p));
				// Message what 0, arg1 the mode, arg2 the page, obj the DAO's result.
				handler.obtainMessage(0, mode, p, commonDao.getUserCar_P(hashMap)).sendToTarget();
			}
		}).start();
	}


	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// After 1300 ms on the view's thread the page goes up (2 becomes 3) and that page is
		// fetched; the footer closes without waiting for the reply.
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
				// Page 1 is requested and the header closes right after the request starts.
				page = 1;
				isRefresh = true;
				setData();
				view.onHeaderRefreshComplete();
			}
		}, 1300);
	}
	
	private class MyAdapter extends BaseAdapter{

		/**
		 * Needs getActivity when the adapter is built in onCreate.
		 */
		private LayoutInflater inflater = getActivity()
				.getLayoutInflater();
		@Override
		public int getCount() {
			return announcements.size();
		}

		@Override
		public Object getItem(int position) {
			// Unused by the click handler, which indexes announcements itself.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// First use of a row inflates it and stores a ViewHolder in its tag; later uses read
			// the holder back.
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
			// Zero or null mileage shows only the year name; "6" gives "6万公里/" before the year
			// name.
			if (announcement.getMileage()==null||Double.parseDouble(announcement.getMileage())==0.0) {
				holder.tv_cardrivermileage.setText(announcement.getCarYearName());
			}else{
				holder.tv_cardrivermileage.setText(announcement.getMileage()+"万公里/"+announcement.getCarYearName());
			}
			// Parsed as "yyyy-MM-dd HH:mm" and turned into the text Tools.twoDateDistance returns
			// for the time from then to now.
			String time = Tools.twoDateDistance(Tools.StringToDate(announcement.getCreateTime(), "yyyy-MM-dd HH:mm"),new Date());	
			holder.tv_posttime.setText(time);
			// For example a price of 8 shows as "￥8万".
			holder.tv_carprice.setText("￥"+ announcement.getPrice()+"万");
			if (announcement.getCarImageUrl()!=null) {
				// Skipped when the URL is null; otherwise the relative path is joined to the fixed
				// image host.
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
