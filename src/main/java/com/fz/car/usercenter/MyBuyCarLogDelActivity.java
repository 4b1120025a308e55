/*
 * Shows one car purchase-intent record, passed in the starting Intent under "Log", and opens the
 * related car's detail screen when tv_scan is tapped. onCreate must read the extra before
 * setControl, which copies the record's fields into the text views. With no record, the views keep
 * their layout text.
 */
package com.fz.car.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.usedcar.CarDeatilActivity;
import com.fz.car.usercenter.entity.UserBuyCarLog;

public class MyBuyCarLogDelActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set from the Serializable "Log" extra. It is null when the Intent has no such extra.
	 */
	UserBuyCarLog buyCarLog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buyCarLog =(UserBuyCarLog) getIntent().getSerializableExtra("Log");
		setContentView(R.layout.activity_userbuycarlogdel);
		setControl();
	}

	private TextView tv_title;
	private TextView tv_insurance_type;
	private TextView tv_contact_name;
	private TextView tv_contact_mobile;
	private TextView tv_apply_time;
	private TextView tv_order_num;
	private TextView tv_car_num;
	private TextView tv_loanmoney;
	private TextView tv_scan;

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("购买意向详情");
		tv_insurance_type = (TextView) findViewById(R.id.tv_insurance_type);
		tv_scan = (TextView) findViewById(R.id.tv_scan);
		tv_scan.setOnClickListener(this);
		tv_contact_name = (TextView) findViewById(R.id.tv_contact_name);
		tv_contact_mobile = (TextView) findViewById(R.id.tv_contact_mobile);
		tv_apply_time = (TextView) findViewById(R.id.tv_apply_time);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_car_num = (TextView) findViewById(R.id.tv_car_num);
		tv_loanmoney = (TextView) findViewById(R.id.tv_loanmoney);

		if (buyCarLog != null) {
			tv_insurance_type.setText(buyCarLog.getContactsName());
			tv_contact_name.setText(buyCarLog.getCreateTime());
			// The deal flag is shown as text, either processed or not processed, instead of a
			// boolean.
			if (buyCarLog.isIsDeal()) {
				tv_contact_mobile.setText("已处理");
			}else
				tv_contact_mobile.setText("未处理");
			tv_apply_time.setText(buyCarLog.getDealTime());
			tv_order_num.setText(buyCarLog.getInformation());
			tv_car_num.setText(buyCarLog.getDealManager());
			tv_loanmoney.setText(buyCarLog.getContactsMobile());
			
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_scan:
			Intent intent = new Intent(this, CarDeatilActivity.class);
			// Assumes a log was passed in, since a null buyCarLog throws here. The car id is sent
			// as a string under "carid".
			intent.putExtra("carid", String.valueOf(buyCarLog.getCarID()));
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
