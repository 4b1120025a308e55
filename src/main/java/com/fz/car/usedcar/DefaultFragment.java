/*
 * Shows a paged list of used cars requested with SortBy "0", fetched on a worker thread and handed
 * back through a main-thread Handler. onCreate builds the image options and the adapter and sends
 * the page 1 request. onActivityCreated then calls setControl, which finds the views, shows the
 * loading overlay on first setup and wires the pull listeners and row clicks. A header pull resets
 * page to 1 and replaces the list; a footer pull raises page and appends. Each request's mode and
 * page travel in its own message, so the handler judges every reply against the current page.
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

public class DefaultFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private String TAG = "--DefaultFragment--";
	private PullToRefreshView pullToRefreshView;
	private ListView listview;
	/**
	 * Latest reply map; the handler reads an Integer under "status" and a list of cars under
	 * "data".
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	/**
	 * Backing list for the adapter and the row click listener. The handler replaces it on a
	 * refresh and appends to it on a load-more.
	 */
	ArrayList<MyUseCar> announcements = new ArrayList<MyUseCar>();
	MyAdapter myAdapter;
	/**
	 * Set by the pull callbacks just before setData; setData copies it into the message, so later
	 * flips don't change how an in-flight reply is handled.
	 */
	boolean isRefresh = false;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	ImageView loadingImageView;
	AnimationDrawable animationDrawable;
	LinearLayout ll_float;
	LinearLayout ll_bg;
	/**
	 * True only until the first setControl, which shows the loading overlay; a later call (view
	 * rebuilt) hides it instead.
	 */
	boolean isFirst = true;
	/**
	 * Page last requested, 1-based: a footer pull adds one, a header pull resets it, and a failed
	 * load-more takes one back.
	 */
	int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.default_fragment, container, false);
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
		// RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory; images are cached
		// in memory and on disc.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		myAdapter = new MyAdapter();
		// The first request goes out with isRefresh false and page 1, so its reply is handled as
		// an append: arg2 1 is not past page 1, and the cars are added to the empty list.
		setData();
	}

	public void setControl() {
		pullToRefreshView = (PullToRefreshView) getView().findViewById(R.id.ptrv_refresh);
		ll_float = (LinearLayout)getActivity().findViewById(R.id.ll_float_default);
		ll_bg = (LinearLayout)getActivity().findViewById(R.id.ll_bg_default);
		// Alpha 0 makes the backdrop's background fully transparent.
		ll_bg.getBackground().setAlpha(0);
		loadingImageView = (ImageView)getActivity().findViewById(R.id.loadingImageView_default);
		// The loading image's background must be an animation drawable, or this cast fails.
		animationDrawable = (AnimationDrawable)loadingImageView.getBackground();
		if(isFirst){
			ll_float.setVisibility(View.VISIBLE);
			ll_bg.setVisibility(View.VISIBLE);
			loadingImageView.setVisibility(View.VISIBLE);
			animationDrawable.start();
			isFirst=false;
		}else{
			ll_float.setVisibility(View.GONE);
			ll_bg.setVisibility(View.GONE);
			loadingImageView.setVisibility(View.GONE);
		}
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		// The "_default" ids keep this fragment's views apart from the other fragment's views in
		// the same activity.
		listview = (ListView) getActivity().findViewById(R.id.listview_default);
		listview.setAdapter(myAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						CarDeatilActivity.class);
				// position indexes announcements directly because getItem returns null. This holds
				// only while the list has no header views.
				intent.putExtra("carid",
						String.valueOf(announcements.get(position).getCarID()));
				startActivity(intent);
			}
		});
	}

	/**
	 * Starts a new thread per call, posts SortBy "0" and the page to the dao, and sends the reply
	 * back as message 0.
	 */
	public void setData() {
		// The message carries this request's mode (arg1, 1 = refresh), page (arg2) and reply, so
		// overlapping pulls keep theirs apart.
		final int mode = isRefresh ? 1 : 0, p = page;
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserCarDao commonDao = UserCarDao.getInstance();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("SortBy", "0");
				hashMap.put("Page", String.valueOf(p));
				handler.obtainMessage(0, mode, p, commonDao.getUserCar_P(hashMap)).sendToTarget();
			}
		}).start();
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// The delayed runnable runs on the main thread, like the handler, so page and isRefresh
		// are never changed from two threads. The footer closes right after the request starts,
		// not when data arrives.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Incremented before setData, which sends the new page number.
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
				// Example: with pages 1 to 3 loaded, this resets page to 1, so a late reply for
				// page 3 has arg2 3 > 1 and is dropped.
				page = 1;
				isRefresh = true;
				setData();
				view.onHeaderRefreshComplete();
			}
		}, 1300);
	}


	/**
	 * Runs on the main thread. The worker sends its reply with message 0.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply, success or failure, stops the animation and hides the overlay.
			animationDrawable.stop();
			ll_float.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				result = (HashMap<String, Object>) msg.obj;
				// Unboxed straight to int, so the reply map must hold an Integer under "status".
				int status = (Integer) result.get("status");
				switch (status) {
				case 0:
					// A header refresh replaces the list with the returned one (an empty list when
					// it has no data), and paging starts over from it. A footer load appends, and a
					// null or empty page, or one past the current page (a refresh has started over
					// since), leaves the list as it was.
					if (msg.arg1 == 1) {
						announcements = result.get("data") == null ? new ArrayList<MyUseCar>() : (ArrayList<MyUseCar>) result.get("data");
						page = 1;
					} else {
						ArrayList<MyUseCar> tempList = (ArrayList<MyUseCar>) result.get("data");
						if(null == tempList||0==tempList.size()||msg.arg2 > page){
							
						}else{
							announcements.addAll(tempList);
						}
					}
					myAdapter.notifyDataSetChanged();
					break;
				case -99:
					// A failed load-more page is asked for again on the next pull.
					if (msg.arg1 == 0 && msg.arg2 == page) page--;
					// The fragment may be detached by the time the reply arrives, leaving no
					// context for the toast.
					if (getActivity() != null) Toast.makeText(getActivity(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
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

	/**
	 * Reads the announcements field on every call, so notifyDataSetChanged picks up a list the
	 * handler has swapped in.
	 */
	private class MyAdapter extends BaseAdapter {
		/**
		 * Taken when the adapter is built in onCreate, which needs the fragment already attached.
		 */
		private LayoutInflater inflater = getActivity().getLayoutInflater();

		@Override
		public int getCount() {
			return announcements.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and reused; the holder stored in the tag saves the view
			// lookups on each bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.usercar_main_item, null);
				ViewHolder holder = new ViewHolder();
				holder.tv_carname = (TextView) convertView.findViewById(R.id.tv_carname);
				holder.tv_cardrivermileage = (TextView) convertView.findViewById(R.id.tv_cardrivermileage);
				holder.tv_posttime = (TextView) convertView.findViewById(R.id.tv_posttime);
				holder.tv_carprice = (TextView) convertView.findViewById(R.id.tv_price);
				holder.iv_carphoto = (ImageView) convertView.findViewById(R.id.iv_carphoto);
				convertView.setTag(holder);
			}
			MyUseCar announcement = announcements.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tv_carname.setText(announcement.getInformation());
			// Example: mileage "3.5" shows "3.5万公里/" followed by the year name; null or "0" shows
			// the year name alone.
			if (announcement.getMileage() == null||Double.parseDouble(announcement.getMileage())==0) {
				holder.tv_cardrivermileage.setText(announcement.getCarYearName());
			} else {
				holder.tv_cardrivermileage.setText(announcement.getMileage() + "万公里/"
								+ announcement.getCarYearName());
			}
			// Parses createTime with the given pattern and shows how long ago it was compared with
			// now.
			String time = Tools.twoDateDistance(
					Tools.StringToDate(announcement.getCreateTime(), "yyyy-MM-dd HH:mm"),
					new Date());
			holder.tv_posttime.setText(time);
			holder.tv_carprice.setText("￥" + announcement.getPrice() + "万");
			// Image paths are relative and are prefixed with a fixed host; a null path loads
			// nothing.
			if(null!=announcement.getCarImageUrl()){
				imageLoader.displayImage("http://manage.usedcar.example"
						+ announcement.getCarImageUrl(), holder.iv_carphoto,
						options);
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
