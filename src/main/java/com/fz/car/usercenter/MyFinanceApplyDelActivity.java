/*
 * Shows the details of one finance loan application, passed in the Intent under "financedel", by
 * filling text views in setControl once the layout is set. The optional "from" extra decides what
 * back does. When it is present, as the list screen sets it, the screen just closes. When it is
 * absent, the screen finishes any live MyFinanceLoanActivity through its static _this and starts a
 * new one, so the user lands on a reloaded list. backButton and onKeyDown share this logic.
 */
package com.fz.car.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.usercenter.entity.MyFinanceLoan;

public class MyFinanceApplyDelActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title;
	private TextView tv_contact_name;
	private TextView tv_contact_mobile;
	private TextView tv_apply_time;
	private TextView tv_order_num;
	private TextView tv_car_num;
	private TextView  tv_loanmoney;
	private TextView tv_car_enginer;
	private TextView tv_car_driver_num;
	private TextView tv_insurance_type;
	MyFinanceLoan myfinance;
	String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取数据
		myfinance = (MyFinanceLoan) getIntent().getSerializableExtra(
				"financedel");
		// When the extra is absent, from stays null, and that null selects the restart branch on
		// back.
		if(getIntent().getStringExtra("from")!=null)
			from = getIntent().getStringExtra("from");
		// The layout must be set before setControl, because findViewById finds nothing until the
		// views exist.
		setContentView(R.layout.activity_myfinanceapplydel);
		setControl();
	}

	/**
	 * 初始化控件
	 */
	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("金融详情");
		tv_insurance_type = (TextView) findViewById(R.id.tv_insurance_type);
		tv_contact_name = (TextView) findViewById(R.id.tv_contact_name);
		tv_contact_mobile = (TextView) findViewById(R.id.tv_contact_mobile);
		tv_apply_time = (TextView) findViewById(R.id.tv_apply_time);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_car_num = (TextView) findViewById(R.id.tv_car_num);
		tv_loanmoney = (TextView) findViewById(R.id.tv_loanmoney);
		tv_car_enginer = (TextView) findViewById(R.id.tv_car_enginer);
		tv_car_driver_num = (TextView) findViewById(R.id.tv_car_driver_num);
		// Without a "financedel" extra, the views keep whatever text the layout gives them.
		if (myfinance != null) {
			// Appending "" turns the value into text before it reaches setText.
			tv_insurance_type.setText(myfinance.getLoanApplyID()+"");
			tv_contact_name.setText(myfinance.getContactsName());
			tv_contact_mobile.setText(myfinance.getContactsMobile());
			tv_apply_time.setText(myfinance.getApplyTime());
			tv_order_num.setText(myfinance.getCompanyName());
			tv_car_num.setText(myfinance.getManageName());
			tv_loanmoney.setText(myfinance.getLoanMoney()+"");
			if(myfinance.isIsDeal())
				tv_car_enginer.setText("已处理");
			else
				tv_car_enginer.setText("未处理");
			tv_car_driver_num.setText(myfinance.getDealTime());
		}

	}

	@Override
	public void backButton(View btn) {
		if(from != null)
			finish(); 
		else
			{
				// Finishing the old list first means only the newly started list remains below
				// this screen.
				if(MyFinanceLoanActivity._this != null)
					MyFinanceLoanActivity._this.finish();
				Intent intent = new Intent(this, MyFinanceLoanActivity.class);
		        startActivity(intent);
				finish();
			}
	}

	/**
	 * 返回手势方法监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(from != null)
				finish(); 
			else
				{
					if(MyFinanceLoanActivity._this != null)
						MyFinanceLoanActivity._this.finish();
					Intent intent = new Intent(this, MyFinanceLoanActivity.class);
			        startActivity(intent);
					finish();
				}
		}
		// Back is still passed to the superclass, so its default handling runs after the branch
		// above.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
}
