/*
 * Loan application form for one company. check() validates the fields in order and calls post(),
 * which calls FinanceDao.checkLoan on a worker thread, stores the map in result and then sends
 * message 0. The main-thread handler branches on result's status. On 0 it opens
 * MyFinanceApplyDelActivity with the first returned record and finishes the consult, calculator,
 * list and form screens. On 1 or -99 it shows a toast. The city is chosen through
 * SelectCityActivity with request code 0 and written back in onActivityResult.
 */
package com.fz.car.finance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.SelectCityActivity;
import com.fz.car.dao.FinanceDao;
import com.fz.car.entity.User;
import com.fz.car.usercenter.MyFinanceApplyDelActivity;
import com.fz.car.usercenter.entity.MyFinanceLoan;
import com.fz.car.utily.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FinanceLoanActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Read from the application object in onCreate; post() sends its user ID as "userid".
	 */
	User user;
	private TextView tv_title;
	private TextView tv_tishi;
	private EditText et_name;
	private EditText et_loan_num;
	private EditText et_tel;
	private EditText et_remark;
	private TextView tv_city;
	private Handler handler;
	/**
	 * Assigned by the worker thread before it sends message 0, and read only by the handler that
	 * message triggers.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	ArrayList<MyFinanceLoan> financedel=new ArrayList<MyFinanceLoan>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user=((MyApplication)this.getApplication()).getUser_2();
		setContentView(R.layout.activity_finance_loan);
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				switch(msg.what)
				{
					case 0:
					{
						// The status is unboxed from the map; values other than 0, 1 and -99 are
						// ignored silently.
						switch((Integer)result.get("status"))
						{
							case 0 :
							{
								ToastUtil.show(getApplicationContext(), "提交成功!");
								financedel=(ArrayList<MyFinanceLoan>) result.get("data");
								Intent intent=new Intent(FinanceLoanActivity.this,MyFinanceApplyDelActivity.class);
								// Only the first element of the returned list is handed to the
								// detail screen.
								intent.putExtra("financedel", financedel.get(0));
								// Finishing the earlier screens of the flow means Back from the
								// detail screen does not return into them.
								if(FinanceConsultActivity._this!=null)
									FinanceConsultActivity._this.finish();
								if(LoanCountActivity._this!=null)
									LoanCountActivity._this.finish();
								if(FinanceMainActivity._this!=null)
									FinanceMainActivity._this.finish();
								startActivity(intent);
								FinanceLoanActivity.this.finish();
								break;
							}
							case 1 :
							{
								ToastUtil.show(getApplicationContext(), "提交失败!");
								break;
							}
							case -99 :
							{
								Toast.makeText(getApplicationContext(), "网络异常,请稍候再试",Toast.LENGTH_SHORT).show();
								break;
							}
						}
						break;
					}
				}
			}
		};
		setControl();
	}

	public void setControl(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_tishi=(TextView) findViewById(R.id.tv_tishi);
		tv_title.setText("贷款信息");
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_city.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_loan_num = (EditText) findViewById(R.id.et_loan_num);
		// An optional "TotalMoney" extra pre-fills the amount field; without it the field starts
		// empty.
		if(getIntent().getStringExtra("TotalMoney")!=null){
			et_loan_num.setText(getIntent().getStringExtra("TotalMoney"));
		}
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_remark = (EditText) findViewById(R.id.et_remark);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		
		
		String CompanyName=getIntent().getStringExtra("CompanyName");
		String tip = "温馨提示:你正在填写"+CompanyName+"的贷款信息";
		SpannableStringBuilder style=new SpannableStringBuilder(tip);
		// The red span 0 to 5 covers the four-character prefix and its colon. The name starts at
		// 10 because the phrase after the prefix is five more characters. For the name "ABC",
		// green covers 10 to 13. The CompanyName extra is needed for the length call.
		style.setSpan(new ForegroundColorSpan(Color.RED),0,5,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)),10,10+CompanyName.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_tishi.setText(style);
	}
	
	public void post(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				FinanceDao commonDao = FinanceDao.getInstance();
				HashMap<String,String> map=new HashMap<String,String>();
				map.put("userid", String.valueOf(user.getUserID()));
				map.put("company", getIntent().getStringExtra("CompanyID"));
				// Every field is trimmed before sending. "region" is the city label's text as set
				// from the picker.
				map.put("loanmoney", et_loan_num.getText().toString().trim());
				map.put("people", et_name.getText().toString().trim());
				map.put("region",tv_city.getText().toString().trim());
				map.put("mobile", et_tel.getText().toString().trim());
				map.put("remark", et_remark.getText().toString().trim());
				result = commonDao.checkLoan(map);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * Request code for the city picker. It is set to 0 just before the picker starts and matched
	 * by case 0 in onActivityResult.
	 */
	int flag;
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		switch (id) {
		case R.id.tv_city:
			flag=0;
			intent = new Intent(this, SelectCityActivity.class);
			break;
		case R.id.tv_submit:
			check();
			break;
		}
		
		if (intent != null) {
			startActivityForResult(intent, flag);
		}
	}
	/**
	 * Checks amount, then name, then phone, then city. The first empty field shows its own toast
	 * and stops the check, and post() runs only when all four are non-empty.
	 */
	public void check(){
		if(EditLengthMo(et_loan_num)){
			if(EditLengthMo(et_name)){
				if(EditLengthMo(et_tel)){
						if(TextLengthMo(tv_city))
						post();
						else
							ToastUtil.show(getApplicationContext(), "请选择城市!");
				}else
					ToastUtil.show(getApplicationContext(), "联系电话不能为空!");
			}else
				ToastUtil.show(getApplicationContext(), "申请人姓名不能为空!");
		}else
			ToastUtil.show(getApplicationContext(), "请输入贷款金额!");
	}
	/**
	 * Returns true when the trimmed text is non-empty, so "  " counts as empty. EditLengthMo below
	 * does the same for an EditText.
	 */
	public boolean TextLengthMo(TextView tv){
		String str=tv.getText().toString().trim();
		int length= str.length();
		if(length>0)
			return true;
		else
			return false;
	}
	public boolean EditLengthMo(EditText tv){
		String str=tv.getText().toString().trim();
		int length= str.length();
		if(length>0)
			return true;
		else
			return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		switch(requestCode)
		{
			case 0:{
				// A cancelled picker can return null data, and then the city label keeps its
				// previous value.
				if(data!=null)
					tv_city.setText(data.getStringExtra("city"));
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
}
