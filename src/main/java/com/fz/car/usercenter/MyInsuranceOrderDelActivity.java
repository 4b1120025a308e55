/*
 * Shows one insurance order's details and offers pay, offline-pay and cancel actions. The order
 * arrives as the "ordermsg" serializable extra, and setControl fills the views and picks visible
 * buttons from isIsDeal and getIsPay. Cancel asks for confirmation, posts a delete request on a
 * worker thread and reports back through mHandler. Every exit uses one rule: with "from" set, the
 * screen just finishes back to the list beneath it. Otherwise it finishes any live list through
 * its static reference and starts a fresh list, which loads again from page 1.
 */
package com.fz.car.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.msp.Result;
import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.custom.dialog.Effectstype;
import com.fz.car.custom.dialog.NiftyDialogBuilder;
import com.fz.car.dao.Http;
import com.fz.car.dao.InsuranceDao;
import com.fz.car.usercenter.entity.MyInsuranceOrder;
import com.fz.car.utily.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class MyInsuranceOrderDelActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_title, tv_cancle;
	private TextView tv_order_status;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Replaced in onCreate by the "ordermsg" extra.
	 */
	MyInsuranceOrder order = new MyInsuranceOrder();
	private TextView tv_pay, tv_lineoff_pay, tv_car_num, tv_car_version,
			tv_time, tv_order_num, tv_wait_pay_head, tv_wait_pay_money;
	private ImageView iv_driver_credit;
	private TextView tv_contact_name, tv_contact_mobile, tv_contact_address,
			tv_car_driver_num, tv_car_enginer, tv_buy_price, tv_insurance_type,
			tv_apply_time;
	String orderid, price;
	/**
	 * Non-null only when the caller passed "from"; the list screen passes "myinsurance".
	 */
	String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		order = (MyInsuranceOrder) getIntent().getSerializableExtra("ordermsg");
		if (getIntent().getStringExtra("from") != null) {
			this.from = getIntent().getStringExtra("from");
		}
		// Both a failed load and an empty URI show the avatar shadow drawable in the licence
		// image.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.mini_avatar_shadow)
				.showImageForEmptyUri(R.drawable.mini_avatar_shadow)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		setContentView(R.layout.activity_myinsuranceorderdel);
		setControl();
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(this);
		tv_title.setText("保单详情");
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		iv_driver_credit = (ImageView) findViewById(R.id.iv_driver_credit);
		tv_lineoff_pay = (TextView) findViewById(R.id.tv_lineoff_pay);
		tv_lineoff_pay.setOnClickListener(this);
		tv_wait_pay_money = (TextView) findViewById(R.id.tv_wait_pay_money);
		tv_wait_pay_head = (TextView) findViewById(R.id.tv_wait_pay_head);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_order_status = (TextView) findViewById(R.id.tv_order_status);
		tv_car_num = (TextView) findViewById(R.id.tv_car_num);
		tv_car_version = (TextView) findViewById(R.id.tv_car_version);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_apply_time = (TextView) findViewById(R.id.tv_apply_time);

		// These reads need a non-null order, so the "ordermsg" extra is required here.
		orderid = order.getOrderCode();
		price = order.getCost() + "";
		tv_car_driver_num = (TextView) findViewById(R.id.tv_car_driver_num);// 车架号
		tv_car_enginer = (TextView) findViewById(R.id.tv_car_enginer);// 发动机编号

		tv_buy_price = (TextView) findViewById(R.id.tv_buy_price);
		tv_insurance_type = (TextView) findViewById(R.id.tv_insurance_type);
		tv_contact_name = (TextView) findViewById(R.id.tv_contact_name);
		tv_contact_mobile = (TextView) findViewById(R.id.tv_contact_mobile);
		tv_contact_address = (TextView) findViewById(R.id.tv_contact_address);
		if (order != null) {

			// An unprocessed order shows "in progress", a blank order number and cancel. A
			// processed, paid order (isPay 1) shows "paid" with no pay buttons. A processed,
			// unpaid order shows "unpaid" with both pay buttons and cancel. Cancel is never hidden
			// here, so its starting visibility comes from the layout.
			if (!order.isIsDeal()) {
				tv_pay.setVisibility(View.GONE);
				tv_lineoff_pay.setVisibility(View.GONE);
				tv_order_status.setText("处理中");
				tv_order_num.setText("");
				tv_cancle.setVisibility(View.VISIBLE);
			} else {
				if (order.getIsPay() == 1) {
					tv_pay.setVisibility(View.GONE);
					tv_lineoff_pay.setVisibility(View.GONE);
					tv_order_status.setText("已支付");
				} else {
					tv_pay.setVisibility(View.VISIBLE);
					tv_lineoff_pay.setVisibility(View.VISIBLE);
					tv_order_status.setText("未支付");
					tv_cancle.setVisibility(View.VISIBLE);
				}
				tv_order_num.setText(order.getOrderCode() + "");
			}
			tv_wait_pay_money.setText(order.getCost() + "");
			tv_car_num.setText(order.getCarLicense());
			tv_car_version.setText(order.getBrandName() + order.getVersionName());
			tv_time.setText(order.getBuyTime());
			tv_buy_price.setText(order.getBuyPrice() + "");
			tv_contact_name.setText(order.getContactsName());
			tv_contact_mobile.setText(order.getContactsMobile());
			tv_contact_address.setText(order.getContactsAddress());
			tv_apply_time.setText(order.getApplyTime());

			tv_car_enginer.setText(order.getEngineNo());
			tv_car_driver_num.setText(order.getFrameNo());

			// When isIsNew is true the label reads as renewal insurance; when it is false, as
			// new-car insurance.
			if (order.isIsNew()) {
				tv_insurance_type.setText("续保保险");
			} else {
				tv_insurance_type.setText("新车保险");
			}

			// An image is requested only for a non-empty path, which is appended to the backend
			// host to form the URL.
			if (order.getDriveLicense() != null
					&& !order.getDriveLicense().equals("")) {

				imageLoader.displayImage(
						"http://backend.example" + order.getDriveLicense(),
						iv_driver_credit, options);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		switch (id) {
		case R.id.tv_pay:

			// Uses the same routing as the list's pay button. Any positive points or money goes to
			// PayCenterActivity, and otherwise PayByPointsActivity; type 2 travels with the order
			// and its code.
			if (order.getPayIntegral() > 0 || order.getPayMoney() > 0) {
				intent = new Intent(MyInsuranceOrderDelActivity.this,
						PayCenterActivity.class);
			} else {
				intent = new Intent(MyInsuranceOrderDelActivity.this,
						PayByPointsActivity.class);
			}

			intent.putExtra("ordermsg", order);
			intent.putExtra("ordercode", String.valueOf(order.getOrderCode()));
			intent.putExtra("type", 2);
			startActivity(intent);
			// This screen closes after handing off, so leaving the payment screen returns to
			// whatever was below this one.
			finish();
			break;
		// Offline pay sends no request; it only leaves through the shared exit rule.
		case R.id.tv_lineoff_pay:
			if (from != null) {
				finish();
			} else {
				// Finishing the old list before starting a new one leaves a single list on the
				// back stack.
				if (MyInsuranceOrderActivity._this != null) {
					MyInsuranceOrderActivity._this.finish();
				}
				intent = new Intent(MyInsuranceOrderDelActivity.this,
						MyInsuranceOrderActivity.class);
				startActivity(intent);
				finish();
			}
			break;

		case R.id.tv_cancle:
			showDialog();
			break;
		}
	}

	@Override
	public void backButton(View view) {
		if (from != null) {
			finish();
		} else {
			if (MyInsuranceOrderActivity._this != null) {
				MyInsuranceOrderActivity._this.finish();
			}
			Intent intent = new Intent(MyInsuranceOrderDelActivity.this,
					MyInsuranceOrderActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key follows the same exit rule as backButton, and the event is still passed to
		// super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (from != null) {
				finish();
			} else {
				if (MyInsuranceOrderActivity._this != null) {
					MyInsuranceOrderActivity._this.finish();
				}
				Intent intent = new Intent(MyInsuranceOrderDelActivity.this,
						MyInsuranceOrderActivity.class);
				startActivity(intent);
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private static final int RQF_PAY = 1;

	/**
	 * Message codes: 0 means the cancel succeeded and 2 that it was refused. -1 means the remote
	 * call failed, and 1 (RQF_PAY) carries payment result text. cancle() sends only 0 and 2, as
	 * empty messages.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Built for every message, though only the RQF_PAY case reads it; msg.obj is cast to
			// String.
			Result result = new Result((String) msg.obj);
			switch (msg.what) {
			case 0:// 成功
				// After a successful cancel, either exit path ends on a list that reloads page 1,
				// through onRestart or a fresh start.
				ToastUtil.show(getApplicationContext(), "撤销成功!");
				if (from != null) {
					finish();
				} else {
					if (MyInsuranceOrderActivity._this != null) {
						MyInsuranceOrderActivity._this.finish();
					}
					Intent intent = new Intent(MyInsuranceOrderDelActivity.this,
							MyInsuranceOrderActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case 2:
				ToastUtil.show(getApplicationContext(), "撤销失败,请稍后重试!");
				break;
			case -1:
				Toast.makeText(MyInsuranceOrderDelActivity.this,
						R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
				break;
			case RQF_PAY:
				Toast.makeText(MyInsuranceOrderDelActivity.this,
						result.getResult(), Toast.LENGTH_SHORT).show();
				if (from != null) {
					finish();
				} else {
					if (MyInsuranceOrderActivity._this != null) {
						MyInsuranceOrderActivity._this.finish();
					}
					Intent intent = new Intent(MyInsuranceOrderDelActivity.this,
							MyInsuranceOrderActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			}
		};
	};

	/**
	 * Posts the signed-in user's UserID and this order's InsuranceApplyID as form fields to the
	 * delete action.
	 */
	public void cancle() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				InsuranceDao.getInstance();
				String pathUrl = "http://service.example/insurance/insurance.ashx"
						+ "?action=deleteinsurance";

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("UserID",
						String.valueOf(MyApplication.getInstance().getUser_2()
								.getUserID()));
				map.put("InsuranceApplyID",
						String.valueOf(order.getInsuranceApplyID()));

				// A blocking call, so it stays on the worker. A result of 0 maps to message 0 and
				// 1 to message 2; any other value sends nothing, so no toast appears.
				int result = Http.postFileImage(pathUrl, null, map);

				if (result == 0) {
					mHandler.sendEmptyMessage(0);
				}

				if (result == 1) {
					mHandler.sendEmptyMessage(2);
				}
			}
		}).start();

	}

	/**
	 * Confirm dismisses the dialog and then runs cancle; the other button only dismisses.
	 */
	public void showDialog() {

		Effectstype effect = Effectstype.Shake;
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(this);
		dialogBuilder
				.withTitle("提 醒")
				.withTitleColor("#FFFFFF")
				.withDividerColor("#11000000")
				.withMessage("亲,真的要撤销吗?")
				.withMessageColor("#FFFFFF")
				.isCancelableOnTouchOutside(true).withDuration(700)
				.withEffect(effect).withButton1Text("确定")
				.withButton2Text("取消")
				.isCancelableOnTouchOutside(false)
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						cancle();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).show();

	}

}
