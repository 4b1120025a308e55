/*
 * Shows a pull-to-refresh list of used-car rows, fetched one page at a time, and opens the detail
 * screen for a tapped row. onCreate builds the adapter and starts the first load, and
 * onActivityCreated wires the views through setControl. Header and footer pulls wait 1.3 seconds,
 * set page and isRefresh, and call setData. setData runs the request on a worker thread and posts
 * the reply to handler. On the main thread, handler either replaces or extends announcements and
 * notifies MyAdapter, which draws each row from that list.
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

public class HotFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private String TAG = "--HotFragment--";
	private PullToRefreshView pullToRefreshView; // 下拉刷新
	private ListView listview;
	/**
	 * Last reply handled; handler reads its "status" and, for status 0, its "data" list.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	ArrayList<MyUseCar> announcements = new ArrayList<>();
	boolean isRefresh = false;
	LinearLayout ll_float, ll_bg;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	boolean isFirst = true;
	ImageView loadingImageView;
	AnimationDrawable animationDrawable;
	/**
	 * One-based page number: a header pull sets it to 1, and a footer pull adds 1 before loading.
	 */
	int page = 1;
	MyAdapter myAdapter;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.default_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because it also looks up views in the activity's
		// layout and needs getView() to be set.
		setControl();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Built after onAttach, so getActivity() is set when MyAdapter's inflater field is
		// initialized.
		myAdapter = new MyAdapter();
		setData();
	}

	/**
	 * 设置视图
	 */
	public void setControl() {
		// Only the refresh view is looked up inside this fragment's view; the overlay and the list
		// below come from the activity's whole layout.
		pullToRefreshView = (PullToRefreshView) getView().findViewById(R.id.ptrv_refresh);

		ll_float = (LinearLayout) getActivity().findViewById(
				R.id.ll_float_default);
		ll_bg = (LinearLayout) getActivity().findViewById(R.id.ll_bg_default);
		ll_bg.getBackground().setAlpha(0);
		loadingImageView = (ImageView) getActivity().findViewById(
				R.id.loadingImageView_default);
		animationDrawable = (AnimationDrawable) loadingImageView
				.getBackground();
		// The first call on this instance shows the loading overlay and starts its animation; any
		// later call on the same instance hides the overlay instead.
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
		listview = (ListView) getActivity().findViewById(R.id.listview_default);
		listview.setAdapter(myAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						CarDeatilActivity.class);
				// position indexes announcements directly, which holds because no header rows are
				// added to the list.
				intent.putExtra("carid", String.valueOf(announcements.get(position).getCarID()));
				startActivity(intent);
			}
		});
	}

	/**
	 * 设置数据
	 */
	public void setData() {
		// The message carries this request's mode (arg1, 1 = refresh), page (arg2) and reply, so
		// overlapping pulls keep theirs apart.
		final int mode = isRefresh ? 1 : 0, p = page;
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserCarDao commonDao = UserCarDao.getInstance();
				HashMap<String, String> apiPostData = new HashMap<>();
				apiPostData.put("SortBy", "0");
				apiPostData.put("Page", String.valueOf(p));
				handler.obtainMessage(0, mode, p, commonDao.getUserCar_P(apiPostData)).sendToTarget();
			}
		}).start();
	}

	/**
	 * Created on the main thread, so handleMessage runs there. The worker in setData only posts
	 * message 0 with its reply, and all view work happens in this handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Every message stops the animation and hides ll_float, whatever the status; ll_bg and
			// loadingImageView keep the visibility setControl gave them.
			animationDrawable.stop();
			ll_float.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				// Each message 0 carries its own reply.
				result = (HashMap<String, Object>) msg.obj;
				// Any status other than 0 or -99 leaves the rows and page as they are.
				int status = (int) result.get("status");
				switch (status) {
				case 0:
					// A refresh replaces the list with the returned page 1 (an empty list when it
					// has no data), and paging starts over from it. getCount reads the field on
					// every call, so the adapter picks up the new list.
					if (msg.arg1 == 1) {
						// 刷新
						announcements = result.get("data") == null ? new ArrayList<MyUseCar>() : (ArrayList<MyUseCar>) result.get("data");
						// Example: a footer pull during the refresh raised page to 2; this sets it
						// back to 1, so that footer's reply (arg2 2) is then dropped below.
						page = 1;
					} else {
						// 加载更多
						ArrayList<MyUseCar> tempList = (ArrayList<MyUseCar>) result
								.get("data");
						// Load-more appends. An empty or missing page leaves the list unchanged, and
						// so does a page past the current one (a refresh has started over since).
						if (tempList != null && tempList.size() != 0 && msg.arg2 <= page)
							announcements.addAll(tempList);
					}
					myAdapter.notifyDataSetChanged();
					break;

				case -99:
					// A failed load-more page is asked for again on the next pull.
					if (msg.arg1 == 0 && msg.arg2 == page)
						page--;
					if (getActivity() != null)
						Toast.makeText(getActivity(), "网络异常,请稍候再试",
								Toast.LENGTH_SHORT).show();
					break;
				}

			default:
				break;
			}

		};
	};

	/**
	 * Reads announcements directly; getItem and getItemId return placeholders, so the click
	 * listener works from position.
	 */
	private class MyAdapter extends BaseAdapter {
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
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.usercar_main_item, null);
				holder = new ViewHolder();
				holder.tv_carname = (TextView) convertView
						.findViewById(R.id.tv_carname);
				holder.tv_cardrivermileage = (TextView) convertView
						.findViewById(R.id.tv_cardrivermileage);
				holder.tv_posttime = (TextView) convertView
						.findViewById(R.id.tv_posttime);
				holder.tv_carprice = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.iv_carphoto = (ImageView) convertView
						.findViewById(R.id.iv_carphoto);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyUseCar mcar = announcements.get(position);
			holder.tv_carname.setText(mcar.getInformation());
			// A null or zero mileage shows only the year name; otherwise, e.g. "3.5" gives
			// "3.5万公里/" followed by the year name.
			if (mcar.getMileage() == null
					|| Double.parseDouble(mcar.getMileage()) == 0.0) {
				holder.tv_cardrivermileage.setText(mcar.getCarYearName());
			} else {
				holder.tv_cardrivermileage.setText(mcar.getMileage() + "万公里"
						+ "/" + mcar.getCarYearName());
			}
			// createTime is parsed with the pattern yyyy-MM-dd HH:mm, and Tools turns its distance
			// from now into the posted-time text.
			String time = Tools.twoDateDistance(
					Tools.StringToDate(mcar.getCreateTime(), "yyyy-MM-dd HH:mm"),
					new Date());
			holder.tv_posttime.setText(time);
			holder.tv_carprice.setText("￥" + mcar.getPrice() + "万");
			// With a null URL the image view is left as is, so a recycled row keeps the image it
			// showed before.
			if (mcar.getCarImageUrl() != null) {
				imageLoader.displayImage("http://manage.usedcar.example"
						+ mcar.getCarImageUrl(), holder.iv_carphoto, options);

			}

			return convertView;
		}

		class ViewHolder {
			ImageView iv_carphoto;
			TextView tv_carname, tv_cardrivermileage, tv_posttime, tv_carprice;
		}
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// Both pulls wait 1.3 seconds on the main thread before changing page and loading.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				isRefresh = false;
				setData();
				// The footer indicator is closed as soon as the request starts, not when its reply
				// arrives.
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

}
