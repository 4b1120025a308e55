/*
 * Runs an insurance application form: the user chooses new-car or renewal cover, fills contact and
 * vehicle fields, can attach a vehicle licence photo, and submits. setControl wires the views and
 * picks the visible sections from the "cartype" extra; onClick and onItemClick open popups and
 * picker screens, whose answers come back through onActivityResult. A chosen photo is scaled and
 * saved as "ic2" in the app files directory by saveFile, which sets isAddImage and so shortens the
 * rules in check. post builds the form on a worker thread and leaves the parsed answer in hm and
 * post_result; handler then acts on it on the main thread.
 */
package com.fz.car.insurance;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.SelectCarActivity;
import com.fz.car.SelectCityActivity;
import com.fz.car.dao.Http;
import com.fz.car.entity.User;
import com.fz.car.pop.SelectInsuranceItemPop;
import com.fz.car.pop.SelectPicPopupWindow;
import com.fz.car.pop.SelectProvinceAliasPop;
import com.fz.car.usercenter.MyInsuranceOrderDelActivity;
import com.fz.car.usercenter.entity.MyInsuranceOrder;
import com.fz.car.utily.BitmapUtil;
import com.fz.car.utily.ObjectFile;
import com.fz.car.utily.ToastUtil;
import com.fz.car.widget.Loading;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class InsuranceBJActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "InsuranceBJActivity-->";
	/**
	 * Shared loader, used only by saveFile to show the stored photo in iv_driver_cred.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Dialog id passed through showDialog to onCreateDialog by the date field's listener.
	 */
	private final int DATE_DIALOG = 1;
	private final int TIME_DIALOG = 2;

	LinearLayout ll_drivercredit;
	LinearLayout ll_carnum;

	private TextView tv_title;
	private TextView tv_car_num_head;
	private TextView tv_check1;
	private TextView tv_time;
	private TextView tv_tishi;
	private TextView tv_car_insurance_type;
	private TextView tv_pick_car_class;

	private EditText et_name;
	private EditText et_tel;
	private EditText et_fbn;

	private EditText et_address;
	private EditText et_car_engine;
	private EditText et_car_driver;
	private EditText et_car_price;
	private EditText car_num_back;

	ImageView iv_driver_cred;

	View view1, view2, view3, view4, view7, view8;

	LinearLayout ll_fbn;

	private SelectProvinceAliasPop provincePop;
	SelectInsuranceItemPop cartypePop;
	SelectPicPopupWindow menuWindow;

	/**
	 * Order matters: onItemClick treats position 0 as the new-car entry and any other position as
	 * renewal.
	 */
	String[] types = new String[] { "新车保险", "续保保险" };

	/**
	 * Filled only from the car picker result (request code 1); until then both stay null and post
	 * sends them as they are.
	 */
	String CarBrandID;
	String CarVersion;

	/**
	 * Request code used at the end of onClick: 0 for the city screen, 1 for the car picker;
	 * onActivityResult handles only 1 of these.
	 */
	int flag;

	/**
	 * Both popups report clicks through a list with id lv_province, so this tells onItemClick
	 * which one was open: true for the insurance type list, false for the province alias list.
	 */
	boolean isCarType;
	/**
	 * Set true by saveFile once a photo is stored and never set back to false here; it switches
	 * check to the short rule set and post to uploading the file.
	 */
	boolean isAddImage;

	User user;

	Bitmap bmp;
	/**
	 * Written by the worker thread before it messages handler: 0 success, 1 refusal or failed
	 * request, -99 unreadable answer; the start value -1 would reach the default branch.
	 */
	int post_result = -1;
	String requestresult;

	/**
	 * Filled by the worker thread in post and read by handler, keys "status", "msg" and "data"; it
	 * is reused across submissions, so a key not overwritten keeps its earlier value.
	 */
	HashMap<String, Object> hm = new HashMap<String, Object>();
	ArrayList<MyInsuranceOrder> orders = new ArrayList<MyInsuranceOrder>();

	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "-------oncreate-------");

		// Memory and disc caching are off, so every display of the same file path reads the file
		// again and shows a newly saved photo.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.mini_avatar_shadow)
				.showImageForEmptyUri(R.drawable.mini_avatar_shadow)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// post reads user.getUserID(), so this must be set before any submission.
		user = ((MyApplication) getApplication()).getUser_2();

		// The layout must be set before setControl, which looks up every view by id.
		setContentView(R.layout.activity_insurance_baojia);
		setControl();

		System.gc();
	}

	public void setControl() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("车险申请");

		ll_drivercredit = (LinearLayout) findViewById(R.id.ll_drivercredit);
		ll_carnum = (LinearLayout) findViewById(R.id.ll_carnum);

		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);

		tv_car_num_head = (TextView) findViewById(R.id.tv_car_num_head);
		tv_car_num_head.setOnClickListener(this);
		tv_check1 = (TextView) findViewById(R.id.tv_check1);
		tv_check1.setOnClickListener(this);

		// One listener instance holds DATE_DIALOG and opens the date dialog from tv_time.
		BtnOnClickListener dateBtnListener = new BtnOnClickListener(DATE_DIALOG);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		tv_tishi.setText("行驶证\n(上传行驶证照片，以下资料可不填写)");
		// This HTML text replaces the plain text set just above; only this one is shown, with the
		// hint line in grey.
		tv_tishi
				.setText(Html
						.fromHtml("行驶证<br><h7><font color='#999999'>(上传行驶证照片,以下资料可不填写)</h7></br>"));
		tv_car_insurance_type = (TextView) findViewById(R.id.tv_car_insurance_type);
		tv_car_insurance_type.setOnClickListener(this);
		tv_time.setOnClickListener(dateBtnListener);
		tv_pick_car_class = (TextView) findViewById(R.id.tv_pick_car_class);
		tv_pick_car_class.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_fbn = (EditText) findViewById(R.id.et_fbn);
		ll_fbn = (LinearLayout) findViewById(R.id.ll_fbn);

		view7 = findViewById(R.id.view7);
		view8 = findViewById(R.id.view8);
		et_car_price = (EditText) findViewById(R.id.et_car_price);
		et_address = (EditText) findViewById(R.id.et_address);
		et_car_engine = (EditText) findViewById(R.id.et_car_engine);
		et_car_driver = (EditText) findViewById(R.id.et_car_driver);
		iv_driver_cred = (ImageView) findViewById(R.id.iv_driver_cred);
		iv_driver_cred.setOnClickListener(this);
		car_num_back = (EditText) findViewById(R.id.car_num_back);
		findViewById(R.id.tv_check).setOnClickListener(this);

		// Created once and reused on every tv_car_num_head click; onDestroy calls it without a
		// null check.
		provincePop = new SelectProvinceAliasPop(this, tv_car_num_head);

		// Each of the three watchers re-runs isShowCheckButton after any edit, because name, phone
		// and address are among the fields it requires.
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				isShowCheckButton();

			}
		});

		et_tel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				isShowCheckButton();

			}
		});

		et_address.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				isShowCheckButton();

			}
		});

		// A "cartype" of "0" gives the new-car layout, hiding the licence and plate rows with
		// dividers view1 to view4; any other value, or none, gives the renewal layout, hiding the
		// fbn row and view7 and view8. onItemClick applies the same two layouts.
		if (getIntent().getStringExtra("cartype") != null
				&& getIntent().getStringExtra("cartype").equals("0")) {
			tv_car_insurance_type.setText("新车保险");
			ll_drivercredit.setVisibility(View.GONE);
			ll_carnum.setVisibility(View.GONE);

			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);

		} else {
			tv_car_insurance_type.setText("续保保险");
			ll_fbn.setVisibility(View.GONE);

			view7.setVisibility(View.GONE);
			view8.setVisibility(View.GONE);

		}

		// An optional "price" extra prefills the purchase price field.
		if (getIntent().getStringExtra("price") != null) {
			et_car_price.setText(getIntent().getStringExtra("price"));
		}

	}

	/**
	 * Screens opened for a result only set intent here; the single startActivityForResult at the
	 * end uses flag as its request code.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = null;
		int id = view.getId();
		switch (id) {
		// Both apply buttons run the same validation.
		case R.id.tv_check:// 申请
		case R.id.tv_check1:// 申请
			check();
			break;
		// Request code 0 has no case in onActivityResult, so this screen's answer falls to the
		// default branch.
		case R.id.tv_city:
			flag = 0;

			intent = new Intent(this, SelectCityActivity.class);

			break;
		// A new popup is built on each click; isCarType true routes its selection in onItemClick
		// to the insurance type.
		case R.id.tv_car_insurance_type:
			isCarType = true;
			cartypePop = new SelectInsuranceItemPop(this,
					tv_car_insurance_type, types);
			cartypePop.pop_title.setText("请选择车险类型");
			cartypePop.show(tv_car_insurance_type);
			break;
		case R.id.iv_driver_cred:

			menuWindow = new SelectPicPopupWindow(InsuranceBJActivity.this,
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// The menu is dismissed first, whichever button was pressed.
							menuWindow.dismiss();

							switch (view.getId()) {
							// 拍照
							case R.id.btn_take_photo:
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// The camera writes the full-size image to this fixed path, which
								// onActivityResult case 2 reads back.
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
										.fromFile(new File("/mnt/sdcard/ic2")));
								startActivityForResult(intent, 2);
								break;
							// 相册
							case R.id.btn_pick_photo:
								// Request code 3: the result is handled in onActivityResult case
								// 3, which also accepts a bitmap in the "data" extra.
								Intent newIntent = getImageClipIntent();
								startActivityForResult(newIntent, 3);
								break;
							default:
								break;
							}
						}
					});

			menuWindow
					.showAtLocation(iv_driver_cred, Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置

			break;
		case R.id.tv_car_num_head:
			// False routes the next list click in onItemClick to the plate prefix.
			isCarType = false;
			provincePop.show(tv_car_num_head);
			break;
		case R.id.tv_pick_car_class:
			flag = 1;
			intent = new Intent(this, SelectCarActivity.class);
			break;
		}
		if (intent != null) {
			startActivityForResult(intent, flag);
		}

	}

	/**
	 * Builds a picker intent for any image type; "return-data" asks for a bitmap in the "data"
	 * extra, which onActivityResult uses when no Uri comes back.
	 */
	public static Intent getImageClipIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * tv_check1 becomes visible only when a photo is stored and type, name, phone and address are
	 * all non-empty; every other path hides it. Lengths are not trimmed, so a field holding only
	 * spaces counts as filled. The returned flag matches the visibility; the shown callers ignore
	 * it.
	 */
	public boolean isShowCheckButton() {
		boolean isOK = false;
		if (isAddImage) {

			if (tv_car_insurance_type.getText().toString().length() > 0) {

				if (et_name.getText().toString().length() > 0) {

					if (et_tel.getText().toString().length() > 0) {

						if (et_address.getText().toString().length() > 0) {
							tv_check1.setVisibility(View.VISIBLE);
							isOK = true;
						} else {
							tv_check1.setVisibility(View.GONE);
						}
					} else {
						tv_check1.setVisibility(View.GONE);
					}
				} else {
					tv_check1.setVisibility(View.GONE);
				}
			} else {
				tv_check1.setVisibility(View.GONE);
			}
		} else {
			tv_check1.setVisibility(View.GONE);
		}

		return isOK;
	}

	/**
	 * Two rule sets: with a photo only type, name, phone and address are needed; without one,
	 * date, car class, name, phone, type, price, address, engine number and frame number, plus the
	 * plate tail for renewal. The first empty field shows its toast and returns; post runs only
	 * when all pass. For example, a renewal form with everything but the plate stops at the plate
	 * toast.
	 */
	public void check() {

		if (isAddImage) {

			if (tv_car_insurance_type.getText().toString().length() > 0) {

				if (et_name.getText().toString().length() > 0) {

					if (et_tel.getText().toString().length() > 0) {

						if (et_address.getText().toString().length() > 0) {
							post();
						} else {
							ToastUtil.show(InsuranceBJActivity.this, "联系地址不能为空!");
							return;
						}
					} else {
						ToastUtil.show(InsuranceBJActivity.this, "联系电话不能为空!");
						return;
					}
				} else {
					ToastUtil.show(InsuranceBJActivity.this, "联系人不能为空!");
					return;
				}

			} else {

				ToastUtil.show(InsuranceBJActivity.this, "车险类型不能为空!");
				return;
			}

		} else {

			if (tv_time.getText().toString().trim().length() > 0) {

				if (tv_pick_car_class.getText().toString().trim().length() > 0) {

					if (et_name.getText().toString().length() > 0) {

						if (et_tel.getText().toString().length() > 0) {

							if (tv_car_insurance_type.getText().toString()
									.length() > 0) {

								if (et_car_price.getText().toString().length() > 0) {

									if (et_address.getText().toString()
											.length() > 0) {

										if (et_car_engine.getText().toString()
												.length() > 0) {

											if (et_car_driver.getText()
													.toString().length() > 0) {

												// The empty branch is deliberate: new-car cover
												// needs no plate, so it goes straight on to post.
												if (tv_car_insurance_type
														.getText().toString()
														.trim()
														.equals("新车保险")) {

												} else {
													if (car_num_back.getText()
															.toString().trim()
															.length() > 0) {

													} else {
														ToastUtil
																.show(getApplicationContext(),
																		"车牌号不能为空!");
														return;
													}

												}
												post();
											} else {
												ToastUtil.show(
														InsuranceBJActivity.this,
														"车架号不能为空!");
												return;
											}
										} else {
											ToastUtil.show(
													InsuranceBJActivity.this,
													"发动机号不能为空!");
											return;
										}
									} else {
										ToastUtil.show(
												InsuranceBJActivity.this,
												"联系地址不能为空!");
										return;
									}
								} else {
									ToastUtil.show(InsuranceBJActivity.this,
											"请输入正确的车价格!");
									return;
								}
							} else {

								ToastUtil.show(InsuranceBJActivity.this,
										"车险类型不能为空!");
								return;
							}

						} else {
							ToastUtil
									.show(InsuranceBJActivity.this, "联系电话不能为空!");
							return;
						}
					} else {
						ToastUtil.show(InsuranceBJActivity.this, "联系人不能为空!");
						return;
					}

				} else {

					ToastUtil.show(InsuranceBJActivity.this, "品牌型号不能为空!");
					return;
				}
			} else {
				ToastUtil.show(InsuranceBJActivity.this, "登记日期不能为空!");
				return;
			}
		}

	}

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs there even though
	 * post sends from its worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The loading dialog shown by post is dismissed for every outcome.
			Loading.dismiss();
			switch (msg.what) {
			case 0:
				switch (post_result) {
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					ToastUtil.show(getApplicationContext(), "提交成功!");

					// After success the uploaded copy in the files directory is removed.
					ObjectFile.delete(new File(getApplicationContext()
							.getFilesDir() + "/ic2"));

					// data is a list, one order object, or absent when the answer had none
					orders = hm.get("data") instanceof List ? new ArrayList<MyInsuranceOrder>((List<MyInsuranceOrder>) hm.get("data")) : new ArrayList<MyInsuranceOrder>();
					// A single parsed order is added here, so orders holds one entry in both
					// shapes; only the first entry is passed as "ordermsg".
					if (hm.get("data") instanceof MyInsuranceOrder) orders.add((MyInsuranceOrder) hm.get("data"));
					Intent intent = new Intent(InsuranceBJActivity.this,
							MyInsuranceOrderDelActivity.class);
					intent.putExtra("ordermsg", orders.isEmpty() ? null : orders.get(0));

					// Finishes the screen held in InsuranceMainActivity._this when it is set, as
					// well as this one below.
					if (InsuranceMainActivity._this != null) {
						InsuranceMainActivity._this.finish();
					}

					// the detail screen needs an order; without one the form just closes
					if (!orders.isEmpty()) startActivity(intent);
					InsuranceBJActivity.this.finish();
					break;
				case 1:
					// Shows the server's msg; concatenation with "" turns a missing value into the
					// text "null".
					ToastUtil.show(getApplicationContext(), "" + hm.get("msg"));
					break;
				default:
					ToastUtil.show(getApplicationContext(), "提交失败!");
					break;
				}

				break;

			}
		}
	};

	/**
	 * The loading dialog opens on the caller's thread before the worker starts; handler closes it
	 * when the worker reports back.
	 */
	public void post() {
		Loading.showLoading(this, true, Configuration.ORIENTATION_UNDEFINED);
		Loading.progressDialog.setMessage("正在提交中...");
		Loading.progressDialog
				.setMessageColor(getResources().getColor(R.color.white));
		new Thread(new Runnable() {

			@Override
			public void run() {

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userid", String.valueOf(user.getUserID()));
				// Without a "companyid" extra the form is sent with "0".
				if (getIntent().getStringExtra("companyid") != null) {
					map.put("companyid", getIntent()
							.getStringExtra("companyid"));
				} else {
					map.put("companyid", "0");
				}

				map.put("brand", CarBrandID);
				map.put("version", CarVersion);
				map.put("buytime", tv_time.getText().toString().trim());
				// The plate is the province alias plus the typed tail, e.g. "A" and "12345" give
				// "A12345"; for new-car cover the tail may be empty.
				map.put("license", tv_car_num_head.getText().toString().trim()
						+ car_num_back.getText().toString().trim());

				// isnew is "0" for the new-car entry and "1" for anything else, the same coding as
				// the "cartype" extra.
				if (tv_car_insurance_type.getText().toString().trim()
						.equals("新车保险")) {
					map.put("isnew", "0");
				} else {
					map.put("isnew", "1");
				}

				map.put("people", et_name.getText().toString().trim());
				map.put("mobile", et_tel.getText().toString().trim());
				map.put("address", et_address.getText().toString().trim());
				map.put("engineno", et_car_engine.getText().toString().trim());
				map.put("frameno", et_car_driver.getText().toString().trim());
				map.put("buyprice", et_car_price.getText().toString().trim());
				map.put("fbn", et_fbn.getText().toString().trim());

				// With a photo the stored "ic2" file is uploaded with the fields; otherwise a null
				// path sends the fields alone.
				if (isAddImage) {

					requestresult = Http
							.postFileImage(
									"http://api.autopal.example/insurance/insurance.ashx?action=subpicc",
									getApplicationContext().getFilesDir()
											+ "/ic2", map, true);
				} else {
					requestresult = Http
							.postFileImage(
									"http://api.autopal.example/insurance/insurance.ashx?action=subpicc",
									null, map, true);
				}

				// A match on this fixed failure text sets post_result to 1 without touching hm, so
				// handler shows whatever msg an earlier submission left there.
				if (requestresult.equals("获取数据失败!")) {
					post_result = 1;
				} else {

					JSONObject jsonObject;
					try {
						jsonObject = JSON.parseObject(requestresult);
						// Unboxing a missing "flag" throws, which the catch below turns into
						// status -99.
						int status = jsonObject.getInteger("flag");
						String msg = jsonObject.getString("msg");

						if (status == 0) {

							String result = jsonObject.getString("data");

							// An empty or missing data value leaves "data" in hm as an earlier
							// submission left it.
							if (result != null && !result.equals("")) {

								// The first character picks the shape: '[' parses a list of
								// orders, anything else a single order object.
								if (result.charAt(0) == '[') {

									List<MyInsuranceOrder> list = JSON
											.parseArray(
													result,
													MyInsuranceOrder.class);

									hm.put("data", list);
									hm.put("msg", msg);
								} else {

									Object object = JSON
											.parseObject(result,
													MyInsuranceOrder.class);

									hm.put("data", object);
									hm.put("msg", msg);
								}

							}
							// Status and msg are written for every accepted answer, with or
							// without data.
							hm.put("status", 0);
							hm.put("msg", msg);
						} else {
							hm.put("status", 1);
							hm.put("msg", msg);
						}
					} catch (Exception e) {
						// Any parse or lookup failure ends as status -99 with a generic message.
						hm.put("status", -99);
						hm.put("msg", "未知错误!");
					}
					post_result = (Integer) hm.get("status");
				}

				// Message 0 is the only one handler acts on.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 1 is the car picker, 2 the camera, 3 the gallery; other codes fall through to
		// the super call.
		switch (requestCode) {
		case 1:
			// A picker closed without an answer returns null data and leaves the current car
			// unchanged.
			if (data != null) {
				tv_pick_car_class.setText(data.getStringExtra("car"));
				CarBrandID = data.getStringExtra("CarBrandID");
				CarVersion = data.getStringExtra("CarVersion");
			}

			break;
		case 2:

			// A cancelled camera returns at once, skipping the super call at the end.
			if (resultCode == RESULT_OK) {

				// The previous bitmap is freed before a new one is decoded into bmp.
				if (bmp != null) {
					bmp.recycle();
				}

				try {
					// The image is decoded from the fixed path the camera intent wrote to;
					// OutOfMemoryError and NullPointerException each end in a toast asking to
					// choose again.
					bmp = BitmapUtil.getimage("/mnt/sdcard/ic2");

					saveFile(bmp, "ic2");

				} catch (OutOfMemoryError e) {
					ToastUtil.show(getApplicationContext(), "图片过大,请重新选择!");
					e.printStackTrace();
				} catch (NullPointerException e) {
					ToastUtil.show(getApplicationContext(), "图片地址无效,请重新选择!");
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				return;
			}
			break;
		case 3:

			if (resultCode == RESULT_OK) {

				if (bmp != null) {
					bmp.recycle();
				}

				Uri originalUri = data.getData(); // 获得图片的uri
				// Without a Uri the picker's own bitmap from the "data" extra is used, compressed
				// by BitmapUtil.comp.
				if (originalUri != null) {
					try {

						bmp = BitmapUtil.getimage(BitmapUtil
								.getRealPathFromURI(getApplicationContext(),
										originalUri));
						saveFile(bmp, "ic2");

					} catch (IOException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						ToastUtil.show(getApplicationContext(), "图片地址无效,请重新选择!");
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						ToastUtil.show(getApplicationContext(), "图片过大,请重新选择!");
						e.printStackTrace();
					}
				} else {
					try {
						bmp = BitmapUtil.comp((Bitmap) data
								.getParcelableExtra("data"));

						saveFile(bmp, "ic2");
					} catch (IOException e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						ToastUtil.show(getApplicationContext(), "图片过大,请重新选择!");
						e.printStackTrace();
					} catch (NullPointerException e) {
						ToastUtil.show(getApplicationContext(), "图片地址无效,请重新选择!");
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 存储图片
	 * 
	 * @param bm
	 * @param fileName
	 * @throws IOException
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// Writes the bitmap as JPEG at quality 50 into the files directory, overwriting any file
		// of that name.
		File myCaptureFile = new File(getApplicationContext().getFilesDir()
				+ "/" + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 50, bos);
		bos.flush();
		bos.close();
		// The shown callers always pass the field bmp, so this frees the bitmap just written and
		// clears the field.
		bmp.recycle();
		bmp = null;
		imageLoader.displayImage("file://"
				+ getApplicationContext().getFilesDir() + "/" + fileName,
				iv_driver_cred, options);
		// Only a file that was saved sets the flag; then the button is refreshed, since the short
		// rule set now applies.
		isAddImage = true;
		isShowCheckButton();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		// Both popups report through a list with id lv_province; isCarType, set when a popup is
		// opened, tells them apart.
		int id = parent.getId();
		switch (id) {
		case R.id.lv_province:
			if (isCarType) {
				tv_car_insurance_type.setText(cartypePop.arrays[position]);
				// Position 0 is the new-car entry of types: licence and plate rows hide and the
				// fbn row shows; any other position does the reverse, as setControl does at start.
				if (position == 0) {
					ll_drivercredit.setVisibility(View.GONE);
					ll_carnum.setVisibility(View.GONE);
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.GONE);
					view3.setVisibility(View.GONE);
					view4.setVisibility(View.GONE);
					ll_fbn.setVisibility(View.VISIBLE);
					view7.setVisibility(View.VISIBLE);
					view8.setVisibility(View.VISIBLE);
				} else {
					ll_drivercredit.setVisibility(View.VISIBLE);
					ll_carnum.setVisibility(View.VISIBLE);
					view1.setVisibility(View.VISIBLE);
					view2.setVisibility(View.VISIBLE);
					view3.setVisibility(View.VISIBLE);
					view4.setVisibility(View.VISIBLE);
					ll_fbn.setVisibility(View.GONE);
					view7.setVisibility(View.GONE);
					view8.setVisibility(View.GONE);
				}
				cartypePop.hidden();
				isShowCheckButton();
			} else {
				// Only the first character of the chosen entry is kept as the plate prefix.
				tv_car_num_head.setText(provincePop.arrays[position].substring(
						0, 1));
				provincePop.hidden();
			}

			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// provincePop is hidden only if still showing; cartypePop is null when the type popup was
		// never opened.
		if (provincePop.isShowing()) {
			provincePop.hidden();
			provincePop = null;
		}
		if (cartypePop != null) {
			cartypePop.hidden();
			cartypePop = null;
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// The date dialog opens on today's date.
		Calendar calendar = Calendar.getInstance();
		switch (id) {
		case DATE_DIALOG:

			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker datePicker, int year,
						int month, int dayOfMonth) {

					// DatePicker months count from 0, so month index 2 is shown as 3; the text
					// reads year, month and day with their Chinese unit signs.
					tv_time.setText(new StringBuilder().append(year)
							.append("年").append(month + 1).append("月")
							.append(dayOfMonth).append("日"));

				}
			};

			dialog = new DatePickerDialog(this, dateListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));

			break;
		// The time listener leaves the form unchanged.
		case TIME_DIALOG:
			TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timerPicker, int hourOfDay,
						int minute) {
				}
			};
			dialog = new TimePickerDialog(this, timeListener,
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), false);
			break;
		}

		return dialog;
	}

	/**
	 * Holds a dialog id and opens that managed dialog through showDialog, which builds it with
	 * onCreateDialog on its first use.
	 */
	private class BtnOnClickListener implements View.OnClickListener { // 日期处理/时间处理
		private int dialogId = 0;

		public BtnOnClickListener(int dialogId) {
			this.dialogId = dialogId;
		}

		@Override
		public void onClick(View v) {
			InsuranceBJActivity.this.showDialog(dialogId);
		}
	}

}
