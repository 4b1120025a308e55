/*
 * Shows used-car listings sorted by price in a pull-to-refresh list, fetched one page at a time on
 * a worker thread. onCreate builds the adapter and starts the first request, and onActivityCreated
 * wires up the views and loading overlay through setControl. Header and footer pulls set page and
 * isRefresh on the main thread and call setData, whose thread posts the reply to the handler. The
 * handler hides the overlay, replaces or extends announcements and notifies the adapter, which
 * reads that same field for every row and click.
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

//价格
public class PriceFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener{
	private String TAG = "--PriceFragment--";
	private ListView listview;
    private PullToRefreshView pullToRefreshView;
    AnimationDrawable animationDrawable;
	LinearLayout ll_float;
	LinearLayout ll_bg;
	ImageView loadingImageView;
	DisplayImageOptions options;
	HashMap<String, Object> result = new HashMap<String, Object>();
	/**
	 * The rows shown. The handler either swaps in a new list or appends to this one, and both
	 * happen on the main thread, where the adapter also reads it.
	 */
	ArrayList<MyUseCar> announcements = new ArrayList<MyUseCar>();
	/**
	 * Set just before setData so that call captures it as its mode; true only for header pulls.
	 */
	boolean isRefresh = false;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Lets only the first setControl call show the loading overlay; a later view rebuild keeps it
	 * hidden.
	 */
	boolean isFirst = true;
	MyAdapter myAdapter;
	/**
	 * Page of the newest request, starting at 1. Example: two footer pulls make it 3 and a header
	 * pull resets it to 1. A failed first load (page 1, mode 0) drops it to 0, so the next footer
	 * pull asks for page 1 again.
	 */
	int page = 1;
	/**
	 * Built on the main thread, so handleMessage runs there and may touch views. Message 0 is
	 * posted by setData with the reply.
	 */
	private Handler handler=new Handler(){  
		public void handleMessage(Message msg){  
			// Every message stops the animation and hides the overlay whatever its status; a
			// status other than -99 or 0 does nothing more. The reply must hold an Integer under
			// "status".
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
				  // A header pull replaces the list (an empty list when it has no data), and paging
				  // starts over from it. The adapter reads the announcements field on each call, so
				  // it sees the new list.
				  if(msg.arg1 == 1){
					announcements = result.get("data") == null ? new ArrayList<MyUseCar>() : (ArrayList<MyUseCar>) result.get("data");
					page = 1;
				  }else{
					ArrayList<MyUseCar> tempList =  (ArrayList<MyUseCar>) result.get("data");
					// A footer pull appends. A null or empty page, or one past the current page (a
					// refresh has started over since), leaves the list unchanged.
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
		// Built once and shared by every row's image load; RGB_565 takes two bytes per pixel
		// instead of four.
		options = new DisplayImageOptions.Builder() // DisplayImageOption.Builder类并提供了各种参数的配置
		.cacheInMemory(true) // 设置内存缓存
		.cacheOnDisc(true) // 设置sd卡缓存
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// The adapter exists before setControl attaches it. The first request (page 1, mode 0)
		// starts before the view exists, and its reply is appended to the empty list.
		myAdapter=new MyAdapter();
		setData();
	}
	
	public void setControl(){
		// The pull view is found in the fragment's own view, while the overlay and the list are
		// looked up in the activity's hierarchy.
		pullToRefreshView = (PullToRefreshView) getView().findViewById(R.id.ptrv_refresh);
		ll_float = (LinearLayout)getActivity().findViewById(R.id.ll_float_price);
		ll_bg = (LinearLayout)getActivity().findViewById(R.id.ll_bg_price);
		ll_bg.getBackground().setAlpha(0);
		loadingImageView = (ImageView) getActivity().findViewById(R.id.loadingImageView_price); 
	    // The loading image's background must be an AnimationDrawable; the handler stops it when a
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
		listview = (ListView) getActivity().findViewById(R.id.listview_price);
		listview.setAdapter(myAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),CarDeatilActivity.class);
				// position is used directly as an index into announcements.
				intent.putExtra("carid", String.valueOf(announcements.get(position).getCarID()));
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Runs on a worker thread with the page and mode (arg1, 1 = refresh) of the call, and sends them
	 * with its reply to the handler, so overlapping pulls keep theirs apart. SortBy 3 orders by price.
	 */
	public void setData(){
		final int mode = isRefresh ? 1 : 0, p = page;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				UserCarDao commonDao = UserCarDao.getInstance();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("SortBy", "3");//3是价格
				hashMap.put("Page", String.valueOf(p));
				handler.obtainMessage(0, mode, p, commonDao.getUserCar_P(hashMap)).sendToTarget();
			}
		}).start();
	}
	
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// After 1300 ms on the main thread the next page is requested. The footer is marked
		// complete as soon as the request starts, not when its reply comes.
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
				// Resets paging and asks for page 1 in refresh mode, so the reply replaces the
				// list rather than extending it.
				page = 1;
				isRefresh = true;
				setData();
				view.onHeaderRefreshComplete();
			}
        }, 1300);
	}
	
	private class MyAdapter extends BaseAdapter {

		/**
		 * Taken from the activity when onCreate builds the adapter, so the fragment must already
		 * be attached.
		 */
		private LayoutInflater inflater = getActivity().getLayoutInflater();

		@Override
		public int getCount() {
			return announcements.size();
		}

		@Override
		public Object getItem(int i) {
			// getItem and getItemId carry no data; rows are looked up in announcements by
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
			// A new row is inflated and its views are cached in a ViewHolder tag, and a recycled
			// row reuses that holder, so findViewById runs once per row view.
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
			// Mileage must parse as a number. Example: "3.5" shows 3.5万公里/ followed by the year
			// name, while null or "0" shows only the year name.
			if(announcement.getMileage()!=null&&Double.parseDouble(announcement.getMileage())!=0){
				holder.tv_cardrivermileage.setText(new StringBuilder().append(announcement.getMileage()).append("万公里/")
	            		 .append(announcement.getCarYearName()).toString());
			}else{
				holder.tv_cardrivermileage.setText(announcement.getCarYearName());
			}
            // The creation time is parsed with the pattern yyyy-MM-dd HH:mm and measured against
            // now by Tools.twoDateDistance.
            String time = Tools.twoDateDistance(Tools.StringToDate(announcement.getCreateTime(), "yyyy-MM-dd HH:mm"), new Date());
            holder.tv_posttime.setText(time);
            holder.tv_carprice.setText("￥"+announcement.getPrice()+"万");
            // Only a non-null image path is loaded; it is appended to a fixed host prefix and uses
            // the shared display options.
            if(announcement.getCarImageUrl()!=null){
				imageLoader.displayImage("http://images.example"
						+announcement.getCarImageUrl(),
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
