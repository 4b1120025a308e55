/*
 * Collects a new car's details from the user and submits them to a server through WeiZhangDao. On
 * creation, two worker threads fetch the attribute lists (year, discharge, level, model) and the
 * car-type list, and each posts a message to the handler, which unpacks the response maps on the
 * UI thread. City and series are chosen in other activities, while the plate's province prefix and
 * the attribute values are chosen from popups; the remaining fields are typed in. Tapping submit
 * runs check, then post sends the form, and the handler reports the returned status.
 */
package com.fz.car.weizhang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.SelectCarActivity;
import com.fz.car.SelectCityActivity;
import com.fz.car.dao.UserCenterDao;
import com.fz.car.dao.WeiZhangDao;
import com.fz.car.entity.User;
import com.fz.car.pop.SelectCarAttrPop;
import com.fz.car.pop.SelectCarTypePop;
import com.fz.car.pop.SelectProvinceAliasPop;
import com.fz.car.usercenter.entity.CarAttribute;
import com.fz.car.usercenter.entity.CarAttribute.Caryear;
import com.fz.car.usercenter.entity.Cartype;
import com.fz.car.utily.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 添加爱车
 */
public class AddCarActivity extends BaseActivity implements OnClickListener,
		
		OnItemClickListener {
	private TextView tv_title;// 标题

	private TextView et_query_city;// 城市

	private TextView car_num_head;// 车牌号

	private EditText car_num_back;// 车牌号,不包括省名

	private TextView et_pick_car_class;// 车系

	private TextView tv_car_type;// 车类型

	private TextView tv_car_year;// 年款

	private TextView tv_car_pail;// 排量

	private TextView tv_car_peizi;// 配置

	private TextView tv_car_dangwei;// 档位

	SelectCarAttrPop carAttrPop;

	SelectCarTypePop carTypePop;

	private EditText et_chejiahao;

	private EditText et_fadongjihao;

	private EditText et_remark;

	private SelectProvinceAliasPop provincePop;

	InputMethodManager imm;

	String city = "长沙";

	SharedPreferences sps;

	// 用户
	User user;

	/**
	 * Shared by onClick, onActivityResult and onItemClick. Values 0 (city) and 1 (series) are
	 * request codes for the picker activities. Values 2 (year), 3 (level), 4 (model), 5
	 * (discharge) and 6 (car type) name the popup opened last, so a list click is routed by
	 * whichever popup was opened most recently.
	 */
	int flag;

	CarAttribute carAttribute = new CarAttribute();

	/**
	 * These lists start empty and are replaced by the handler when the attributes arrive. A popup
	 * built before then holds the old empty list; the next click builds a new popup on the current
	 * list.
	 */
	ArrayList<Caryear> caryears = new ArrayList<Caryear>();

	ArrayList<Caryear> cardischanrges = new ArrayList<Caryear>();

	ArrayList<Caryear> carlevels = new ArrayList<Caryear>();

	ArrayList<Caryear> carmodels = new ArrayList<Caryear>();

	/**
	 * Written from worker threads by both setData and post. The handler reads it for messages 0
	 * and 2, so each message sees whichever response was stored last.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	HashMap<String, Object> cartypeResult = new HashMap<String, Object>();

	ArrayList<Cartype> cartypes = new ArrayList<Cartype>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcar);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// post reads this user's ID when the form is submitted.
		user = ((MyApplication) getApplication()).getUser_2();
		setControl();
		// The two fetches run in parallel on their own threads. Car types go into cartypeResult
		// rather than result, so the two responses do not overwrite each other.
		setData();
		getCartype();
	}

	public void setData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserCenterDao dao = UserCenterDao.getInstance();
				HashMap<String, String> map = new HashMap<String, String>();
				// getCarAttri is called with an empty parameter map, and message 0 tells the
				// handler to unpack the four attribute lists.
				result = dao.getCarAttri(map);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	public void getCartype() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserCenterDao dao = UserCenterDao.getInstance();
				HashMap<String, String> map = new HashMap<String, String>();
				cartypeResult = dao.getCarType(map);
				// Message 3 makes the handler take the car-type list from cartypeResult.
				handler.sendEmptyMessage(3);
			}
		}).start();
	}

	/**
	 * The IDs from the popups and the series picker stay null until picked, and post sends them as
	 * they are. check tests the visible text fields, not these values.
	 */
	String CarYear;// 年代款

	String CarModel;// 档位模式

	String CarDischarge;// 排量

	String CarLevel;// 车辆配置

	String CarType;// 车类型

	String CarBrandID;

	String CarVersion;

	/**
	 * Fields are checked in this order and the first empty one decides which message is shown.
	 * post() runs only when all eleven are non-empty (the series and the car type share a message).
	 */
	public void check() {
		if (TextLengthMo(et_query_city)) {
			if (TextLengthMo(et_pick_car_class) && TextLengthMo(tv_car_type)) {
				if (TextLengthMo(tv_car_year)) {
					if (TextLengthMo(tv_car_pail)) {
						if (TextLengthMo(tv_car_peizi)) {
							if (TextLengthMo(tv_car_dangwei)) {
								if (EditLengthMo(car_num_back)) {
									if (EditLengthMo(et_chejiahao)) {
										if (EditLengthMo(et_fadongjihao)) {
											if (EditLengthMo(et_remark)) {
												post();
											} else {
												ToastUtil.show(
														getApplicationContext(),
														"车备注不能为空!");
											}
										} else {
											ToastUtil.show(
													getApplicationContext(),
													"车发动机号不能为空!");
										}
									} else {
										ToastUtil.show(getApplicationContext(),
												"车驾号不能为空!");
									}
								} else {
									ToastUtil.show(getApplicationContext(),
											"车辆号码不能为空!");
								}
							} else {
								ToastUtil.show(getApplicationContext(),
										"车辆档位不能为空!");
							}
						} else {
							ToastUtil.show(getApplicationContext(),
									"车辆配置不能为空!");
						}
					} else {
						ToastUtil.show(getApplicationContext(), "车辆排量不能为空!");
					}
				} else {
					ToastUtil.show(getApplicationContext(), "车辆年份不能为空!");
				}
			} else {
				ToastUtil.show(getApplicationContext(), "车类型不能为空!");
			}
		} else {
			ToastUtil.show(getApplicationContext(), "城市不能为空!");
		}
	}

	/**
	 * Set from the city picker's "region" extra and sent as RegionID.
	 */
	String cityID;

	// 添加爱车
	public void post() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				WeiZhangDao dao = WeiZhangDao.getInstance();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("UserID", String.valueOf(user.getUserID()));
				// This series text is replaced by the later put under the same key. A HashMap
				// keeps one value per key, so CarType carries the type ID chosen in the type
				// popup.
				map.put("CarType", et_pick_car_class.getText().toString()
						.trim());
				// The plate is the one-character prefix from car_num_head followed by the typed
				// remainder. For example, "湘" and "A12345" give "湘A12345".
				map.put("LicensePlate",
						car_num_head.getText().toString().trim()
								+ car_num_back.getText().toString().trim());
				map.put("RegionID", cityID);
				map.put("CarType", CarType);
				map.put("EngineNumber", et_fadongjihao.getText().toString()
						.trim());
				map.put("HisNumber", et_chejiahao.getText().toString().trim());
				map.put("Remark", et_remark.getText().toString().trim());
				map.put("CarBrandID", CarBrandID);
				map.put("CarVersion", CarVersion);
				map.put("CarYear", CarYear);
				map.put("CarDischarge", CarDischarge);
				map.put("CarLevel", CarLevel);
				map.put("CarModel", CarModel);

				// The response replaces result, and message 2 lets the handler show the outcome.
				// On status 0, the handler also sets RESULT_OK for the calling activity.
				result = dao.addLoveCar(map);
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	// 非0判断
	public boolean TextLengthMo(TextView tv) {
		// trim makes whitespace-only text count as empty, so "   " returns false.
		String str = tv.getText().toString().trim();
		int length = str.length();
		return length > 0;
	}

	public boolean EditLengthMo(EditText tv) {
		// Same test as TextLengthMo, used for the EditText fields.
		String str = tv.getText().toString().trim();
		int length = str.length();
		return length > 0;
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("添加爱车");
		car_num_head = (TextView) findViewById(R.id.car_num_head);
		car_num_head.setOnClickListener(this);
		et_query_city = (TextView) findViewById(R.id.et_query_city);
		et_query_city.setOnClickListener(this);
		tv_car_type = (TextView) findViewById(R.id.tv_car_type);
		tv_car_type.setOnClickListener(this);
		tv_car_year = (TextView) findViewById(R.id.tv_car_year);
		tv_car_year.setOnClickListener(this);
		tv_car_pail = (TextView) findViewById(R.id.tv_car_pail);
		tv_car_pail.setOnClickListener(this);
		tv_car_peizi = (TextView) findViewById(R.id.tv_car_peizi);
		tv_car_peizi.setOnClickListener(this);
		tv_car_dangwei = (TextView) findViewById(R.id.tv_car_dangwei);
		tv_car_dangwei.setOnClickListener(this);
		// Reads the city cached under "LocationService", falling back to 长沙 when none is stored.
		// Only the city field is updated here; et_query_city stays empty until a pick returns.
		sps = getSharedPreferences("LocationService", Context.MODE_PRIVATE);
		city = sps.getString("city", "长沙");
		et_pick_car_class = (TextView) findViewById(R.id.et_pick_car_class);
		et_pick_car_class.setOnClickListener(this);
		car_num_back = (EditText) findViewById(R.id.car_num_back);
		et_remark = (EditText) findViewById(R.id.et_remark);
		et_chejiahao = (EditText) findViewById(R.id.et_chejiahao);
		et_fadongjihao = (EditText) findViewById(R.id.et_fadongjihao);
		findViewById(R.id.ll_pick_city).setOnClickListener(this);
		findViewById(R.id.ll_pick_car_class).setOnClickListener(this);
		findViewById(R.id.tv_query).setOnClickListener(this);
		// Anchored on car_num_head; onItemClick writes the chosen prefix back into that view.
		provincePop = new SelectProvinceAliasPop(this, car_num_head);
		// 延时打开键盘
		// Posted to the UI thread: a Timer thread may not touch the views (CalledFromWrongThreadException).
		car_num_back.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The focusable flags are set before requestFocus, because a view that is
						// not focusable in touch mode cannot take focus there.
						car_num_back.setFocusable(true);
						car_num_back.setFocusableInTouchMode(true);
						car_num_back.requestFocus();
						imm.showSoftInput(car_num_back, 0);
					}
				}, 1500);
	}

	@Override
	public void onClick(View v) {
		// intent stays null for the popup and submit cases, so only the city and series branches
		// start an activity, with flag as the request code.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.car_num_head:// 车车牌号省名
			provincePop.show(car_num_head);
			break;
		case R.id.ll_pick_city:// 城市
		case R.id.et_query_city:// 城市
			flag = 0;
			intent = new Intent(this, SelectCityActivity.class);
			break;
		case R.id.tv_car_type:// 车辆类型
			flag = 6;
			// A new popup is built on every click so it uses the current cartypes reference, which
			// the handler may have replaced since the last click.
			if (carTypePop != null) {
				carTypePop = null;
				carTypePop = new SelectCarTypePop(this, tv_car_type, cartypes);
			} else {
				carTypePop = new SelectCarTypePop(this, tv_car_type, cartypes);
			}
			carTypePop.pop_title.setText("请选择车辆类型");
			carTypePop.show(tv_car_type);
			break;
		case R.id.ll_pick_car_class:// 车系
		case R.id.et_pick_car_class:// 车系
			flag = 1;
			intent = new Intent(this, SelectCarActivity.class);
			break;
		case R.id.tv_car_year:// 年份
			flag = 2;
			// carAttrPop is one field reused for four attributes. Each click rebuilds it on that
			// attribute's list, and flag records which attribute it is.
			if (carAttrPop != null) {
				carAttrPop = null;
				carAttrPop = new SelectCarAttrPop(this, tv_car_year, caryears);
			} else {
				carAttrPop = new SelectCarAttrPop(this, tv_car_year, caryears);
			}
			carAttrPop.pop_title.setText("请选择年份");
			carAttrPop.show(tv_car_year);
			break;
		case R.id.tv_car_pail:// 排量
			flag = 5;
			if (carAttrPop != null) {
				carAttrPop = null;
				carAttrPop = new SelectCarAttrPop(this, tv_car_pail,
						cardischanrges);
			} else {
				carAttrPop = new SelectCarAttrPop(this, tv_car_pail,
						cardischanrges);
			}
			carAttrPop.pop_title.setText("请选择车辆排量");
			carAttrPop.show(tv_car_pail);
			break;
		case R.id.tv_car_peizi:// 配置
			flag = 3;
			if (carAttrPop != null) {
				carAttrPop = null;
				carAttrPop = new SelectCarAttrPop(this, tv_car_peizi, carlevels);
			} else {
				carAttrPop = new SelectCarAttrPop(this, tv_car_peizi, carlevels);
			}
			carAttrPop.pop_title.setText("请选择车辆配置");
			carAttrPop.show(tv_car_peizi);
			break;
		case R.id.tv_car_dangwei:// 档位
			flag = 4;
			if (carAttrPop != null) {
				carAttrPop = null;
				carAttrPop = new SelectCarAttrPop(this, tv_car_dangwei,
						carmodels);
			} else {
				carAttrPop = new SelectCarAttrPop(this, tv_car_dangwei,
						carmodels);
			}
			carAttrPop.pop_title.setText("请选择档位模式");
			carAttrPop.show(tv_car_dangwei);
			break;
		case R.id.tv_query:// 提交
			check();
			break;
		}
		if (intent != null)
			startActivityForResult(intent, flag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. A null data Intent, for example when a picker closes without
		// a result, leaves the fields unchanged.
		switch (requestCode) {
		case 0:
			if (null != data) {
				city = data.getStringExtra("city");
				cityID = data.getStringExtra("region");
				et_query_city.setText(city);
			}
			break;
		case 1:
			if (null != data) {
				et_pick_car_class.setText(data.getStringExtra("car"));
				CarBrandID = data.getStringExtra("CarBrandID");
				CarVersion = data.getStringExtra("CarVersion");
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created during construction on the UI thread, so its messages run there and may touch the
	 * views. Status 0 means success and -99 a network error; a code not listed in a branch changes
	 * nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 车属性
				// The status is unboxed from the map; any value other than 0 or -99 leaves the
				// lists as they were.
				int status = (Integer) result.get("status");
				switch (status) {
				case 0:
					carAttribute = (CarAttribute) result.get("data");
					// The four lists are replaced only when the response carries non-null data.
					if (carAttribute != null) {
						caryears = (ArrayList<Caryear>) carAttribute
								.getCarYear();
						cardischanrges = (ArrayList<Caryear>) carAttribute
								.getCarDischarge();
						carlevels = (ArrayList<Caryear>) carAttribute
								.getCarLevel();
						carmodels = (ArrayList<Caryear>) carAttribute
								.getCarModel();
					}
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络出现异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case 1:
				int status1 = (Integer) result.get("status");
				switch (status1) {
				case 0:
					ToastUtil.show(getApplicationContext(), "提交成功!");
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络出现异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					ToastUtil.show(getApplicationContext(), "提交失败!");
					break;
				}
				break;
			case 2:
				int status2 = (Integer) result.get("status");
				switch (status2) {
				case 0:
					ToastUtil.show(getApplicationContext(), "添加成功!");
					Intent intent = new Intent();
					// RESULT_OK with an empty Intent tells the caller a car was added; the
					// activity stays open.
					setResult(RESULT_OK, intent);
					break;
				case 1:
					ToastUtil.show(getApplicationContext(), "添加失败!");
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候重试!",
							Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case 3:
				int status3 = (Integer) cartypeResult.get("status");
				switch (status3) {
				case 0:
					// The cast expects "data" to hold an ArrayList of Cartype. Popups built after
					// this see the new list.
					cartypes = (ArrayList<Cartype>) cartypeResult.get("data");
					break;
				case 1:
					ToastUtil.show(getApplicationContext(), "获取车类型数据失败!");
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a showing popup is hidden and released; otherwise provincePop keeps its reference.
		if (provincePop.isShowing()) {
			provincePop.hidden();
			provincePop = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		// Both popup kinds route their list clicks here. The ListView id separates the car list,
		// shared by the type and attribute popups, from the province list.
		int id = parent.getId();
		switch (id) {
		case R.id.lv_car:
			if (flag == 6) {// 车类型
				// position indexes the popup's own list, which is the list passed when onClick
				// built it.
				Cartype cartype = carTypePop.cartypes.get(position);
				tv_car_type.setText(cartype.getCarTypeName());
				CarType = cartype.getCarTypeID();
				carTypePop.hidden();
			} else {
				// For flags 2 to 5 the same Caryear row type is used. Its name is shown in the
				// field and its ID is kept for post.
				Caryear caryear = carAttrPop.carattrs.get(position);
				if (flag == 2) {// 年份
					tv_car_year.setText(caryear.getCarAttributeName());
					CarYear = caryear.getCarAttributeID();
				} else if (flag == 3) {
					tv_car_peizi.setText(caryear.getCarAttributeName());
					CarLevel = caryear.getCarAttributeID();
				} else if (flag == 4) {
					tv_car_dangwei.setText(caryear.getCarAttributeName());
					CarModel = caryear.getCarAttributeID();
				} else if (flag == 5) {
					tv_car_pail.setText(caryear.getCarAttributeName());
					CarDischarge = caryear.getCarAttributeID();
				}
				carAttrPop.hidden();
			}
			break;
		case R.id.lv_province:
			// Only the first character of the selected province entry is kept as the plate prefix.
			car_num_head.setText(provincePop.arrays[position].substring(0, 1));
			provincePop.hidden();
			break;
		}
	}
}
