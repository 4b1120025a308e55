/*
 * Lets the logged-in user edit nickname, sex, address and a three-level region (province, city,
 * area), then saves the changes. onCreate fills the form from the application's user and starts
 * three background loads. Each worker thread stores its DAO result in a shared field and posts a
 * message number to the handler: 0 for province, 1 for city, 2 for area and 3 for save. The
 * handler then reads that field on the main thread. Picking an entry in the region popup resets
 * the lower levels to -1 and reloads the next level's list. A successful save writes the edited
 * values back into the user object and the application's static region names, then closes the
 * screen.
 */
package com.fz.car.usercenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.dao.WeiZhangDao;
import com.fz.car.entity.Province;
import com.fz.car.entity.User;
import com.fz.car.pop.SelectRegionPop;
import com.fz.car.utily.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ModifyPersonMsgActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Taken from the application in onCreate. setControl reads it to fill the form, and a
	 * successful save writes the edited fields back into this same object.
	 */
	User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before setControl, which dereferences user for the phone, nickname, address,
		// sex and region ids.
		user = ((MyApplication) getApplication()).getUser_2();
		setContentView(R.layout.activity_modify_person_msg);
		setControl();

		// Order matters: setControl has already set provinceId and cityId from the user, and the
		// city and area loads send those ids.
		setProvinceData();
		setCityData();
		setAreaData();
	}

	private TextView tv_title;
	private TextView sp_province;
	private TextView sp_city;
	private TextView sp_area;

	private EditText et_nickname;
	private EditText et_address;
	private TextView tv_tel;

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("个人资料");
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		findViewById(R.id.iv_man).setOnClickListener(this);
		findViewById(R.id.tv_modify).setOnClickListener(this);
		findViewById(R.id.iv_women).setOnClickListener(this);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_address = (EditText) findViewById(R.id.et_address);

		tv_tel.setText(user.getUserName());
		et_nickname.setText(user.getNickName());
		et_address.setText(user.getAddress());

		sp_province = (TextView) findViewById(R.id.sp_province);
		sp_province.setOnClickListener(this);
		sp_city = (TextView) findViewById(R.id.sp_city);
		sp_city.setOnClickListener(this);
		sp_area = (TextView) findViewById(R.id.sp_area);
		sp_area.setOnClickListener(this);
		// Region labels come from the application's static names, not from the user's ids. A null
		// or empty name leaves the layout's own text.
		if (MyApplication.PROVINCE != null
				&& !MyApplication.PROVINCE.equals("")) {
			sp_province.setText(MyApplication.PROVINCE);
		}

		if (MyApplication.CITY != null && !MyApplication.CITY.equals("")) {
			sp_city.setText(MyApplication.CITY);
		}
		if (MyApplication.AREA != null && !MyApplication.AREA.equals("")) {
			sp_area.setText(MyApplication.AREA);
		}
		// A sex value other than "0" or "1" leaves sex at its default of 1 and the icons as laid
		// out.
		if (user.getSex().equals("0")) {
			sex = 0;
			((ImageView) findViewById(R.id.iv_man))
					.setImageResource(R.drawable.rb_p);
			((ImageView) findViewById(R.id.iv_women))
					.setImageResource(R.drawable.rb_d);
		} else if (user.getSex().equals("1")) {
			sex = 1;
			((ImageView) findViewById(R.id.iv_man))
					.setImageResource(R.drawable.rb_d);
			((ImageView) findViewById(R.id.iv_women))
					.setImageResource(R.drawable.rb_p);
		}
		// Integer.valueOf throws NumberFormatException if a stored region string is not a number.
		// Everywhere else in the class, -1 stands for no selection.
		provinceId = Integer.valueOf(user.getProvince());
		cityId = Integer.valueOf(user.getCity());
		regionId = Integer.valueOf(user.getRegion());
		Log.d("Province-->", provinceId+"--");
		Log.d("City-->", cityId+"--");
		Log.d("Region-->", regionId+"--");
	}

	/**
	 * result is written by both the province load and the save, so messages 0 and 3 each read
	 * whichever response was stored last. Each map carries an Integer "status" and, for lists, a
	 * "data" entry.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	HashMap<String, Object> cityResult = new HashMap<String, Object>();
	HashMap<String, Object> areaResult = new HashMap<String, Object>();
	SelectRegionPop pop;

	/**
	 * The handler replaces these lists whole when a load returns, so a popup built earlier keeps
	 * its old list unless the handler hands it the new one.
	 */
	ArrayList<Province> provinces = new ArrayList<Province>();
	ArrayList<Province> citys = new ArrayList<Province>();
	ArrayList<Province> areas = new ArrayList<Province>();

	/**
	 * Loads every province with an empty parameter map. Case 0 of the handler stores the list.
	 */
	public void setProvinceData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				WeiZhangDao dao = WeiZhangDao.getInstance();
				HashMap<String, String> map = new HashMap<String, String>();
				result = dao.getProvince(map);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	public void setCityData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				WeiZhangDao dao = WeiZhangDao.getInstance();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				// provinceId is read when the thread runs, not when it is started.
				hashMap.put("ProvinceID", String.valueOf(provinceId));
				cityResult = dao.getCityName_1(hashMap);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	public void setAreaData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				WeiZhangDao dao = WeiZhangDao.getInstance();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				// cityId is read when the thread runs. If no city has been picked, the request
				// carries "-1".
				hashMap.put("CityID", String.valueOf(cityId));
				areaResult = dao.getAreaName(hashMap);
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/**
	 * The edit texts are read from the worker thread. onClick calls check first, so empty fields
	 * are never sent.
	 */
	public void modifyMsg() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				WeiZhangDao dao = WeiZhangDao.getInstance();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("UserID", String.valueOf(user.getUserID()));
				hashMap.put("NickName", et_nickname.getText().toString().trim());
				hashMap.put("Sex", String.valueOf(sex));
				// Sends the most specific level chosen. With provinceId 3, cityId 12 and
				// regionId -1, the server gets "12".
				if (regionId != -1) {
					hashMap.put("Region", String.valueOf(regionId));
				}else if (cityId != -1) {
					hashMap.put("Region", String.valueOf(cityId));
				}else {
					hashMap.put("Region", String.valueOf(provinceId));
				}
				hashMap.put("Address", et_address.getText().toString().trim());
				result = dao.modifyPersonMsg(hashMap);
				handler.sendEmptyMessage(3);
			}
		}).start();
	}

	/**
	 * The handler is built while the activity is constructed on the main thread, so its messages
	 * run there and view updates happen here rather than in the workers. Each case casts "status"
	 * to Integer, so a map without it throws. A status of -99 shows a network toast, 0 means
	 * success, and other codes do nothing.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int status0 = (Integer) result.get("status");
				switch (status0) {
				case -99:
					ToastUtil.show(getApplicationContext(), "网络异常,请稍后重试!");
					break;
				case 0:
					provinces = (ArrayList<Province>) result.get("data");
					// Only when provinceId is -1 does the handler search for the entry whose id
					// matches the user's stored province and take its name for a label. If several
					// entries match, the last one wins.
					if (provinces != null && provinceId == -1) {
						for (Province p : provinces) {
							if (p.getId().equals(user.getProvince())
									&& !p.getName().equals("")) {
								sp_area.setText(p.getName());
							}
						}
					}
					// pickerLevel stays 0 until a picker has been opened; after that, the open list
					// is refreshed in place (its picker is handed the list that came, which is the
					// one onItemClick reads), unless onDestroy has already cleared pop.
					if (pickerLevel != 0 && pop != null) {
						if (pickerLevel == 1) pop.regions = provinces;
						pop.myadapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
				break;
			case 1:
				int status1 = (Integer) cityResult.get("status");
				switch (status1) {
				case -99:
					ToastUtil.show(getApplicationContext(), "网络异常,请稍后重试!");
					break;
				case 0:
					citys = (ArrayList<Province>) cityResult.get("data");
					if (citys != null && cityId == -1) {
						for (Province p : citys) {
							if (p.getId().equals(user.getCity())
									&& !p.getName().equals("")) {
								sp_area.setText(p.getName());
							}
						}
					}
					if (pickerLevel != 0 && pop != null) {
						if (pickerLevel == 2) pop.regions = citys;
						pop.myadapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
				break;
			case 2:
				int status2 = (Integer) areaResult.get("status");
				switch (status2) {
				case -99:
					ToastUtil.show(getApplicationContext(), "网络异常,请稍后重试!");
					break;
				case 0:
					areas = (ArrayList<Province>) areaResult.get("data");
					if (areas != null && regionId == -1) {
						for (Province p : areas) {
							if (p.getId().equals(user.getRegion())
									&& !p.getName().equals("")) {
								sp_area.setText(p.getName());
							}
						}
					}
					if (pickerLevel != 0 && pop != null) {
						if (pickerLevel == 3) pop.regions = areas;
						pop.myadapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
				break;
			case 3:
				// Here result holds the response that modifyMsg stored.
				int status3 = (Integer) result.get("status");
				switch (status3) {
				case -99:
					ToastUtil.show(getApplicationContext(), "网络异常,请稍后重试!");
					break;
				case 0:
					ToastUtil.show(getApplicationContext(), "修改成功!");
					// Only on success are the local values copied into the user, and the labels
					// copied into the application's static names, which setControl reads the next
					// time this screen opens.
					user.setAddress(et_address.getText().toString().trim());
					user.setNickName(et_nickname.getText().toString().trim());
					user.setSex(String.valueOf(sex));
					user.setProvince(String.valueOf(provinceId));
					user.setCity(String.valueOf(cityId));
					user.setRegion(String.valueOf(regionId));
					((MyApplication) getApplication()).setUser(user);
					MyApplication.PROVINCE = sp_province.getText().toString()
							.trim();
					MyApplication.CITY = sp_city.getText().toString().trim();
					MyApplication.AREA = sp_area.getText().toString().trim();
					ModifyPersonMsgActivity.this.finish();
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
	 * Checks nickname, then address, then region, and shows a toast for the first failure only.
	 * Region passes if any of the three ids is not -1; for example, provinceId 3 with city and
	 * area still at -1 passes.
	 */
	public boolean check() {
		if (et_nickname.getText().toString().trim().length() > 0) {
			if (et_address.getText().toString().trim().length() > 0) {
				if (provinceId == -1 && cityId == -1 && regionId == -1) {
					ToastUtil.show(getApplicationContext(), "地区不能为空!");
				} else {
					return true;
				}
			} else {
				ToastUtil.show(getApplicationContext(), "详细地址不能为空!");
			}
		} else {
			ToastUtil.show(getApplicationContext(), "昵称不能为空!");
		}
		return false;
	}

	/**
	 * Holds 0 or 1. It is sent to the server as a string and stored back into the user on success.
	 */
	int sex = 1;
	
	/**
	 * -1 means not chosen. onItemClick resets the lower levels to -1 whenever a higher level
	 * changes.
	 */
	int regionId = -1;
	int provinceId = -1;
	int cityId = -1;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_man:
			sex = 0;
			((ImageView) findViewById(R.id.iv_man))
					.setImageResource(R.drawable.rb_p);
			((ImageView) findViewById(R.id.iv_women))
					.setImageResource(R.drawable.rb_d);
			break;
		case R.id.iv_women:
			sex = 1;
			((ImageView) findViewById(R.id.iv_man))
					.setImageResource(R.drawable.rb_d);
			((ImageView) findViewById(R.id.iv_women))
					.setImageResource(R.drawable.rb_p);
			break;
		case R.id.sp_province:
			// pickerLevel records which level's popup is open. onItemClick and the handler use it
			// to tell the lists apart.
			pickerLevel = 1;
			pop = new SelectRegionPop(this, sp_province, provinces);
			pop.show(sp_province);
			pop.pop_title.setText("请选择省份");
			break;
		case R.id.sp_city:
			// An id of 0 counts as no province, just like -1.
			if (provinceId == -1||provinceId==0) {
				ToastUtil.show(getApplicationContext(), "请先选择省份!");
			}else {
				pickerLevel = 2;
				pop = new SelectRegionPop(this, sp_province, citys);
				pop.show(sp_province);
				pop.pop_title.setText("请选择城市");
			}
			break;
		case R.id.sp_area:
			if (cityId == -1||cityId==0) {
				ToastUtil.show(getApplicationContext(), "请先选择城市!");
			}else {
				pickerLevel = 3;
				pop = new SelectRegionPop(this, sp_province, areas);
				pop.show(sp_province);
				pop.pop_title.setText("请选择市区");
			}
			break;
		case R.id.tv_modify:
			if (check()) {
				modifyMsg();
			}
			break;
		default:
			break;
		}
	}

	int pickerLevel = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// All three lists report lv_province as the parent id, so pickerLevel decides which level
		// was picked.
		int vid = parent.getId();
		switch (vid) {
		case R.id.lv_province:
			if (pickerLevel == 1) {
				// The entry's string id is parsed. For example, id "12" gives provinceId 12 and
				// clears cityId and regionId to -1.
				provinceId = Integer.valueOf(provinces.get(position).getId());
				cityId = -1;
				regionId = -1;
				sp_province.setText(provinces.get(position).getName());
				// Picking a province clears the city and area texts and reloads cities for the new
				// id; picking a city clears the area text and reloads areas.
				sp_city.setText("");
				sp_area.setText("");
				pop.hidden();
				setCityData();
			}else if (pickerLevel == 2) {
				cityId = Integer.valueOf(citys.get(position).getId());
				regionId = -1;
				sp_city.setText(citys.get(position).getName());
				sp_area.setText("");
				pop.hidden();
				setAreaData();
			}else if (pickerLevel == 3) {
				regionId = Integer.valueOf(areas.get(position).getId());
				sp_area.setText(areas.get(position).getName());
				pop.hidden();
			}
			
			
			break;
		default:
			break;
		}
	}

	/**
	 * Hides and drops the popup so it does not outlive the activity. The handler's pop != null
	 * guard then skips the refresh for loads that finish after this.
	 */
	@Override
	protected void onDestroy() {
		if (pop != null) {
			pop.hidden();
			pop = null;
		}
		super.onDestroy();
	}

}
