/*
 * Shows a list of vehicle records loaded in the background and lets the user go on to add a car.
 * setControl binds the title, the list adapter and both add-car controls. setData shows the shared
 * loading dialog, asks WeiZhangDao for a result map on a worker thread, stores the map in result
 * and posts message 0. The handler then dismisses the dialog and reads the status on the UI
 * thread. Status 0 appends the returned records to lists, which backs the adapter, and status -99
 * shows a network error toast. Either add-car control starts AddCarActivity for a result with
 * request code 0.
 */
package com.fz.car.weizhang;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.dao.WeiZhangDao;
import com.fz.car.weizhang.entity.WeiZhang;
import com.fz.car.widget.Loading;

import java.util.ArrayList;
import java.util.HashMap;

public class WeiZhangMainActivity extends BaseActivity implements
		OnClickListener {
	private ListView listview;
	MyAdapter myAdapter;
	/**
	 * Backs the adapter's count. It is only appended to, on the UI thread, and this class never
	 * clears it.
	 */
	ArrayList<WeiZhang> lists = new ArrayList<WeiZhang>();
	private TextView tv_title;
	/**
	 * Written by the worker thread in setData. The handler reads it only after the worker has sent
	 * message 0, so it sees the map from that load.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weizhangmain);
		setControl();
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("车辆违章");
		listview = (ListView) findViewById(R.id.listview);
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
		findViewById(R.id.tv_add_car).setOnClickListener(this);
		findViewById(R.id.iv_add_car).setOnClickListener(this);
	}

	public void setData() {
		// With flag false the dialog gets the plain theme and a fully transparent background, and
		// portrait selects the portrait layout.
		Loading.showLoading(this, false, Configuration.ORIENTATION_PORTRAIT);
		new Thread(new Runnable() {

			@Override
			public void run() {
				WeiZhangDao dao = WeiZhangDao.getInstance();
				// The request map is sent empty, so the DAO gets no parameters from here.
				HashMap<String, String> map = new HashMap<String, String>();
				result = dao.getWeiZhangMsg(map);
				// The message carries no data; the handler takes the outcome from the result
				// field.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Created while the activity is being constructed on the main thread, so it is bound to the
	 * main looper and handleMessage may touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed before the status is examined, so it closes on every
			// outcome, including statuses that match no case below.
			Loading.dismiss();
			switch (msg.what) {
			case 0:
				// The DAO's map must hold an Integer under "status" for this unboxing to work.
				int status = (Integer) result.get("status");
				switch (status) {
				case 0:
					ArrayList<WeiZhang> tempList = (ArrayList<WeiZhang>) result.get("data");
					// Null or empty data adds nothing, but the adapter is still notified.
					if (tempList != null && tempList.size() != 0) {
						lists.addAll(tempList);
					}
					myAdapter.notifyDataSetChanged();
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络出现异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Reads lists directly, so getCount reflects new records once notifyDataSetChanged runs.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter() {
			this.inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return lists.size();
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
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// Recycles rows: a new row is inflated once and its child views are cached in a
			// ViewHolder tag, so reused rows skip the findViewById calls.
			if (view == null) {
				view = inflater.inflate(R.layout.weizhang_main_item, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_car = (ImageView) view.findViewById(R.id.iv_car);
				viewHolder.tv_car_num = (TextView) view
						.findViewById(R.id.tv_car_num);
				viewHolder.tv_province = (TextView) view
						.findViewById(R.id.tv_province);
				viewHolder.tv_nochuli = (TextView) view
						.findViewById(R.id.tv_nochuli);
				viewHolder.tv_koufeng = (TextView) view
						.findViewById(R.id.tv_koufeng);
				viewHolder.tv_huajing = (TextView) view
						.findViewById(R.id.tv_huajing);
				viewHolder.tv_weizhangdel = (TextView) view
						.findViewById(R.id.tv_weizhangdel);
				viewHolder.tv_carinsurance_msg = (TextView) view
						.findViewById(R.id.tv_carinsurance_msg);
				viewHolder.tv_toyewu = (TextView) view
						.findViewById(R.id.tv_toyewu);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			WeiZhang weiZhang = lists.get(i);

			return view;
		}

		class ViewHolder {
			ImageView iv_car;
			TextView tv_car_num;
			TextView tv_province;
			TextView tv_nochuli;// 未处理
			TextView tv_koufeng;// 扣分
			TextView tv_huajing;
			TextView tv_weizhangdel;// 查看违章
			TextView tv_carinsurance_msg;// 车险信息
			TextView tv_toyewu;// 再去业务
		}
	}

	/**
	 * Request code for the next launch; -1 means no target was chosen, so a click on any other
	 * view starts nothing.
	 */
	int type = -1;

	@Override
	public void onClick(View v) {
		Intent intent = null;
		int id = v.getId();

		switch (id) {
		case R.id.iv_add_car:
		case R.id.tv_add_car:
			type = 0;
			intent = new Intent(this, AddCarActivity.class);
			break;
		}
		if (null != intent && type != -1) {
			startActivityForResult(intent, type);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

}
