/*
 * Lists the user's own used-car posts with paging, lets the user revoke a post, and opens the add
 * and detail screens. setData and deleteUseCar each run a UserCenterDao call on a worker thread
 * and pass the reply map to the handler as message 0 or 1. The handler updates cars and the static
 * MyApplication.usercarcount, or after a successful revoke reloads page 1 in replace mode. A row's
 * cancel button stores the car ID in carid and opens a confirm dialog, whose OK button passes
 * carid to deleteUseCar. onClick uses usercarcount from the last successful list load to decide
 * whether adding is allowed.
 */
package com.fz.car.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.custom.dialog.Effectstype;
import com.fz.car.custom.dialog.NiftyDialogBuilder;
import com.fz.car.dao.UserCenterDao;
import com.fz.car.entity.User;
import com.fz.car.usercenter.entity.MyUseCar;
import com.fz.car.utily.ToastUtil;
import com.fz.car.widget.Loading;
import com.fz.car.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的二手车
 */
public class MyUseCarActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, OnClickListener {

	User user;
	HashMap<String, Object> result = new HashMap<String, Object>();// 接口获取结果

	private ListView listview;
	MyAdapter myAdapter;
	private PullToRefreshView pullToRefreshView;
	ArrayList<MyUseCar> cars = new ArrayList<MyUseCar>();
	private TextView tv_title;
	/**
	 * Page number sent as Page. Footer pulls raise it by one; header pulls, onRestart and a
	 * successful revoke set it back to 1.
	 */
	int page = 1;// 加载
	/**
	 * When true, a list load replaces cars; when false, it appends. It starts false, so the first
	 * load appends to the empty list.
	 */
	boolean isRefresh;// 刷新
	LinearLayout ll_nodata;
	private TextView tv_nodata_tishi;
	private ImageView iv_add;
	/**
	 * Built in onCreate before setControl, so every row bind uses the same memory-and-disk cached
	 * RGB_565 options.
	 */
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_insurance_order);
		MyApplication app = (MyApplication) getApplication();
		user = app.getUser_2();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		setControl();
		setData();
	}

	public void setControl() {
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_add.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的二手车");
		listview = (ListView) findViewById(R.id.listview);
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.ptrv_refresh);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		tv_nodata_tishi = (TextView) findViewById(R.id.tv_nodata_tishi);
		tv_nodata_tishi.setText("亲,您还没发布过二手车哦,\n点击右上角按钮去发布您的二手车信息吧!");

	}

	/**
	 * Fetches one page off the main thread. Message 0 carries this load's map, so the handler reads
	 * it and not another request's.
	 */
	public void setData() {
		Loading.showLoading(this, false, 1);
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserCenterDao commonDao = UserCenterDao.getInstance();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("UserID", String.valueOf(user.getUserID()));
				hashMap.put("Page", String.valueOf(page));
				handler.obtainMessage(0, commonDao.getMyUseCar(hashMap)).sendToTarget();
			}
		}).start();

	}

	/**
	 * Message 0 handles a list load and message 1 a revoke, each carrying its own reply. In both
	 * cases status -99 shows a network toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Loading.dismiss();
			// Both message types carry their reply map in obj, and it is kept in result before the
			// branch.
			result = (HashMap<String, Object>) msg.obj;
			switch (msg.what) {
			case 0:
				int status = (Integer) result.get("status");
				switch (status) {
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					// The add button is made visible only after a list load succeeds.
					iv_add.setVisibility(View.VISIBLE);
					if (isRefresh) {
						cars = (ArrayList<MyUseCar>) result.get("data");
						if (cars == null) cars = new ArrayList<MyUseCar>();
					} else {
						ArrayList<MyUseCar> tempList = (ArrayList<MyUseCar>) result.get("data");
						if (tempList != null && tempList.size() != 0)
							cars.addAll(tempList);
					}
					if (cars == null || cars.size() <= 0) {
						ll_nodata.setVisibility(View.VISIBLE);
						MyApplication.usercarcount = 0;
					} else {
						ll_nodata.setVisibility(View.GONE);
						// The count follows the list, and it caps new posts at two.
						MyApplication.usercarcount = cars.size();
					}
					myAdapter.notifyDataSetChanged();
					break;
				}
				break;
			case 1:
				Loading.dismiss();
				int status1 = (Integer) result.get("status");
				switch (status1) {
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					ToastUtil.show(getApplicationContext(), "撤销成功!");
					// A successful revoke reloads page 1 in replace mode, which also refreshes
					// usercarcount. Statuses other than -99 and 0 are ignored.
					isRefresh = true;
					page = 1;
					setData();
					break;
				default:
					break;
				}
				break;
			}
		};
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		if (cars != null) {
			cars.clear();
		}
		myAdapter.notifyDataSetChanged();
		page = 1;
		setData();

	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {

		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page advances before the request, so the next page is fetched and appended.
				// The footer indicator closes right after the thread starts, not when the reply
				// arrives.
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

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return cars != null ? cars.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup viewGroup) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.myusecar_item, null);
				holder = new ViewHolder();
				holder.tv_information = (TextView) convertView.findViewById(R.id.tv_information);
				holder.tv_car_year = (TextView) convertView.findViewById(R.id.tv_car_year);
				holder.tv_car_saleprice = (TextView) convertView.findViewById(R.id.tv_car_saleprice);
				holder.tv_cancle = (TextView) convertView.findViewById(R.id.tv_cancle);
				holder.iv_car_photo = (ImageView) convertView.findViewById(R.id.iv_car_photo);
				holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MyUseCar car = cars.get(i);
			holder.tv_information.setText(car.getInformation());
			// Mileage is a string parsed as a number. When it is null or zero only the year name
			// is shown; otherwise, for example, 3.5 gives 3.5万公里/ followed by the year name.
			if (car.getMileage() != null && Double.parseDouble(car.getMileage()) != 0) {
				holder.tv_car_year.setText(car.getMileage() + "万公里/" + car.getCarYearName());
			} else {
				holder.tv_car_year.setText(car.getCarYearName());
			}
			holder.tv_car_saleprice.setText("￥" + car.getPrice() + "万");
			// The image loads only for a non-empty path, which is appended to a fixed server base.
			// A row without one keeps whatever image its recycled view last showed.
			if (car.getCarImageUrl() != null && !car.getCarImageUrl().equals("")) {
				imageLoader.displayImage("http://backend.example" + car.getCarImageUrl(), holder.iv_car_photo,
						options);

			}
			// Both listeners are set again on every bind, so a recycled view acts on the car now
			// in that row and not the one it first showed.
			holder.tv_cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// carid is a field, so the dialog's OK button revokes the car whose cancel
					// button was tapped most recently.
					carid = String.valueOf(car.getCarID());
					showDialog();
				}
			});
			holder.ll_item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyUseCarActivity.this, MyUsedCarDeatilActivity.class);
					intent.putExtra("carid", String.valueOf(car.getCarID()));
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_information;
			TextView tv_car_year;
			TextView tv_car_saleprice;
			TextView tv_cancle;
			ImageView iv_car_photo;
			LinearLayout ll_item;
		}
	}

	/**
	 * ID of the car chosen for revoking. A row's cancel button writes it, and the OK handler in
	 * showDialog reads it.
	 */
	String carid;

	/**
	 * Asks for confirmation before revoking. Each button dismisses the dialog first, and only the
	 * first button goes on to call deleteUseCar.
	 */
	public void showDialog() {
		Effectstype effect = Effectstype.Shake;
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.withTitle("提 醒").withTitleColor("#FFFFFF").withDividerColor("#11000000")
				.withMessage("亲,真的要撤销吗?").withMessageColor("#FFFFFF").isCancelableOnTouchOutside(true).withDuration(700)
				.withEffect(effect).withButton1Text("确定").withButton2Text("取消").isCancelableOnTouchOutside(false)
				.setButton1Click(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						deleteUseCar(carid);
					}
				}).setButton2Click(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).show();
	}

	/**
	 * The revoke runs off the main thread. Its result arrives in message 1.
	 */
	public void deleteUseCar(final String carid) {
		Loading.showLoading(this, true, 2);
		Loading.progressDialog.setMessage("正在撤销...");
		Loading.progressDialog.setMessageColor(getResources().getColor(R.color.white));
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserCenterDao commonDao = UserCenterDao.getInstance();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("UserID", String.valueOf(user.getUserID()));
				hashMap.put("CarID", carid);
				// The reply travels in obj of message 1, which the handler treats as a revoke
				// result.
				handler.obtainMessage(1, commonDao.deleteMyusecar(hashMap)).sendToTarget();
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		switch (id) {
		case R.id.iv_add:
			// For example, if the last load returned 0 or 1 cars the add screen opens; with 2 or
			// more a toast is shown and no screen starts.
			if (MyApplication.usercarcount < 2) {
				intent = new Intent(this, AddUseCarActivity.class);
			} else {
				ToastUtil.show(this, "亲,最多只能发布2条信息!");
			}
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}

	}

}
