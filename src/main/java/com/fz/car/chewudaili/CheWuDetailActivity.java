/*
 * Shows one service order, received as a serialized CheWuApply under the "ordermsg" extra, and
 * lets the user pay for it or withdraw it. onCreate reads the order and an optional "from" marker
 * before setControl fills the views, so that order of steps must stay. Paying hands the order to
 * one of two payment screens. Withdrawing asks for confirmation, posts the request on a worker
 * thread and reports back through mHandler. Every way out follows one rule: with "from" set the
 * screen just closes, otherwise it finishes any open MyCarServiceActivity and starts a new one.
 */
package com.fz.car.chewudaili;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.msp.Result;
import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.chewu.entity.CheWuApply;
import com.fz.car.custom.dialog.Effectstype;
import com.fz.car.custom.dialog.NiftyDialogBuilder;
import com.fz.car.dao.Http;
import com.fz.car.dao.InsuranceDao;
import com.fz.car.usercenter.MyCarServiceActivity;
import com.fz.car.usercenter.PayByPointsActivity;
import com.fz.car.usercenter.PayCenterActivity;
import com.fz.car.utily.ToastUtil;

import java.util.HashMap;

public class CheWuDetailActivity extends BaseActivity implements OnClickListener{

	private TextView tv_title,tv_cancle,tv_orderid,tv_type,tv_car_num,tv_tel,tv_time,tv_name,tv_pay_money,tv_pay,tv_lineoff_pay;
	/**
	 * Message code for a payment result, equal to 1. cancle() maps the server's failure result 1
	 * to message 2, so the two codes do not collide in mHandler.
	 */
	private static final int RQF_PAY = 1;//支付宝支付
	/**
	 * The order being shown; onCreate replaces it with the Intent extra.
	 */
	CheWuApply list=new CheWuApply();
	/**
	 * from is non-null only when the launching Intent carried a "from" string, and it selects the
	 * simple close path. orderid and price hold the order code and the service price as strings.
	 */
	String orderid,price,from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list=(CheWuApply)getIntent().getSerializableExtra("ordermsg");
		if(getIntent().getStringExtra("from")!=null){
			from=getIntent().getStringExtra("from");
		}
		setContentView(R.layout.activity_chewudel);
		setControl();
	}
	public void setControl(){
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_cancle=(TextView)findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(this);
		tv_lineoff_pay=(TextView)findViewById(R.id.tv_lineoff_pay);
		tv_lineoff_pay.setOnClickListener(this);
		tv_title.setText("车务订单详情");
		tv_pay=(TextView)findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		tv_tel=(TextView)findViewById(R.id.tv_tel);
		tv_time=(TextView)findViewById(R.id.tv_time);
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_pay_money=(TextView)findViewById(R.id.tv_pay_money);
		tv_car_num=(TextView)findViewById(R.id.tv_car_num);
		tv_type=(TextView)findViewById(R.id.tv_type);
		tv_orderid=(TextView)findViewById(R.id.tv_orderid);
		if(list!=null){
			tv_pay_money.setText("￥"+list.getServicePrice());
			tv_tel.setText(list.getContactsMobile());
			tv_time.setText(list.getApplyDate());
			tv_name.setText(list.getContactsName());
			tv_car_num.setText(list.getCarLicensePlate());
			tv_type.setText(list.getServiceName());
			tv_orderid.setText(String.valueOf(list.getOrderCode()));
			// A paid order hides both payment buttons but leaves the withdraw button at its layout
			// visibility. An unpaid order shows all three buttons.
			if(list.isIsPay()){
				tv_pay.setVisibility(View.GONE);
				tv_lineoff_pay.setVisibility(View.GONE);
			}else{
				tv_pay.setVisibility(View.VISIBLE);
				tv_cancle.setVisibility(View.VISIBLE);
				tv_lineoff_pay.setVisibility(View.VISIBLE);
			}
			orderid=String.valueOf(list.getOrderCode());
			price=String.valueOf(list.getServicePrice());
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay:
			Intent intent=null;
			
			// Picks the payment screen. With PayPoints 0.0 and PayMoney 0.0 it opens
			// PayByPointsActivity, while PayMoney 50.0 or any positive points opens
			// PayCenterActivity. Both screens get the whole order, its code as a string and type
			// 1, and this screen then closes.
			if(list.getPayPoints()>0.0||list.getPayMoney()>0.0){
				intent=new Intent(CheWuDetailActivity.this, PayCenterActivity.class);
			}else{
				intent=new Intent(CheWuDetailActivity.this,PayByPointsActivity.class);
				
			}
			intent.putExtra("ordermsg", list);
			intent.putExtra("ordercode", String.valueOf(list.getOrderCode()));
			intent.putExtra("type", 1);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_lineoff_pay:
			// Offline payment sends nothing from here; it only leaves the screen by the same rule
			// as Back.
			if(from!=null){
				finish();
			}else{
				if(MyCarServiceActivity._this != null){
					MyCarServiceActivity._this.finish();
				}	
				Intent intent1=new Intent(CheWuDetailActivity.this,MyCarServiceActivity.class);
				startActivity(intent1);
				finish();
			}
			break;
		case R.id.tv_cancle:
			showDialog();
			break;
		default:
			break;
		}
	}
	@Override
	public void backButton(View view) {
		if(from!=null){
			finish();
		}else{
			if(MyCarServiceActivity._this != null){
				MyCarServiceActivity._this.finish();
			}	
			Intent intent1=new Intent(CheWuDetailActivity.this,MyCarServiceActivity.class);
			startActivity(intent1);
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			 if(from!=null){
					finish();
				}else{
					if(MyCarServiceActivity._this != null){
						MyCarServiceActivity._this.finish();
					}	
					Intent intent1=new Intent(CheWuDetailActivity.this,MyCarServiceActivity.class);
					startActivity(intent1);
					finish();
				}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void cancle(){
		// The network call runs on a new thread rather than the UI thread and reports only through
		// mHandler. Result 0 becomes message 0 (withdrawn) and 1 becomes message 2 (failed). Any
		// other result posts nothing, so the screen stays as it is.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
		         InsuranceDao.getInstance();
		         HashMap<String, String> param=new HashMap<String, String>();
		         // Sends the logged-in user's ID and this order's ApplyID as string parameters.
		         param.put("UserID", String.valueOf(MyApplication.getInstance().getUser_2().getUserID()));
        		 param.put("ApplyID", String.valueOf(list.getApplyID()));
		         int result=Http.postFileImage("http://api.carpartner.example/car/car.ashx?action=deletebusserviceapply", null, param);
            	 if(result==0){
            		 mHandler.sendEmptyMessage(0);
            	 }
            	 if(result==1){
            		 mHandler.sendEmptyMessage(2);
            	 }
			}
		}).start();
	}
	
	/**
	 * The handler is created on the UI thread, so handleMessage runs there even when the worker
	 * thread posts. RQF_PAY shows the payment result text and then leaves. Message 0 confirms the
	 * withdrawal and leaves. Message 2 reports failure and stays, and -1 reports a failed remote
	 * call.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			
			Result resultObj = new Result((String) msg.obj);
			switch (msg.what) {
			case RQF_PAY:
				Toast.makeText(CheWuDetailActivity.this, resultObj.getResult(), Toast.LENGTH_SHORT).show();
				if(from!=null){
					finish();
				}else{
					if(MyCarServiceActivity._this != null){
						MyCarServiceActivity._this.finish();
					}	
					Intent intent1=new Intent(CheWuDetailActivity.this,MyCarServiceActivity.class);
					startActivity(intent1);
					finish();
				}
				break;
			case 0:
          	    ToastUtil.show(getApplicationContext(), "撤销成功!");
          	    if(from!=null){
          	    	finish();	
          	    }else{
          	    	if(MyCarServiceActivity._this != null){
   						MyCarServiceActivity._this.finish();
   					}	
   					Intent intent1=new Intent(CheWuDetailActivity.this,MyCarServiceActivity.class);
   					startActivity(intent1);
   					finish();
          	    }
 
				break;
			case 2:
				
				ToastUtil.show(getApplicationContext(), "撤销失败,请稍后重试!");
				break;	
			case -1:{
				
				Toast.makeText(CheWuDetailActivity.this, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();			
				break;
			}
			default:
				break;
			}
		};
	};
	public void showDialog(){
		// Confirmation dialog: button 1 dismisses it and starts the withdrawal, and button 2 only
		// dismisses it, so nothing is sent until the user confirms.
		Effectstype effect=Effectstype.Shake;
		final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(CheWuDetailActivity.this);
		dialogBuilder
		.withTitle("提 醒")
		.withTitleColor("#FFFFFF")
		.withDividerColor("#11000000")
		.withMessage("亲,真的要撤销吗?")					 
		.withMessageColor("#FFFFFF")
		.isCancelableOnTouchOutside(true)
		.withDuration(700)
		.withEffect(effect)
		.withButton1Text("确定")
		.withButton2Text("取消")
		.isCancelableOnTouchOutside(false)
		.setButton1Click(new OnClickListener() {
			@Override
			public void onClick(View v) {
				   dialogBuilder.dismiss();
				   cancle();
				
			}})
		.setButton2Click(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
			}
		})
		.show();                                                   
	}   
 
}
