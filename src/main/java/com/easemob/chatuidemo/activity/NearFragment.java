/*
 * Loads pages of car listings on a background thread and shows them in a pull-to-refresh list.
 * onCreate builds the image options and the adapter and starts the first fetch. onActivityCreated
 * finds the views in the host activity and wires the pull listeners. Pulling down or up sets page
 * and isRefresh, then calls setData, whose worker thread posts the reply to the handler. The
 * handler hides the loading overlay and either replaces or extends cars, the list the adapter
 * reads.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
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

public class NearFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private String TAG = "--NearFragment--";
	/**
	 * Keeps the most recent reply map that the handler received.
	 */
	HashMap<String, Object> result= new HashMap<String, Object>();
	/**
	 * The adapter reads this field on every call, so swapping in a new list on refresh is seen at
	 * the next notifyDataSetChanged.
	 */
	ArrayList<MyUseCar> cars = new ArrayList<MyUseCar>();
	/**
	 * Read by setData to pick the mode sent with the reply: true replaces the list, false appends
	 * to it.
	 */
	boolean isRefresh = false;

	ImageLoader imageLoader = ImageLoader.getInstance();
	// 请求显示图片的配置对象。
	DisplayImageOptions options;

	// 声明适配器
	MyAdapter myAdapter; 
	// 声明控件
	private PullToRefreshView pullToRefreshView;
	LinearLayout ll_float;
	LinearLayout ll_bg;
	ImageView loadingImageView; 
	AnimationDrawable animationDrawable ; 
	boolean isFirst = true;
	private ListView listview;
	/**
	 * One-based page number sent with each request. A footer pull raises it (1 to 2), and a header
	 * pull resets it to 1.
	 */
	int page = 1;
	
	
	/**
	 * Replies come back here from the worker thread, so the list and views change only on this
	 * handler's looper thread. The handler uses views that setControl assigns.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// Any reply ends the loading overlay, whatever its message code or status.
			animationDrawable.stop();
			ll_float.setVisibility(View.GONE);
			switch (msg.what){
				case 0:
					// Status -99 shows a network error toast, 0 updates the list, and any other
					// status leaves the list unchanged.
					// The message carries its own reply and mode (arg1, 1 = refresh), so a refresh and a
					// load-more running at once keep theirs apart.
					result = (HashMap<String, Object>) msg.obj;
					int status = (Integer) result.get("status");
					switch (status){
						case -99:
							// Once the fragment has left its activity there is no screen for the toast.
							if (getActivity() != null)
								Toast.makeText(getActivity(),"网络异常,请稍候再试",Toast.LENGTH_SHORT).show();
							break;
						case 0:
							//刷新
							if (msg.arg1 == 1){
								// A refresh drops the old rows and shows only page 1 of the new
								// reply.
								cars = (ArrayList<MyUseCar>) result.get("data");
							}
							//加载更多
							else{
								ArrayList<MyUseCar> tempList = (ArrayList<MyUseCar>) result.get("data");
								// An empty or missing page on load-more leaves the list as it was.
								if(tempList!=null&&tempList.size()!=0){
									cars.addAll(tempList);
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
		// 把fragment的布局加载进来
		return inflater.inflate(R.layout.near_fragment, container,false);
	}

	/**
	 * 在fragment中通过getActivity()获得所在Activity，view的id不共享。
	 * 因此，fragment上的view只能在 onActivityCreated(Bundle) 之后进行初始化的工作。
	 * */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setControl();       // 初始化和设置控件
	}

	/**
	 * Fragment 与 Activity关联的方法，在 onAttach(Activity)之后调用 onActivityCreated(Bundle)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Fragment 生命周期方法，在onAttach(Activity)之后调用
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		myAdapter = new MyAdapter();
		// The first fetch runs with isRefresh false, so its rows are appended to the empty list.
		setData(); 
	}
	public void setControl(){ // 初始化和设置控件
		pullToRefreshView = (PullToRefreshView) getActivity().findViewById(R.id.ptrv_refresh);
		ll_float = (LinearLayout) getActivity().findViewById(R.id.ll_float_price);
		ll_bg = (LinearLayout) getActivity().findViewById(R.id.ll_bg_price);
		// An alpha of 0 keeps the overlay's background see-through while the loading image
		// animates.
		ll_bg.getBackground().setAlpha(0);
		loadingImageView = (ImageView) getActivity().findViewById(R.id.loadingImageView_price);
		animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
		// Only the first call shows the overlay and starts the animation. If the view is built
		// again, it starts hidden.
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
		//设置上拉和下拉监听器
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		// 指定控件
		listview = (ListView) getActivity().findViewById(R.id.listview_price);
		// The adapter was made in onCreate, so rows already fetched appear as soon as it is
		// attached.
		listview.setAdapter(myAdapter);  
		// 点击监听
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	//获取数据
	public void setData(){
		// The request runs off the UI thread. The reply goes to the handler in a message, with the
		// mode of this call.
		final int mode = isRefresh ? 1 : 0;
		// The worker reads page when it runs, not when setData is called.
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserCarDao dao = UserCarDao.getInstance();
				HashMap<String,String> hashMap = new HashMap<String,String>();
				hashMap.put("SortBy", "3");
				hashMap.put("Page", String.valueOf(page));
				//调用以车养车方法
				// 发送消息给Handler
				handler.obtainMessage(0, mode, 0, dao.getUserCar_P(hashMap)).sendToTarget();
			}
		}).start();
	}
	/**
	 * 加载更多监听器方法
	 */
	public void onFooterRefresh(final PullToRefreshView view) {
		// After 1300 ms the next page is requested in append mode. The footer is marked complete
		// right away, before the reply arrives.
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
	/**
	 * 刷新监听器方法
	 */
	public void onHeaderRefresh(final PullToRefreshView view) {
		// After 1300 ms page 1 is requested in replace mode. The header is marked complete before
		// the reply arrives.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				isRefresh = true;
				setData();
				view.onHeaderRefreshComplete();
			}
		}, 1300);
	}
	/**
	 * 车辆列表的适配器
	 */
	private class MyAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public MyAdapter(){
			// Built in onCreate, after onAttach, so getActivity() already returns the host
			// activity here.
			inflater=getActivity().getLayoutInflater();
		}

		public int getCount(){
			return cars.size();
		}

		public Object getItem(int position){
			return null;
		}
		
		public long getItemId(int position){
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup viewGroup){
			ViewHolder holder=null;
			if(convertView == null){
				// A new row view is inflated only when there is no recycled one. Its child views
				// are found once and kept in the tag.
				convertView=inflater.inflate(R.layout.usercar_main_item, null);
				holder=new ViewHolder();
				holder.tv_carname = (TextView) convertView.findViewById(R.id.tv_carname);
				holder.tv_cardrivermileage = (TextView) convertView.findViewById(R.id.tv_cardrivermileage);
				holder.tv_posttime = (TextView) convertView.findViewById(R.id.tv_posttime);
				holder.tv_carprice = (TextView) convertView.findViewById(R.id.tv_price);
				holder.iv_carphoto = (ImageView) convertView.findViewById(R.id.iv_carphoto);
				convertView.setTag(holder);
			}
			else{
				holder=(ViewHolder) convertView.getTag();
			}
			MyUseCar car = cars.get(position); //获取对应的对象
			holder.tv_carname.setText(car.getInformation());
			// A missing mileage, or one that parses to zero, shows just the year name. For
			// example, "3.5" shows "3.5万公里/" followed by the year name.
			if(car.getMileage() == null || Double.parseDouble(car.getMileage()) == 0.0){
				holder.tv_cardrivermileage.setText(car.getCarYearName());
			}else{
				holder.tv_cardrivermileage.setText(car.getMileage() + "万公里/" + car.getCarYearName());
			}
			//日期的比较
			String time = Tools.twoDateDistance(Tools.StringToDate(car.getCreateTime(), "yyyy-MM-dd HH:mm"), new Date());
			holder.tv_posttime.setText(time);
			holder.tv_carprice.setText( "￥" + car.getPrice() + "万");
			// A photo is requested only when the car has an image path, which is appended to a
			// fixed host prefix.
			if(car.getCarImageUrl() != null){
				imageLoader.displayImage("http://images.example" + car.getCarImageUrl(), holder.iv_carphoto, options);
			}
			return convertView;
		}
		class ViewHolder{
			TextView tv_carname;
			TextView tv_cardrivermileage;
			TextView tv_posttime;
			TextView tv_carprice;
			ImageView iv_carphoto;
		}
	}
}
