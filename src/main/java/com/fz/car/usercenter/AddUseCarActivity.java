/*
 * Collects the first page of a used-car listing and hands it to AddUseCarSecondActivity. On
 * create, two background threads fetch the car attribute lists and the car types through
 * UserCenterDao. Each thread stores its reply map in a field and posts message 0 or 2 to the
 * main-thread handler, which unpacks the map into the lists the selection popups show. A selector
 * click either opens a popup built from one of those lists, with the field type recording which
 * list is showing so onItemClick fills the right label and ID, or starts a selection activity
 * whose reply lands in onActivityResult. check requires each required field to be non-empty before
 * postUsecar packs everything into extras, and isChange decides whether backing out asks for
 * confirmation.
 */
package com.fz.car.usercenter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.SelectCarActivity;
import com.fz.car.SelectCityActivity;
import com.fz.car.custom.dialog.Effectstype;
import com.fz.car.custom.dialog.NiftyDialogBuilder;
import com.fz.car.dao.UserCenterDao;
import com.fz.car.entity.User;
import com.fz.car.pop.SelectCarAttrPop;
import com.fz.car.pop.SelectCarTypePop;
import com.fz.car.usercenter.entity.CarAttribute;
import com.fz.car.usercenter.entity.Cartype;
import com.fz.car.utily.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class AddUseCarActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView tv_title;
	/**
	 * Set to the most recently created instance in onCreate.
	 */
	static AddUseCarActivity _this;
	private TextView tv_select_car_version, tv_buy_car_time, tv_car_type,
			tv_car_time, tv_car_peizi, tv_car_dwmodel, tv_car_zoom, et_car_pl;
	private EditText et_car_name, et_car_kuans, et_car_price,
			et_car_sale_price, et_car_rating, et_car_note, et_contact,
			et_contact_tel, et_car_color;

	/**
	 * Chosen IDs, filled by onItemClick or onActivityResult; they stay null until a choice is
	 * made, and postUsecar forwards them unchanged.
	 */
	String CarBrandID, CarType;
	String CarVersion, CarYear, CarLevel;
	String CarModel, CarDischarge, CarRegion;
	SelectCarAttrPop carAttrPop;
	SelectCarTypePop carTypePop;
	/**
	 * Set true by any popup choice, date pick or selection result; backButton confirms before
	 * leaving only when it is true.
	 */
	boolean isChange;
	User user;
	/**
	 * Both maps are replaced wholesale by the worker threads, and the handler reads their "status"
	 * and "data" keys.
	 */
	HashMap<String, Object> attributeResult = new HashMap<String, Object>();
	HashMap<String, Object> cartypeResult = new HashMap<String, Object>();
	CarAttribute carAttribute = new CarAttribute();

	/**
	 * These start empty, so a popup opened before the reply arrives shows an empty list; a status
	 * 0 reply replaces them.
	 */
	ArrayList<CarAttribute.Caryear> caryears = new ArrayList<CarAttribute.Caryear>();
	ArrayList<CarAttribute.Caryear> cardischarges = new ArrayList<CarAttribute.Caryear>();
	ArrayList<CarAttribute.Caryear> carlevels = new ArrayList<CarAttribute.Caryear>();
	ArrayList<CarAttribute.Caryear> carmodels = new ArrayList<CarAttribute.Caryear>();
	ArrayList<Cartype> cartypes = new ArrayList<Cartype>();

	/**
	 * Runs on the main thread. Workers store their reply in attributeResult or
	 * cartypeResult before sending the message, so each case reads a map that is already filled.
	 */
	private Handler handler = new Handler() {
		// Message 0 is the attribute reply, 2 is the car type reply, and 1 reads the resultCode
		// field.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The unboxing cast needs a "status" entry in the map. Status 0 unpacks the data,
				// -99 shows a network toast, and any other value does nothing.
				int status = (Integer) attributeResult.get("status");
				switch (status) {
				case 0:
					carAttribute = (CarAttribute) (attributeResult.get("data"));
					// When data is null, the lists from before stay in place.
					if (carAttribute != null) {

						// Each cast requires the getter to return an ArrayList, otherwise a
						// ClassCastException is thrown here on the main thread.
						caryears = (ArrayList<CarAttribute.Caryear>) (carAttribute
								.getCarYear());
						cardischarges = (ArrayList<CarAttribute.Caryear>) (carAttribute
								.getCarDischarge());
						carlevels = (ArrayList<CarAttribute.Caryear>) (carAttribute
								.getCarLevel());
						carmodels = (ArrayList<CarAttribute.Caryear>) (carAttribute
								.getCarModel());

					}
					break;
				case -99:
					Toast
							.makeText(getApplicationContext(), "网络出现异常,请稍候再试",
									Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case 1:
				// This is the resultCode field, not onActivityResult's parameter; its initial
				// value of -1 matches no case, so no toast appears until it is set to 0, 1 or -99.
				switch (resultCode) {
				case 0:
					ToastUtil.show(getApplicationContext(), "提交成功!");
					break;
				case 1:
					ToastUtil.show(getApplicationContext(), "提交失败!");
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case 2:
				int status1 = (Integer) cartypeResult.get("status");
				switch (status1) {
				case 0:
					// Unlike the attribute reply, status 1 here shows a failure toast.
					cartypes = (ArrayList<Cartype>) (cartypeResult.get("data"));
					break;
				case 1:
					ToastUtil.show(getApplicationContext(), "获取车类型数据失败!");
					break;
				case -99:
					Toast
							.makeText(getApplicationContext(), "网络出现异常,请稍候再试",
									Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
		}
	};

	/** request code of the pending selection activity */
	int pickRequestCode = -1;
	/** which selection list the popup currently shows */
	int type = 0;
	/**
	 * Read only by the handler's message 1.
	 */
	int resultCode = -1;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private final int DATE_DIALOG = 1;
	private final int TIME_DIALOG = 2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		setContentView(R.layout.add_usecar);
		// postUsecar calls user.getUserID, so this must return a non-null user before a
		// submission.
		user=((MyApplication)getApplication()).getUser_2();
		// Views are bound before the fetches start; the handler touches only the lists, so replies
		// may arrive in either order.
		setControl();
		setData();
		getCartype();
	}

	/**
	 * Each call starts a new thread with an empty parameter map. The field is assigned before the
	 * message is sent, so the handler sees the new map.
	 */
	public void setData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserCenterDao dao = UserCenterDao.getInstance();
				HashMap<String, String> map = new HashMap<String, String>();
				attributeResult = dao.getCarAttri(map);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	/**
	 * Same pattern as setData, but it fills cartypeResult and posts message 2.
	 */
	public void getCartype() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserCenterDao dao = UserCenterDao.getInstance();
				HashMap<String, String> map = new HashMap<String, String>();
				cartypeResult = dao.getCarType(map);
				handler.sendEmptyMessage(2);
			}
		}).start();
	}
	/**
	 * Binds the views and routes clicks. Most selectors go to onClick, but the purchase date uses
	 * its own listener, and et_car_pl is a TextView that opens the displacement popup.
	 */
	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("添加二手车");
		// 车辆品牌
		tv_select_car_version = (TextView) findViewById(R.id.tv_select_car_version);
		tv_select_car_version.setOnClickListener(this);
		// 买车时间
		View.OnClickListener dateBtnListener = new BtnOnClickListener(DATE_DIALOG);
		tv_buy_car_time = (TextView) findViewById(R.id.tv_buy_car_time);
		// Clicks call showDialog(DATE_DIALOG), which ends in onCreateDialog.
		tv_buy_car_time.setOnClickListener(dateBtnListener);
		
		tv_car_type = (TextView) findViewById(R.id.tv_car_type);
		tv_car_type.setOnClickListener(this);

		tv_car_time = (TextView) findViewById(R.id.tv_car_time);
		tv_car_time.setOnClickListener(this);
		tv_car_peizi = (TextView) findViewById(R.id.tv_car_peizi);
		tv_car_peizi.setOnClickListener(this);
		tv_car_dwmodel = (TextView) findViewById(R.id.tv_car_dwmodel);
		tv_car_dwmodel.setOnClickListener(this);
		tv_car_zoom = (TextView) findViewById(R.id.tv_car_zoom);
		tv_car_zoom.setOnClickListener(this);
		findViewById(R.id.tv_check).setOnClickListener(this);
		et_car_pl = (TextView) findViewById(R.id.et_car_pl);
		et_car_pl.setOnClickListener(this);
		et_car_name = (EditText) findViewById(R.id.et_car_name);
		et_car_kuans = (EditText) findViewById(R.id.et_car_kuans);
		et_car_price = (EditText) findViewById(R.id.et_car_price);
		et_car_sale_price = (EditText) findViewById(R.id.et_car_sale_price);
		et_car_rating = (EditText) findViewById(R.id.et_car_rating);
		et_car_note = (EditText) findViewById(R.id.et_car_note);
		et_contact = (EditText) findViewById(R.id.et_contact);
		et_contact_tel = (EditText) findViewById(R.id.et_contact_tel);
		et_car_color = (EditText) findViewById(R.id.et_car_color);


	}

	/**
	 * Popup cases set type first, because onItemClick uses it to decide which label and ID to
	 * fill. The two selection-activity cases only prepare an intent, which is started after the
	 * switch.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		switch (id) {
		case R.id.tv_check:
			check();
			break;
		case R.id.tv_car_type:
			// Type 5 routes item clicks to carTypePop; types 1 to 4 go to carAttrPop for year,
			// level, gearbox model and displacement.
			type = 5;
			// Both branches replace any earlier popup with a new one built from the list field's
			// current value, so data that arrived after an earlier click is shown.
			if (carTypePop != null) {
				carTypePop = null;
				carTypePop = new SelectCarTypePop(this, tv_car_type,
						cartypes);
			} else {
				carTypePop = new SelectCarTypePop(this,tv_car_type,
						cartypes);
			}
			carTypePop.pop_title.setText("请选择车辆类型");
			carTypePop.show(tv_car_type);
			break;
		case R.id.tv_car_peizi:
			type = 2;
			if (carAttrPop != null) {
				carAttrPop = null;
				carAttrPop = new SelectCarAttrPop(this, tv_car_peizi,
						carlevels);
			} else {
				carAttrPop = new SelectCarAttrPop(this,tv_car_peizi,
						carlevels);
			}
			carAttrPop.pop_title.setText("请选择车辆配置");
			carAttrPop.show(tv_car_peizi);
			break;
		case R.id.tv_select_car_version:
			// Request code 1 makes onActivityResult fill the brand label, CarBrandID and
			// CarVersion.
			pickRequestCode = 1;
			intent = new Intent(this, SelectCarActivity.class);
			break;
		case R.id.tv_car_time:
			type = 1;
			if (carAttrPop != null) {
				carAttrPop = null;
				carAttrPop = new SelectCarAttrPop(this, tv_car_time,
						caryears);
			} else {
				carAttrPop = new SelectCarAttrPop(this, tv_car_time,
						caryears);
			}
			carAttrPop.pop_title.setText("请选择年份");
			carAttrPop.show(tv_car_time);
			break;
		case R.id.et_car_pl:
			type = 4;
			if (carAttrPop != null) {
				carAttrPop = null;
				carAttrPop = new SelectCarAttrPop(this, et_car_pl,
						cardischarges);
			} else {
				carAttrPop = new SelectCarAttrPop(this,et_car_pl,
						cardischarges);
			}
			carAttrPop.pop_title.setText("请选择车辆排量");
			carAttrPop.show(et_car_pl);
			break;
		case R.id.tv_car_dwmodel:
			type = 3;
			if (carAttrPop != null) {
				carAttrPop = null;
				carAttrPop = new SelectCarAttrPop(this, tv_car_dwmodel,
						carmodels);
			} else {
				carAttrPop = new SelectCarAttrPop(this, tv_car_dwmodel,
						carmodels);
			}
			carAttrPop.pop_title.setText("请选择档位模式");
			carAttrPop.show(tv_car_dwmodel);
			break;
		case R.id.tv_car_zoom:
			// Request code 0 makes onActivityResult fill the region label and CarRegion.
			pickRequestCode = 0;
			intent = new Intent(this, SelectCityActivity.class);
			break;
		}
		// intent is non-null only in the two cases that also set pickRequestCode, so an activity
		// always starts with a matching request code.
		if (intent != null && pickRequestCode != -1) {
			startActivityForResult(intent, pickRequestCode);
		}

	}

	/**
	 * Fields are checked in a fixed order, and only the message for the first empty one is shown.
	 * For example, with type and date filled but no brand, only the brand message appears.
	 * et_car_rating and et_car_note are not checked and may be empty.
	 */
	public void check() {
		if (TextLengthMo(tv_car_type)) {
		if (TextLengthMo(tv_buy_car_time)) {
			if (TextLengthMo(tv_select_car_version)) {
				if (TextLengthMo(tv_car_time)) {
					if (TextLengthMo(tv_car_peizi)) {
						if (TextLengthMo(tv_car_dwmodel)) {
							if (TextLengthMo(tv_car_zoom)) {
								if (TextLengthMo(et_car_pl)) {
									if (EditLengthMo(et_car_name)) {
										if (EditLengthMo(et_car_kuans)) {
											if (EditLengthMo(et_car_color)) {
												if (EditLengthMo(et_car_price)) {
													if (EditLengthMo(et_car_sale_price)) {
														if (EditLengthMo(et_contact)) {
															if (EditLengthMo(et_contact_tel)) {
																postUsecar();
															} else {
																ToastUtil
																		.show(
																				getApplicationContext(),
																				"联系人电话不能为空!");
															}
														} else {
															ToastUtil
																	.show(
																			getApplicationContext(),
																			"车辆联系人不能为空!");
														}
													} else {
														ToastUtil
																.show(
																		getApplicationContext(),
																		"车辆出售价格不能为空!");
													}
												} else {
													ToastUtil
															.show(
																	getApplicationContext(),
																	"车辆价格不能为空!");
												}
											} else {
												ToastUtil.show(
														getApplicationContext(),
														"车辆颜色不能为空!");
											}
										} else {
											ToastUtil.show(
													getApplicationContext(),
													"车辆款式不能为空!");
										}
									} else {
										ToastUtil.show(getApplicationContext(),
												"车辆名称不能为空!");
									}
								} else {
									ToastUtil.show(getApplicationContext(),
											"车辆排量不能为空!");
								}

							} else {
								ToastUtil.show(getApplicationContext(),
										"车辆地区不能为空!");
							}
						} else {
							ToastUtil
									.show(getApplicationContext(), "车辆档位不能为空!");
						}
					} else {
						ToastUtil.show(getApplicationContext(), "车辆配置不能为空!");
					}
				} else {
					ToastUtil.show(getApplicationContext(), "车型年份为空!");
				}
			} else {
				ToastUtil.show(getApplicationContext(), "车型不能为空!");
			}
		} else {
			ToastUtil
					.show(getApplicationContext(), "购车日期不能为空!");
		}
	}else {
		ToastUtil.show(getApplicationContext(), "车类型不能为空!");
	}

	}

	/** 跳转二手车包装页 */
	public void postUsecar() {

		// Extras are read as they are now. Labels are checked, not the IDs behind them, so an ID
		// can still be null if its label was filled some other way.
		Intent intent = new Intent(this, AddUseCarSecondActivity.class);

		intent.putExtra("CarBrandID", CarBrandID);
		// The key is CarTypeID, but the value is the CarType field, which holds the chosen type's
		// ID.
		intent.putExtra("CarTypeID", CarType);//车类型ID
		intent.putExtra("BuyCarDate", tv_buy_car_time.getText().toString().trim());//购车日期
		intent.putExtra("CarVersion", CarVersion);//车版本
		intent.putExtra("CarYear", CarYear);//车年份
		intent.putExtra("CarLevel", CarLevel);//车级别
		intent.putExtra("CarModel", CarModel);//车型
		intent.putExtra("CarDischarge", CarDischarge);//排量
		intent.putExtra("CarRegion", CarRegion);//地区
		intent.putExtra("CarName", et_car_name.getText().toString().trim());//车名
		intent.putExtra("CarStyle", et_car_kuans.getText().toString().trim());//款式
		intent.putExtra("CarColor", et_car_color.getText().toString().trim());//颜色
		// Price comes from the sale price box, and BuyCarPrice comes from the purchase price box.
		intent.putExtra("Price", et_car_sale_price.getText().toString().trim());//价格
		intent.putExtra("BuyCarPrice", et_car_price.getText().toString().trim());//购车价格
		intent.putExtra("UserID", String.valueOf(user.getUserID()));//用户ID
		intent.putExtra("Grade", et_car_rating.getText().toString().trim());//成色
		intent.putExtra("ContactsName", et_contact.getText().toString().trim());//联系人名字
		intent.putExtra("Abstract", et_car_note.getText().toString().trim());//备注
		intent.putExtra("ContactsMobile", et_contact_tel.getText().toString().trim());//联系人电话
		startActivity(intent);

	}

	/**
	 * Trimming makes whitespace-only text count as empty: "  " trims to "" with length 0, so this
	 * returns false.
	 */
	public boolean TextLengthMo(TextView tv) {// 长度为0时返回FALSE.
		String str = tv.getText().toString().trim();
		int length = str.length();
		if (length > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same test as TextLengthMo; it is kept separate only for the EditText parameter type.
	 */
	public boolean EditLengthMo(EditText tv) {// 长度为0时返回FALSE.
		String str = tv.getText().toString().trim();
		int length = str.length();
		if (length > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The resultCode parameter is ignored. A reply with no data, such as a cancel, leaves the
		// fields and isChange as they were.
		switch (requestCode) {
		case 0:
			if (data != null) {
				// The label shows the "city" extra, while the submitted ID comes from the "region"
				// extra.
				tv_car_zoom.setText(data.getStringExtra("city"));
				CarRegion = data.getStringExtra("region");
				isChange = true;
			}
			break;
		case 1:
			if (data != null) {
				tv_select_car_version.setText(data.getStringExtra("car"));
				CarBrandID = data.getStringExtra("CarBrandID");
				CarVersion = data.getStringExtra("CarVersion");
				isChange = true;
			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long itemId) {
		// Both popups' lists report the id lv_car, so the type field, not the list, tells which
		// popup is showing.
		int id = parent.getId();
		switch (id) {
		case R.id.lv_car:
			isChange = true;
			if (type == 5) {
				// position indexes the popup's own list, the one passed when it was built.
				Cartype cartype = carTypePop.cartypes.get(position);
				tv_car_type.setText(cartype.getCarTypeName());
				CarType = cartype.getCarTypeID();
				carTypePop.hidden();
			} else {
				// Type 5 never reaches here, so carAttrPop is the popup most recently opened by
				// types 1 to 4.
				CarAttribute.Caryear caryear = carAttrPop.carattrs.get(position);
				if (type == 1) {
					tv_car_time.setText(caryear.getCarAttributeName());
					CarYear = caryear.getCarAttributeID();
				} else if (type == 2) {
					tv_car_peizi.setText(caryear.getCarAttributeName());
					CarLevel = caryear.getCarAttributeID();
				} else if (type == 3) {
					tv_car_dwmodel.setText(caryear.getCarAttributeName());
					CarModel = caryear.getCarAttributeID();
				} else if (type == 4) {
					et_car_pl.setText(caryear.getCarAttributeName());
					CarDischarge = caryear.getCarAttributeID();
				}

				carAttrPop.hidden();
			}

			break;

		}
	}
	/**
	 * Through showDialog, the activity creates a dialog once per id and reuses it, so the picker
	 * starts at the date of its first opening.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// 获得当前时间
		Calendar calendar = Calendar.getInstance();
		Dialog dialog = null;
		switch (id) {
			case DATE_DIALOG: {
				DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
	
					@Override
					public void onDateSet(DatePicker datePicker, int year,
							int month, int dayOfMonth) {
						// DatePicker months are zero-based, so a picked month of 0 is shown as 1
						// before the 年/月/日 markers.
						tv_buy_car_time.setText(new StringBuilder()
								.append(year).append("年").append(month + 1).append(
										"月").append(dayOfMonth).append("日"));
						isChange=true;
					}
				};
				// The initial year, month and day come from the calendar captured at the top of
				// this method.
				dialog = new DatePickerDialog(this, dateListener, calendar
						.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
						.get(Calendar.DAY_OF_MONTH));
				break;
			}
			case TIME_DIALOG: {
				TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
	
					@Override
					public void onTimeSet(TimePicker timerPicker, int hourOfDay,
							int minute) {
					}
				};
				dialog = new TimePickerDialog(this, timeListener, calendar
						.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
				break;
			}
		}
		return dialog;
	}
	/**
	 * Holds a dialog id so one listener class can open either managed dialog.
	 */
	private class BtnOnClickListener implements View.OnClickListener {
		private int dialogId = 0;

		public BtnOnClickListener(int dialogId) {
			this.dialogId = dialogId;
		}

		@Override
		public void onClick(View view) {
			// Android then calls onCreateDialog with this id the first time it is shown.
			showDialog(dialogId);
		}
	}
	/**
	 * With unsaved choices, a confirmation dialog appears: button 1 finishes the activity and
	 * button 2 only dismisses the dialog. Without changes it finishes at once.
	 */
	@Override
	public void backButton(View view) {
		if (isChange) {
			Effectstype effect = Effectstype.RotateBottom;
			final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
					.getInstance(this);
			dialogBuilder.withTitle("提 醒").withTitleColor("#FFFFFF")
					.withDividerColor("#11000000").withMessage("亲,要退出当前编辑状态吗?")
					.withMessageColor("#FFFFFF")
					.isCancelableOnTouchOutside(true).withDuration(700).withEffect(
							effect).withButton1Text("确定").withButton2Text("取消")
					.isCancelableOnTouchOutside(false).setButton1Click(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							}).setButton2Click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogBuilder.dismiss();

						}
					}).show();
		} else {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		// The attribute popup is hidden and released before the activity is torn down by
		// super.onDestroy.
		if (carAttrPop != null) {
			carAttrPop.hidden();
			carAttrPop = null;
		}
		super.onDestroy();
	}
}
