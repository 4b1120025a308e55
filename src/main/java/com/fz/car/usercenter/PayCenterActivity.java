/*
 * Shows an order's final amounts and hands the remaining payment to Alipay through PayTools.
 * onCreate reads the order code and type, and setData fetches the order detail, which handler
 * (what 0) shows through setView. Tapping pay while the method is ticked runs checkOrderMsg. Its
 * reply (what 1) either closes the screen or, when msg is 5, starts PayTools with the loaded
 * order's code and amount. PayTools reports back through mHandler, which shows the outcome and
 * finishes. Both server calls share the result map.
 */
package com.fz.car.usercenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.msp.PayTools;
import com.alipay.android.msp.Result;
import com.easemob.chatuidemo.MyApplication;
import com.funlib.utily.Utily;
import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.dao.UserCenterDao;
import com.fz.car.usercenter.entity.OrderDel;
import com.fz.car.utily.ToastUtil;
import com.fz.car.widget.Loading;

import java.util.HashMap;

public class PayCenterActivity extends BaseActivity implements OnClickListener {
	/**
	 * The what code that mHandler treats as the payment result from PayTools.
	 */
	private static final int RQF_PAY = 1;
	private TextView tv_title, orderid, orderfeel, tv_favorable, tv_paymoney;// 优惠
	private ImageView tv_pick;
	private String ordercode;
	private int type;
	HashMap<String, Object> result = new HashMap<String, Object>();
	/**
	 * Starts as an empty order and is replaced only by a non-null reply, so setView and the pay
	 * step always have an object to read.
	 */
	OrderDel orderdel = new OrderDel();
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Loading.dismiss();
			switch (msg.what) {
			case 0:
				int status = (Integer) result.get("status");
				switch (status) {
				case 0:
					OrderDel tempList = (OrderDel) result.get("data");
					if (tempList != null) {
						orderdel = tempList;
					}
					setView();
					break;

				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case 1:
				// This local shadows the type field and only holds the reply status.
				int type = (Integer) result.get("status");
				switch (type) {
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					// Replies 1 and 2 both show the paid message and close; 5 goes on to Alipay;
					// any other value leaves the screen open.
					int value = Integer.parseInt((String) result.get("msg"));
					switch (value) {
					case 1:
						ToastUtil.show(getApplicationContext(), "订单已支付");
						finish();
						break;
					case 2:
						ToastUtil.show(getApplicationContext(), "订单已支付");
						finish();
						break;
					case 5:
						// 完成订单状态更新后,开始调用支付宝
						PayTools payTool = new PayTools(PayCenterActivity.this,
								mHandler);
						// The order code and amount come from the detail loaded by setData and are
						// not fetched again here.
						payTool.pay(String.valueOf(orderdel.getOrderCode()),
								String.valueOf(orderdel.getPayMoney()));
						break;
					}
					break;
				}
			}
		}
	};
	/**
	 * Payment-method tick; it starts ticked, and paying is refused while it is off.
	 */
	boolean isPickMethod = true;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A Result is built from msg.obj for every message, including failures, before the
			// switch.
			Result result = new Result((String) msg.obj);
			switch (msg.what) {
			case -1:
				Toast.makeText(PayCenterActivity.this,
						R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
				break;
			case RQF_PAY:
				Toast.makeText(PayCenterActivity.this, result.getResult(),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utily.init(this);
		ordercode = getIntent().getStringExtra("ordercode");
		type = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.activity_paycenter);
		setControl();
		setData();
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("支付中心(二)");
		orderid = (TextView) findViewById(R.id.orderid);
		orderfeel = (TextView) findViewById(R.id.orderfeel);
		tv_favorable = (TextView) findViewById(R.id.tv_favorable);
		tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);
		tv_pick = (ImageView) findViewById(R.id.tv_pick);
		tv_pick.setOnClickListener(this);
		findViewById(R.id.tv_topay).setOnClickListener(this);
	}

	public void setView() {
		orderid.setText(String.valueOf(orderdel.getOrderCode()));
		orderfeel.setText("￥" + orderdel.getOrderPrice());
		// When points were used, the discount shown is the price minus the amount paid. For
		// example, a price of 200 and a payment of 185 shows ¥15.
		if (orderdel.getPayPoints() != 0) {
			tv_favorable
					.setText("￥"
							+ Utily.sub(orderdel.getOrderPrice(), orderdel.getPayMoney()));
		} else {
			tv_favorable.setText("￥:0");
		}
		tv_paymoney.setText("￥" + orderdel.getPayMoney());

	}

	public void setData() {
		Loading.showLoading(this, true, 0);
		new Thread(new Runnable() {
			public void run() {
				UserCenterDao moudle = UserCenterDao.getInstance();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("ordercode", ordercode);
				params.put("userid", String.valueOf(MyApplication.getInstance()
						.getUser_2().getUserID()));
				result = moudle.getOrderDel(params);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Asks the server to confirm the order before any Alipay call; the reply goes to handler as
	 * what 1.
	 */
	public void checkOrderMsg() {
		Loading.showLoading(this, true, 0);
		new Thread(new Runnable() {
			public void run() {
				UserCenterDao moudle = UserCenterDao.getInstance();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("ordercode", ordercode);
				params.put("userid", String.valueOf(MyApplication.getInstance()
						.getUser_2().getUserID()));
				result = moudle.checkPay(params);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_topay:
			// A tap with no method ticked only shows a prompt.
			if (!isPickMethod || orderdel == null) {
				ToastUtil
						.show(getApplicationContext(), "请选择支付方式!");
			} else {
				checkOrderMsg();
			}
			break;
		case R.id.tv_pick:
			// 选择支付方式
			if (isPickMethod == true) {
				tv_pick.setImageResource(R.drawable.iv_paymethod);
				isPickMethod = false;
			} else {
				tv_pick.setImageResource(R.drawable.iv_paymethod_p);
				isPickMethod = true;
			}
			break;
		default:
			break;
		}
	}
}
