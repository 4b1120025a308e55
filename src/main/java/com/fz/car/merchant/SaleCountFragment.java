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

/**
 * Lists cars fetched with SortBy "1", one page per request. Pulling the header reloads page 1 and
 * replaces the list. Pulling the footer fetches the next page and appends it.
 */
public class SaleCountFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ListView listview;
	private PullToRefreshView pullToRefreshView;
	MyAdapter myAdapter;

	HashMap<String, Object> result = new HashMap<String, Object>();
	ArrayList<MyUseCar> announcements = new ArrayList<MyUseCar>();
	boolean isRefresh = false;

	LinearLayout ll_float;
	LinearLayout ll_bg;
	ImageView loadingImageView;
	AnimationDrawable animationDrawable;

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	boolean isFirst = true;
	int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 400x300 photo takes
		// about 240 KB rather than 480 KB.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		myAdapter = new MyAdapter();
		// The request starts before the views exist. The reply handler touches animationDrawable
		// and ll_float, which are only assigned in setControl.
		setData();
	}

	public void setControl() {

		// ptrv_refresh is found in this fragment's own view (every list page has one); the other views
		// are looked up on the activity, not on rootView, so their ids must be unique in the whole
		// activity layout.
		pullToRefreshView = (PullToRefreshView) getView().findViewById(R.id.ptrv_refresh);
		ll_float = (LinearLayout) getActivity().findViewById(R.id.ll_float_time);
		ll_bg = (LinearLayout) getActivity().findViewById(R.id.ll_bg_time);
		// Alpha ranges from 0 to 255, so 0 leaves the background fully transparent.
		ll_bg.getBackground().setAlpha(0);
		loadingImageView = (ImageView) getActivity().findViewById(R.id.loadingImageView_time);
		animationDrawable = (AnimationDrawable) loadingImageView.getBackground();

		// The loading overlay shows only on the first setControl call. Later calls, such as after
		// the view is recreated, start with it hidden.
		if (isFirst) {
			ll_float.setVisibility(View.VISIBLE);
			ll_bg.setVisibility(View.VISIBLE);
			loadingImageView.setVisibility(View.VISIBLE);
			animationDrawable.start();
			isFirst = false;
		} else {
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(getActivity(), CarDeatilActivity.class);
				// position indexes announcements directly. This holds only while the list view has no
				// header rows.
				intent.putExtra("carid", String.valueOf(announcements.get(position).getCarID()));
				startActivity(intent);
			}
		});

	}

	public void setData() {
		// The message carries this request's mode (arg1, 1 = refresh), page (arg2) and reply, so
		// overlapping pulls keep theirs apart.
		final int mode = isRefresh ? 1 : 0, p = page;
		new Thread(new Runnable() {
			public void run() {
				UserCarDao commonDao = UserCarDao.getInstance();

				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("SortBy", "1");
				hashMap.put("Page", String.valueOf(p));
				// The reply is read in handleMessage on the main thread. What 0 is the only code
				// the handler acts on.
				handler.obtainMessage(0, mode, p, commonDao.getUserCar_P(hashMap)).sendToTarget();
			}
		}).start();
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// The page change and the request run 1300 ms after the pull. The footer is marked
		// complete once the request has started, not when data arrives.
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
				page = 1;
				isRefresh = true;
				setData();
				view.onHeaderRefreshComplete();
			}
		}, 1300);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int status;
			// The overlay is hidden on every reply, including failures.
			animationDrawable.stop();
			ll_float.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				// Status -99 shows a network error toast and 0 updates the list. Any other status
				// is ignored without feedback.
				result = (HashMap<String, Object>) msg.obj;
				status = (Integer) result.get("status");
				switch (status) {
				case -99:
					// A failed load-more page is asked for again on the next pull.
					if (msg.arg1 == 0 && msg.arg2 == page) page--;
					if (getActivity() != null) Toast.makeText(getActivity(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					if (msg.arg1 == 1) {
						// A header refresh swaps in the returned list object (an empty list when
						// it has no data), and paging starts over from it. The adapter reads the
						// field on each call, so it sees the new list.
						announcements = result.get("data") == null ? new ArrayList<MyUseCar>() : (ArrayList<MyUseCar>) result.get("data");
						page = 1;
					} else {
						ArrayList<MyUseCar> tempList = (ArrayList<MyUseCar>) result.get("data");
						// An empty or missing page leaves the list as it was, but page has already
						// been incremented. So does a page past the current one (a refresh has
						// started over since).
						if (tempList != null && tempList.size() != 0 && msg.arg2 <= page) {
							announcements.addAll(tempList);
						}
					}
					myAdapter.notifyDataSetChanged();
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

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		{
			// Runs when the adapter is built in onCreate, so the fragment must already be attached
			// to an activity.
			inflater = getActivity().getLayoutInflater();
		}

		@Override
		public int getCount() {
			return announcements.size();
		}

		@Override
		public Object getItem(int i) {
			// Clicks read announcements directly, so getItem and getItemId are not consulted.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {

			ViewHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.usercar_main_item, null);
				holder = new ViewHolder();
				holder.tv_carname = (TextView) view.findViewById(R.id.tv_carname);
				holder.tv_cardrivermileage = (TextView) view.findViewById(R.id.tv_cardrivermileage);
				holder.tv_posttime = (TextView) view.findViewById(R.id.tv_posttime);
				holder.tv_carprice = (TextView) view.findViewById(R.id.tv_price);
				holder.iv_carphoto = (ImageView) view.findViewById(R.id.iv_carphoto);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			MyUseCar announcement = announcements.get(i);
			holder.tv_carname.setText(announcement.getInformation());
			// Mileage is a numeric string. "3.5" shows as "3.5万公里/" followed by the year name,
			// while "0" or a missing value shows the year name alone.
			if (announcement.getMileage() != null && Double.parseDouble(announcement.getMileage()) != 0) {
				holder.tv_cardrivermileage.setText(announcement.getMileage() + "万公里/" + announcement.getCarYearName());
			} else {
				holder.tv_cardrivermileage.setText(announcement.getCarYearName());
			}

			// The create time must match "yyyy-MM-dd HH:mm" to be parsed.
			String time = Tools.twoDateDistance(Tools.StringToDate(announcement.getCreateTime(), "yyyy-MM-dd HH:mm"), new Date());
			holder.tv_posttime.setText(time);

			holder.tv_carprice.setText("￥" + announcement.getPrice() + "万");

			if (announcement.getCarImageUrl() != null) {
				// The image URL is a relative path appended to a fixed host. Rows with no path
				// keep whatever image the recycled view last showed.
				imageLoader.displayImage("http://manage.dealer.example" + announcement.getCarImageUrl(), holder.iv_carphoto, options);
			}
			return view;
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
