/*
 * Lets the user spend points (车币) against an order, then asks the server to record the spend and
 * chooses the next screen from the order state it returns. onCreate reads the order type and order
 * from the intent. setControl fills the order fields and watches the points entry, and getMypoints
 * fetches the balance and percentages on a worker thread. Both server calls store their reply in
 * the shared result map and post to handler, using what 0 for the pay step and 1 for the points
 * fetch, so the views are only changed on the main thread. setView must run before an entry can be
 * accepted, because it writes the allowed amount that the watcher reads.
 */
package com.fz.car.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.MyApplication;
import com.funlib.utily.Utily;
import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.chewu.entity.CheWuApply;
import com.fz.car.chewudaili.CheWuDetailActivity;
import com.fz.car.dao.UserCenterDao;
import com.fz.car.entity.PointsPercent;
import com.fz.car.entity.User;
import com.fz.car.usercenter.entity.MyInsuranceOrder;
import com.fz.car.utily.ToastUtil;
import com.fz.car.widget.Loading;

import java.util.HashMap;

public class PayByPointsActivity extends BaseActivity implements
		OnClickListener {
	private ImageView check_box_points;// 是否使用车币
	private TextView tv_totalpoints;// 可使用车币
	private TextView tv_canusepoints;// 本次可使用车币
	private TextView tv_title;
	private TextView orderid;
	private TextView orderfeel;
	private TextView tv_favorable;// 优惠
	private TextView tv_paymoney;// 应付款
	private EditText et_usepoints;// 输入的车币
	private LinearLayout ll_total_points, ll_select_points;
	private MyInsuranceOrder myinsurance;
	private CheWuApply chewu;
	private int type; // 1：车务 2：保险
	User user;
	PointsPercent percent = new PointsPercent(); // 车币百分比
	/**
	 * Last server reply, written by a worker thread just before it posts to handler and read in
	 * handleMessage; each call overwrites it.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	/**
	 * Runs on the main thread and dismisses any loading dialog first, then reads result according
	 * to which call posted.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Loading.dismiss();
			switch (msg.what) {
			case 0:
				int point = (Integer) result.get("status");
				switch (point) {
				case 0:
					// The local balance is reduced only by a non-empty, positive entry, so paying
					// without points leaves the stored user unchanged.
					if (et_usepoints.getText().toString().trim().length() > 0) {
						if (Integer.parseInt(et_usepoints.getText().toString()
								.trim()) > 0) {
							user.setIntegral(user.getIntegral()
									- Integer.parseInt(et_usepoints.getText()
											.toString().trim()));
							MyApplication.getInstance().setUser(user);
						}
					}
					// The reply's msg text is parsed as an order state: 1 means paid, 2 cancelled,
					// 3 confirmed but unpaid, and 4 just closes. Any other value leaves the screen
					// open.
					int value = Integer.parseInt((String) result.get("msg"));
					switch (value) {
					case 1:
						ToastUtil
								.show(getApplicationContext(),
										"订单已支付!");
						Intent intent = null;
						if (type == 1) {
							intent = new Intent(PayByPointsActivity.this,
									CheWuDetailActivity.class);
							chewu.setIsPay(true); // the server says paid: the detail must not offer paying again
							intent.putExtra("ordermsg", chewu);
						} else {
							intent = new Intent(PayByPointsActivity.this,
									MyInsuranceOrderDelActivity.class);
							// Insurance orders use an int flag where the vehicle-service order
							// takes a boolean.
							myinsurance.setIsPay(1);
							intent.putExtra("ordermsg", myinsurance);
						}
						startActivity(intent);
						finish();
						break;
					case 2:
						ToastUtil.show(getApplicationContext(), "订单已取消!");
						finish();
						break;
					case 3:
						ToastUtil.show(getApplicationContext(),
								"订单已确认,未支付!");
						// PayCenterActivity reads these same "ordercode" and "type" extras to load
						// the order and finish the payment.
						Intent intent1 = new Intent(PayByPointsActivity.this,
								PayCenterActivity.class);
						intent1.putExtra("ordercode", orderid.getText()
								.toString().trim());
						intent1.putExtra("type", type);
						startActivity(intent1);
						finish();
						break;
					case 4:
						finish();
						break;
					}
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					// A -99 status shows the network error toast and the screen stays open for
					// another try.
					break;
				}
				break;
			case 1:
				int status = (Integer) result.get("status");
				switch (status) {
				case 0:
					// The fetched percentages replace the default object before setView uses them
					// to compute the cap.
					percent = (PointsPercent) result.get("data");
					setView();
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
	protected void onCreate(Bundle savedInstanceState) {
		// type must be read before setControl, which loads chewu for 1 and myinsurance for any
		// other value.
		super.onCreate(savedInstanceState);
		Utily.init(this);
		user = MyApplication.getInstance().getUser_2();
		setContentView(R.layout.activity_paybypoints);
		type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			chewu = (CheWuApply) getIntent().getSerializableExtra("ordermsg");
		} else if (type == 2) {
			myinsurance = (MyInsuranceOrder) getIntent().getSerializableExtra(
					"ordermsg");
		}
		setControl();
		getMypoints();
	}

	/**
	 * Sends only the user id. The reply is expected to carry status and, on 0, a PointsPercent in
	 * data.
	 */
	public void getMypoints() {
		new Thread(new Runnable() {
			public void run() {
				UserCenterDao moudle = UserCenterDao.getInstance();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("UserID", String.valueOf(user.getUserID()));
				result = moudle.getPoints(params);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("支付中心(一)");
		orderid = (TextView) findViewById(R.id.orderid);
		orderfeel = (TextView) findViewById(R.id.orderfeel);
		tv_totalpoints = (TextView) findViewById(R.id.tv_totalpoints);
		check_box_points = (ImageView) findViewById(R.id.check_box_points);
		check_box_points.setOnClickListener(this);
		findViewById(R.id.tv_topay).setOnClickListener(this);
		tv_canusepoints = (TextView) findViewById(R.id.tv_canusepoints);
		tv_favorable = (TextView) findViewById(R.id.tv_favorable);
		tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);
		et_usepoints = (EditText) findViewById(R.id.et_usepoints);
		ll_total_points = (LinearLayout) findViewById(R.id.ll_total_points);
		ll_select_points = (LinearLayout) findViewById(R.id.ll_select_points);
		// The amount to pay starts at the full price until points are entered.
		if (type == 1) {
			orderid.setText(String.valueOf(chewu.getOrderCode()));
			orderfeel.setText("￥" + chewu.getServicePrice());
			tv_paymoney.setText("￥" + chewu.getServicePrice());
		} else {
			orderid.setText(myinsurance.getOrderCode());
			orderfeel.setText("￥" + myinsurance.getCost());
			tv_paymoney.setText("￥" + myinsurance.getCost());
		}
		et_usepoints.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String input = et_usepoints.getText().toString().trim();
				// Parsing the entry as a number; an entry of zero matches neither branch and
				// leaves both amounts as they were.
				if (input.length() > 0 && Double.parseDouble(input)!=0) {
					// Entries longer than 12 characters are cut to their first 11 before the
					// comparison. For example, a 13-digit entry is checked as its first 11 digits.
					if (input.length() > 12) {
						input = input.substring(0, 11);
					}
					// substring(7) skips the 7-character prefix "本次可使用车币", which setView
					// writes, and reads the allowed amount after it. An entry over that amount, or
					// one typed before setView has written it, is cleared.
					if (tv_canusepoints.length() <= 7 || Double.parseDouble(input) > Double.parseDouble(tv_canusepoints
							.getText().toString().trim()
							.substring(7))) {
						et_usepoints.setText("");
						ToastUtil.show(getApplicationContext(), "输入无效,不能大于本次使用车币!");
					} else {
						// Ten points count for one yuan. For example, 150 points gives ¥15 off,
						// and a ¥200 order then shows ¥185 to pay.
						tv_favorable.setText("￥" + Utily.div(Double.parseDouble(input),10));
						if (type == 1) {
							tv_paymoney.setText("￥"
									+ Utily.sub(chewu.getServicePrice(),Utily.div(Double.parseDouble(input),10)));
						} else if (type == 2) {
							tv_paymoney.setText("￥"
									+ Utily.sub(myinsurance.getCost(),Utily.div(Double.parseDouble(input),10)));
						}
					}
				} else if (input.length()==0) {
					tv_favorable.setText("￥:0");
					if (type == 1) {
						tv_paymoney.setText("￥" + chewu.getServicePrice());
					} else if (type == 2) {
						tv_paymoney.setText("￥" + myinsurance.getCost());
					}
				}
			}
			
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
		});
	}

	/**
	 * Stores the fetched balance on the shared user, then shows the smaller of that balance and
	 * this order's cap. The cap is the price × 10 × percent / 100. For example, at ¥200 and 30%
	 * the cap is 600 points: a balance of 1000 shows 600, and a balance of 400 shows 400.
	 */
	public void setView() {
		user.setIntegral(percent.getIntegral());
		MyApplication.getInstance().setUser(user);
		// With no positive balance, the points row and its divider are hidden and no allowed
		// amount is written.
		if (user.getIntegral() > 0) {
			ll_total_points.setVisibility(View.VISIBLE);
			tv_totalpoints.setText("使用车币" + "(您有" + user.getIntegral() + "车币)");
			if (type == 1) {
				if (user.getIntegral() > Utily.mul(chewu.getServicePrice() * 10, Utily.div(percent.getBusServicePercent(),100))){
					tv_canusepoints
					.setText("本次可使用车币"
							+ Utily.mul(chewu.getServicePrice() * 10, Utily.div(percent.getBusServicePercent(),100)));
					setTextColor();
				}else {
					tv_canusepoints
					.setText("本次可使用车币"
							+ user.getIntegral());
					setTextColor();
				}
			} else if (type == 2) {
				if (user.getIntegral() > Utily.mul(myinsurance.getCost() * 10, Utily.div(percent.getInsurancePercent(),100))) {
					tv_canusepoints.setText("本次可使用车币"
							+ Utily.mul(myinsurance.getCost() * 10, Utily.div(percent.getInsurancePercent(), 100)));
					setTextColor();
				}else {
					tv_canusepoints
					.setText("本次可使用车币"
							+ user.getIntegral());
					setTextColor();
				}
			}
		} else {
			ll_total_points.setVisibility(View.GONE);
			findViewById(R.id.view_line1).setVisibility(View.GONE);
		}
	}

	/**
	 * Colours everything after the 7-character prefix red, so only the number stands out. It must
	 * run after each setText on tv_canusepoints, because setting the text replaces the span.
	 */
	public void setTextColor() {
		String tv = tv_canusepoints.getText().toString().trim();
		SpannableStringBuilder style = new SpannableStringBuilder(tv);
		style.setSpan(new ForegroundColorSpan(Color.RED), 7, tv.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_canusepoints.setText(style);
	}

	/**
	 * Tracks whether the points checkbox is ticked; it starts false.
	 */
	boolean isUsePoints;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_box_points:
			// Unticking also empties the entry, so the watcher's empty branch runs too and the pay
			// step then sends no points.
			if (isUsePoints == true) {
				check_box_points.setImageResource(R.drawable.iv_pick_points);
				ll_select_points.setVisibility(View.GONE);
				if (type == 1) {
					tv_paymoney.setText("￥" + chewu.getServicePrice());
				} else if (type == 2) {
					tv_paymoney.setText("￥" + myinsurance.getCost());
				}
				tv_favorable.setText("￥:0");
				et_usepoints.setText("");
				isUsePoints = false;
			} else {
				check_box_points
						.setImageResource(R.drawable.iv_pick_points_p);
				ll_select_points.setVisibility(View.VISIBLE);
				isUsePoints = true;
			}
			break;
		case R.id.tv_topay:
			modifyPaymoneyandPoints();
			break;
		default:
			break;
		}
	}

	// 更新支付金额和车币值
	public void modifyPaymoneyandPoints() {
		// The loading dialog stays up until handleMessage dismisses it.
		Loading.showLoading(this, true, 0);
		new Thread(new Runnable() {
			public void run() {
				UserCenterDao moudle = UserCenterDao.getInstance();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("ordercode", orderid.getText().toString().trim());
				params.put("userid", String.valueOf(MyApplication.getInstance()
						.getUser_2().getUserID()));
				params.put("paypoint", et_usepoints.getText().toString().trim());
				result = moudle.modifyPaymoneyandpoints(params);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
}
