/*
 * Lets the user pick new-car or used-car insurance, enter a car price and choose an option for
 * each coverage from a popup list. It then either computes a premium on a background thread or
 * moves straight on to InsuranceBJActivity. onClick opens a SelectInsuranceItemPop and records in
 * flag which field the popup serves, and onItemClick later reads flag to write the chosen entry
 * back into that field. The premium path runs check, then count on a worker thread, which stores
 * the server reply in result and signals the handler. The handler reads status and on success
 * calls checkpost, which forwards car type, price and companyid and finishes this activity.
 */
package com.fz.car.insurance;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.dao.InsuranceDao;
import com.fz.car.pop.SelectInsuranceItemPop;
import com.fz.car.utily.ToastUtil;

import java.util.HashMap;

/**
 * 保险购买页面
 */
public class InsuranceBuyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView tv_title, tv_insurance_price, tv_pay_price;

	private TextView tv_newcar_count, tv_usecar_count;

	private EditText et_car_price;
	// 险种选择
	private TextView tv_jiaoq, tv_carandborad, tv_car_ssx, tv_car_dsz, tv_car_dqx, tv_car_blps, tv_car_sjzw,
			tv_car_ckzw, tv_car_jbx, tv_car_4s, tv_car_dqbjmp;

	/**
	 * Two-choice list for coverages that are either taken or declined; count turns its second
	 * entry into "1" for every coverage key except loss.
	 */
	String[] isTaobao = { "投保", "不投保" };
	// 司机、乘客座位险保额选项
	String[] isTaoASZ = { "50000", "40000", "30000", "20000", "10000", "不投保" };
	// 第三者责任险保额选项
	String[] isTaoAF = { "50000", "100000", "200000", "150000", "300000", "500000", "1000000", "不投保" };
	// 保费计算的结果数
	HashMap<String, Object> result = new HashMap<String, Object>();

	/**
	 * Set by onClick to a value from 3 to 13 before a popup opens; onItemClick writes the picked
	 * entry to the field matching this value, and any other value writes nothing but still hides
	 * the popup.
	 */
	int flag;

	/**
	 * Chooses what check does once every field passes: 1 runs count, 2 runs checkpost; the
	 * tv_count button sets it to 1.
	 */
	int check_type;
	// 车险状态 0：新车 1：二手
	int car_type;

	/**
	 * Raw intent extra; setControl matches it against "new" and "old" to preselect car_type, and
	 * any other value leaves car_type at its default 0 with neither button highlighted.
	 */
	String cartype;

	/**
	 * The popup most recently built; replaced on each coverage click, read by onItemClick for its
	 * arrays, and hidden in onDestroy.
	 */
	SelectInsuranceItemPop pop;

	InputMethodManager imm;

	/**
	 * Passed through from the launching intent and may be null; count then sends an empty string,
	 * while checkpost forwards the null as is.
	 */
	String companyid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before setControl runs because setControl uses cartype to style the
		// car-type buttons.
		cartype = getIntent().getStringExtra("cartype");
		companyid = getIntent().getStringExtra("companyid");
		setContentView(R.layout.activity_insurance_jz);
		// Kept for the delayed request that opens the keyboard on the price field.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setControl();
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_insurance_price = (TextView) findViewById(R.id.tv_insurance_price);
		tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
		tv_title.setText("车险选择");
		tv_newcar_count = (TextView) findViewById(R.id.tv_newcar_count);
		tv_newcar_count.setOnClickListener(this);
		tv_usecar_count = (TextView) findViewById(R.id.tv_usecar_count);
		tv_usecar_count.setOnClickListener(this);

		findViewById(R.id.tv_count).setOnClickListener(this);
		findViewById(R.id.tv_check).setOnClickListener(this);

		et_car_price = (EditText) findViewById(R.id.et_car_price);

		tv_car_ssx = (TextView) findViewById(R.id.tv_car_ssx);
		tv_car_ssx.setOnClickListener(this);
		tv_carandborad = (TextView) findViewById(R.id.tv_carandborad);
		tv_carandborad.setOnClickListener(this);
		tv_jiaoq = (TextView) findViewById(R.id.tv_jiaoq);
		tv_jiaoq.setOnClickListener(this);
		tv_car_dsz = (TextView) findViewById(R.id.tv_car_dsz);
		tv_car_dsz.setOnClickListener(this);
		tv_car_dqx = (TextView) findViewById(R.id.tv_car_dqx);
		tv_car_dqx.setOnClickListener(this);
		tv_car_blps = (TextView) findViewById(R.id.tv_car_blps);
		tv_car_blps.setOnClickListener(this);
		tv_car_sjzw = (TextView) findViewById(R.id.tv_car_sjzw);
		tv_car_sjzw.setOnClickListener(this);
		tv_car_ckzw = (TextView) findViewById(R.id.tv_car_ckzw);
		tv_car_ckzw.setOnClickListener(this);
		tv_car_jbx = (TextView) findViewById(R.id.tv_car_jbx);
		tv_car_jbx.setOnClickListener(this);
		tv_car_4s = (TextView) findViewById(R.id.tv_car_4s);
		tv_car_4s.setOnClickListener(this);
		tv_car_dqbjmp = (TextView) findViewById(R.id.tv_car_dqbjmp);
		tv_car_dqbjmp.setOnClickListener(this);
		// A highlighted and a dimmed icon for each car type; the selected type shows its
		// highlighted icon with green text, the other type its dimmed icon with gray text.
		Drawable newcar = getResources().getDrawable(R.drawable.iv_newcar_insurance);
		Drawable usecar = getResources().getDrawable(R.drawable.iv_car_insurance);
		Drawable newcar_d = getResources().getDrawable(R.drawable.iv_newcar_insurance_d);
		Drawable usecar_d = getResources().getDrawable(R.drawable.iv_car_insurance_d);
		// 这一步必须要做,否则不会显示.
		newcar.setBounds(0, 0, newcar.getMinimumWidth(), newcar.getMinimumHeight());
		usecar.setBounds(0, 0, usecar.getMinimumWidth(), usecar.getMinimumHeight());
		// The dimmed icons take the size of their highlighted counterparts, so swapping icons
		// between states keeps the same bounds.
		newcar_d.setBounds(0, 0, newcar.getMinimumWidth(), newcar.getMinimumHeight());
		usecar_d.setBounds(0, 0, usecar.getMinimumWidth(), usecar.getMinimumHeight());
		// Same styling as the tv_newcar_count and tv_usecar_count cases in onClick; the two places
		// must stay in step.
		if (cartype.equals("new")) {
			car_type = 0;
			tv_newcar_count.setTextColor(getResources().getColor(R.color.green));
			tv_usecar_count.setTextColor(getResources().getColor(R.color.gray_normal));
			tv_newcar_count.setCompoundDrawables(newcar, null, null, null);
			tv_usecar_count.setCompoundDrawables(usecar_d, null, null, null);
		} else if (cartype.equals("old")) {
			car_type = 1;
			tv_newcar_count.setTextColor(getResources().getColor(R.color.gray_normal));
			tv_usecar_count.setTextColor(getResources().getColor(R.color.green));
			tv_newcar_count.setCompoundDrawables(newcar_d, null, null, null);
			tv_usecar_count.setCompoundDrawables(usecar, null, null, null);
		}

		// After 1500 ms the price field is made focusable, takes focus and opens the soft
		// keyboard, so the page starts with price entry.
		// Posted to the UI thread: a Timer thread may not touch the views (CalledFromWrongThreadException).
		et_car_price.postDelayed(new Runnable() {
			@Override
			public void run() {
				et_car_price.setFocusable(true);
				et_car_price.setFocusableInTouchMode(true);
				et_car_price.requestFocus();
				imm.showSoftInput(et_car_price, 0);
			}
		}, 1500);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Drawables are loaded and sized on every click before the switch, though only the two
		// car-type cases use them.
		Drawable newcar = getResources().getDrawable(R.drawable.iv_newcar_insurance);
		Drawable usecar = getResources().getDrawable(R.drawable.iv_car_insurance);
		Drawable newcar_d = getResources().getDrawable(R.drawable.iv_newcar_insurance_d);
		Drawable usecar_d = getResources().getDrawable(R.drawable.iv_car_insurance_d);
		// 这一步必须要做,否则不会显示.
		newcar.setBounds(0, 0, newcar.getMinimumWidth(), newcar.getMinimumHeight());
		usecar.setBounds(0, 0, usecar.getMinimumWidth(), usecar.getMinimumHeight());
		newcar_d.setBounds(0, 0, newcar.getMinimumWidth(), newcar.getMinimumHeight());
		usecar_d.setBounds(0, 0, usecar.getMinimumWidth(), usecar.getMinimumHeight());
		switch (id) {
		case R.id.tv_check:
			// tv_check skips validation and the premium request and goes straight to the next page
			// with whatever price is entered, possibly empty.
			checkpost();

			break;
		case R.id.tv_newcar_count:
			// 新车投保
			car_type = 0;
			tv_newcar_count.setTextColor(getResources().getColor(R.color.green));
			tv_usecar_count.setTextColor(getResources().getColor(R.color.gray_normal));
			tv_newcar_count.setCompoundDrawables(newcar, null, null, null);
			tv_usecar_count.setCompoundDrawables(usecar_d, null, null, null);
			break;
		case R.id.tv_usecar_count:
			car_type = 1;
			tv_newcar_count.setTextColor(getResources().getColor(R.color.gray_normal));
			tv_usecar_count.setTextColor(getResources().getColor(R.color.green));
			tv_newcar_count.setCompoundDrawables(newcar_d, null, null, null);
			tv_usecar_count.setCompoundDrawables(usecar, null, null, null);
			break;
		case R.id.tv_car_ssx:
			// Each coverage case stores its flag before building the popup, so the item click that
			// follows knows which field to fill; the array passed sets the options, e.g. isTaoAF
			// for the third-party liability amount.
			flag = 3;
			pop = new SelectInsuranceItemPop(this, tv_car_ssx, isTaobao);
			pop.pop_title.setText("请选择车辆损失险");
			pop.show(tv_car_ssx);
			break;
		case R.id.tv_car_dsz:
			flag = 4;
			pop = new SelectInsuranceItemPop(this, tv_car_dsz, isTaoAF);
			pop.pop_title.setText("请选择第三者责任险");
			pop.show(tv_car_dsz);
			break;
		case R.id.tv_car_dqx:
			flag = 5;
			pop = new SelectInsuranceItemPop(this, tv_car_dqx, isTaobao);
			pop.pop_title.setText("请选择全车盗抢险");
			pop.show(tv_car_dqx);
			break;
		case R.id.tv_car_blps:
			flag = 6;
			pop = new SelectInsuranceItemPop(this, tv_car_blps, isTaobao);
			pop.pop_title.setText("请选择玻璃单独破碎险");
			pop.show(tv_car_blps);
			break;

		case R.id.tv_car_sjzw:
			flag = 7;
			pop = new SelectInsuranceItemPop(this, tv_car_sjzw, isTaoASZ);
			pop.pop_title.setText("请选择车上人员司机座位险");
			pop.show(tv_car_sjzw);
			break;
		case R.id.tv_car_ckzw:
			flag = 8;
			pop = new SelectInsuranceItemPop(this, tv_car_ckzw, isTaoASZ);
			pop.pop_title.setText("请选择车上人员乘客座位4座险");
			pop.show(tv_car_ckzw);
			break;
		case R.id.tv_car_jbx:
			flag = 9;
			pop = new SelectInsuranceItemPop(this, tv_car_jbx, isTaobao);
			pop.pop_title.setText("请选择基本险不计免赔险");
			pop.show(tv_car_jbx);
			break;
		case R.id.tv_car_4s:
			flag = 10;
			pop = new SelectInsuranceItemPop(this, tv_car_4s, isTaobao);
			pop.pop_title.setText("请选择指定专修厂(4S)险");
			pop.show(tv_car_4s);
			break;
		case R.id.tv_car_dqbjmp:
			flag = 11;
			pop = new SelectInsuranceItemPop(this, tv_car_dqbjmp, isTaobao);
			pop.pop_title.setText("请选择盗抢险不计免赔率特约险");
			pop.show(tv_car_dqbjmp);
			break;

		case R.id.tv_jiaoq:
			// Flag 12 makes onItemClick write the picked entry into tv_jiaoq.
			flag = 12;
			pop = new SelectInsuranceItemPop(this, tv_car_4s, isTaobao);
			pop.pop_title.setText("请选择交强险");
			pop.show(tv_car_4s);
			break;
		case R.id.tv_carandborad:
			flag = 13;
			pop = new SelectInsuranceItemPop(this, tv_car_4s, isTaobao);
			pop.pop_title.setText("请选择车船险");
			pop.show(tv_car_4s);
			break;
		case R.id.tv_count:
			// Tells check to compute the premium once validation passes rather than go on
			// directly.
			check_type = 1;
			check();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// Item clicks count only when they come from the list with id lv_province; clicks from any
		// other list are ignored and leave the popup open.
		int id = parent.getId();
		switch (id) {
		case R.id.lv_province:
			if (flag == 3) {
				// position indexes pop.arrays, the array the popup was built with; e.g. position 2
				// in the liability popup writes "200000".
				tv_car_ssx.setText(pop.arrays[position]);
			} else if (flag == 4) {
				tv_car_dsz.setText(pop.arrays[position]);
			} else if (flag == 5) {
				tv_car_dqx.setText(pop.arrays[position]);
			} else if (flag == 6) {
				tv_car_blps.setText(pop.arrays[position]);
			} else if (flag == 7) {
				tv_car_sjzw.setText(pop.arrays[position]);
			} else if (flag == 8) {
				tv_car_ckzw.setText(pop.arrays[position]);
			} else if (flag == 9) {
				tv_car_jbx.setText(pop.arrays[position]);
			} else if (flag == 10) {
				tv_car_4s.setText(pop.arrays[position]);
			} else if (flag == 11) {
				tv_car_dqbjmp.setText(pop.arrays[position]);
			} else if (flag == 12) {
				tv_jiaoq.setText(pop.arrays[position]);
			} else if (flag == 13) {
				tv_carandborad.setText(pop.arrays[position]);
			}
			// The popup is hidden after the field is updated, even when flag matched no case.
			pop.hidden();
			break;

		default:
			break;
		}

	}

	/**
	 * 校验
	 */
	public void check() {

		// Fields are tested in screen order and only the first empty one is reported, one toast
		// per press; tv_jiaoq and tv_carandborad are not among the fields tested.
		if (EditLengthMo(et_car_price)) {
			if (TextLengthMo(tv_car_ssx)) {
				if (TextLengthMo(tv_car_dsz)) {
					if (TextLengthMo(tv_car_dqx)) {
						if (TextLengthMo(tv_car_blps)) {
							if (TextLengthMo(tv_car_sjzw)) {
								if (TextLengthMo(tv_car_ckzw)) {
									if (TextLengthMo(tv_car_jbx)) {
										if (TextLengthMo(tv_car_4s)) {
											if (TextLengthMo(tv_car_dqbjmp)) {
												// A check_type other than 1 or 2 passes validation
												// and then does nothing.
												if (check_type == 1) {
													count();
												} else if (check_type == 2) {
													checkpost();
												}
											} else {
												ToastUtil.show(this, "请选择盗抢险不计免赔率特约险!");
											}
										} else {
											ToastUtil.show(this, "请选择指定专修厂(4S)险!");
										}
									} else {
										ToastUtil.show(this, "请选择基本险不计免赔险!");
									}
								} else {
									ToastUtil.show(this, "请选择车上人员乘客座位4座险!");
								}
							} else {
								ToastUtil.show(this, "请选择车上人员司机座位险!");
							}
						} else {
							ToastUtil.show(this, "请选择玻璃单独破碎险!");
						}
					} else {
						ToastUtil.show(this, "请选择全车盗抢险!");
					}
				} else {
					ToastUtil.show(this, "请选择第三者责任险!");
				}
			} else {
				ToastUtil.show(this, "请选择车辆损失险!");
			}
		} else {
			// 请输入车辆价格
			ToastUtil.show(this, "车辆总价不能为空!");
		}
	}

	/**
	 * 保费计算
	 */
	public void count() {
		// The request runs on a new thread so the network call stays off the UI thread; the thread
		// reads the views directly and hands its result back through the result field and the
		// handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				InsuranceDao dao = InsuranceDao.getInstance();
				HashMap<String, String> map = new HashMap<String, String>();
				// type is car_type as text, "0" for new and "1" for used; tot is the trimmed price
				// string as typed, not parsed as a number.
				map.put("type", car_type + "");
				map.put("tot", et_car_price.getText().toString().trim());
				// loss is the one key tested against "投保": that text sends 0 and anything else,
				// including "不投保" or an empty field, sends 1.
				if (tv_car_ssx.getText().toString().equals("投保")) {
					map.put("loss", 0 + "");
				} else {
					map.put("loss", 1 + "");
				}
				// duty, driver and passenger carry the chosen amount itself, e.g. "100000", or 1
				// when the user declines; the other coverage keys send 1 for declined and 0
				// otherwise.
				if (tv_car_dsz.getText().toString().trim().equals("不投保")) {
					map.put("duty", 1 + "");
				} else {
					map.put("duty", tv_car_dsz.getText().toString().trim());
				}
				if (tv_car_dqx.getText().toString().trim().equals("不投保")) {
					map.put("steal", 1 + "");
				} else {
					map.put("steal", 0 + "");
				}
				if (tv_car_blps.getText().toString().trim().equals("不投保")) {
					map.put("glass", 1 + "");
				} else {
					map.put("glass", 0 + "");
				}
				if (tv_car_sjzw.getText().toString().trim().equals("不投保")) {
					map.put("driver", 1 + "");
				} else {
					map.put("driver", tv_car_sjzw.getText().toString().trim());
				}
				if (tv_car_ckzw.getText().toString().trim().equals("不投保")) {
					map.put("passenger", 1 + "");
				} else {
					map.put("passenger", tv_car_ckzw.getText().toString().trim());
				}
				if (tv_car_jbx.getText().toString().trim().equals("不投保")) {
					map.put("abatement", 1 + "");
				} else {
					map.put("abatement", 0 + "");
				}
				if (tv_car_4s.getText().toString().trim().equals("不投保")) {
					map.put("4s", 1 + "");
				} else {
					map.put("4s", 0 + "");
				}
				if (tv_car_dqbjmp.getText().toString().trim().equals("不投保")) {
					map.put("special", 1 + "");
				} else {
					map.put("special", 0 + "");
				}
				if (tv_jiaoq.getText().toString().trim().equals("不投保")) {
					map.put("compulsory", 1 + "");
				} else {
					map.put("compulsory", 0 + "");
				}
				if (tv_carandborad.getText().toString().trim().equals("不投保")) {
					map.put("ship", 1 + "");
				} else {
					map.put("ship", 0 + "");
				}
				// An absent company id is sent as an empty string, so the key is present in every
				// request.
				if (companyid != null) {
					map.put("companyid", companyid);
				} else {
					map.put("companyid", "");
				}
				map.put("userid", MyApplication.getInstance().getUser_2().getUserID() + "");
				// The reply from InsuranceCount replaces result entirely; it is written on this
				// worker thread and read in handleMessage after the message is queued.
				result = dao.InsuranceCount(map);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 跳转到 InsuranceBJActivity 并关闭当前页面
	 */
	public void checkpost() {
		// Forwards car type as "0" or "1", the trimmed price and companyid; finish removes this
		// page so going back does not return to it.
		Intent intent = new Intent(this, InsuranceBJActivity.class);
		intent.putExtra("cartype", car_type + "");
		intent.putExtra("price", et_car_price.getText().toString().trim());
		intent.putExtra("companyid", companyid);
		startActivity(intent);
		finish();
	}

	/**
	 * handler处理数据
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// status decides the outcome: 0 shows success and forwards to the next page, 1
				// shows failure, -99 shows a network-error toast, and any other value is ignored.
				int status = (Integer) result.get("status");
				switch (status) {
				case 0:
					ToastUtil.show(getApplicationContext(), "提交成功!");
					checkpost();
					break;
				case 1:
					ToastUtil.show(getApplicationContext(), "提交失败!");
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
				break;
			}
		}
	};

	/**
	 * 界面销毁的时候销毁点击弹出框
	 */
	@Override
	protected void onDestroy() {
		// The popup is hidden before the activity goes away, and pop is cleared so a later call
		// cannot reuse it.
		if (pop != null) {
			pop.hidden();
			pop = null;
		}
		super.onDestroy();
	}

	/**
	 * True when the text has any non-blank character; whitespace alone counts as empty, e.g. "  "
	 * trims to length 0 and gives false.
	 */
	public boolean TextLengthMo(TextView tv) {
		String str = tv.getText().toString().trim();
		int length = str.length();
		if (length > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same test as TextLengthMo for the price field; a price of "0" passes because only the length
	 * is checked.
	 */
	public boolean EditLengthMo(EditText tv) {
		String str = tv.getText().toString().trim();
		int length = str.length();
		if (length > 0) {
			return true;
		} else {
			return false;
		}
	}
}
