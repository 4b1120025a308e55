/*
 * Runs a two-step phone registration on one screen. Step one sends the number to request an SMS
 * code; once the server accepts it, the screen switches to step two and shows the code and
 * password fields. Network calls run on background threads that store the reply in the shared
 * result map and post a message to the main-thread handler: 0 for the code request, 4 for
 * registration. A countdown thread posts 2 each second to update the resend label and 3 on expiry,
 * which calls postCode again; a successful registration returns the phone number to the login
 * screen.
 */
package com.fz.car.loginandregiste;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.dao.CommonDao;
import com.fz.car.entity.User;
import com.fz.car.utily.ToastUtil;

import java.util.HashMap;

public class RegisteActivity extends BaseActivity implements View.OnClickListener{
	
	LinearLayout ll_checkcode;
	private TextView tv_title,tv_next,tv_second_show,tv_check,tv_tishi;
	private EditText et_tel,et_checkcode,et_pwd;
	/**
	 * Seconds left in the resend countdown; 180 means no countdown is running, which postCode
	 * requires before it asks for a code.
	 */
	int time = 180;
	HashMap<String,Object> result = new HashMap<String,Object>();
	/**
	 * Set after a successful registration or when the user leaves via a key or the back button;
	 * once true, postCode does nothing, so later countdown expiries stop requesting codes.
	 */
	boolean isSUCCESS;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registe);
		setControl();
	}
	
	/**
	 * Counts postCode calls since the last reset; the third call returns the screen to step one
	 * instead of requesting a code.
	 */
	int flag = 0;
	
	public void setControl()
	{
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_tishi = (TextView)findViewById(R.id.tv_tishi);
		tv_title.setText("注册(第一步)");
		
		tv_next = (TextView)findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		
		tv_check = (TextView)findViewById(R.id.tv_check);
		
		tv_check.setOnClickListener(this);
		
		et_tel = (EditText)findViewById(R.id.et_tel);
		et_checkcode = (EditText)findViewById(R.id.et_checkcode);
		et_pwd = (EditText)findViewById(R.id.et_pwd);
		
		ll_checkcode = (LinearLayout)findViewById(R.id.ll_checkcode);
		tv_second_show = (TextView)findViewById(R.id.tv_second_show);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_check:
			registe();
			break;
		case R.id.tv_next:
			// Only the length is checked, so any 11 characters are accepted as a phone number.
			if (et_tel.getText().toString().trim().length()==11) {
				postCode();
			}else{
				ToastUtil.show(this, "请输入正确的手机号!");
			}
			break;

		default:
			break;
		}
	}
	
	public void next()
	{
		tv_title.setText("注册(第二步)");
		et_tel.setVisibility(View.GONE);
		tv_next.setVisibility(View.GONE);
		tv_tishi.setVisibility(View.VISIBLE);
		String tishi = "我们已向手机号:"+et_tel.getText().toString().trim()+"发送一条短信,请将短信中验证码输入进验证码输入框内";
		SpannableStringBuilder style=new SpannableStringBuilder(tishi);  
		// The fixed prefix before the number is 8 characters long, so the red span starts at 8 and
		// covers exactly the number, e.g. 8 to 19 for 11 digits.
		style.setSpan(new ForegroundColorSpan(Color.RED),8,et_tel.getText().toString().trim().length()+8,Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		tv_tishi.setText(style);
		ll_checkcode.setVisibility(View.VISIBLE);
		et_pwd.setVisibility(View.VISIBLE);
		tv_check.setVisibility(View.VISIBLE);
	}
	
	public void registe()
	{
		// Registration needs a non-empty code and a password that passes checkPwd; only then does
		// the worker send number, password and code and post message 4.
		if (et_checkcode.getText().toString().trim().length()>0) {
			if (checkPwd()) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						CommonDao dao = CommonDao.getInstance();
						HashMap<String,String> map = new HashMap<String,String>();
						map.put("username", et_tel.getText().toString().trim());
						map.put("password", et_pwd.getText().toString().trim());
						map.put("code", et_checkcode.getText().toString().trim());
						result = dao.registe(map);
						handler.sendEmptyMessage(4);
					}
				}).start();
			}
		}else{
			ToastUtil.show(getApplicationContext(), "验证码不能为空!");
		}
	}
	
	public boolean checkPwd()
	{
		boolean valid = false;
		String pwd = et_pwd.getText().toString().trim();
		
		// Allows 6 to 16 characters after trimming, letters or digits only; the first failure
		// shows a toast and returns false.
		if (pwd.length()<6||pwd.length()>16) {
			ToastUtil.show(getApplicationContext(), "请检查密码长度!");
			return valid;
		}else{
			for (int i = 0; i < pwd.length(); i++) { 
				char c = pwd.charAt(i); 
				if( !(Character.isLetter(c) || Character.isDigit(c))){ 
					ToastUtil.show(getApplicationContext(), "密码格式非法");
					return valid;
				}
			}  
			return true;
		}
	}
	
	public void postCode()
	{
		// Traced from the first tap, flag becomes 1 and a code is requested. When the countdown
		// expires, message 3 calls here with flag 2 and a new code is requested. The next expiry
		// makes flag 3, which resets the UI to step one and flag to 0.
		if (!isSUCCESS) {
			flag++;
			if (flag>2) {
				tv_title.setText("注册(第一步)");
				tv_next.setEnabled(true);
				et_tel.setVisibility(View.VISIBLE);
				tv_next.setVisibility(View.VISIBLE);
				tv_tishi.setVisibility(View.GONE);
				ll_checkcode.setVisibility(View.GONE);
				et_pwd.setVisibility(View.GONE);
				tv_check.setVisibility(View.GONE);
				tv_second_show.setText("获取验证码");
				tv_second_show.setEnabled(true);
				flag = 0;
				return;
			}else{
				// The time check keeps repeated taps from starting a second request while a
				// countdown runs; tv_next stays disabled until the reply arrives.
				if (time==180) {
					Log.d("postCode-->", "postCode--");
					tv_next.setEnabled(false);
					new Thread(new Runnable() {
						@Override
						public void run() {
							CommonDao dao = CommonDao.getInstance();
							HashMap<String,String> map = new HashMap<String,String>();
							map.put("phonenumber", et_tel.getText().toString().trim());
							result = dao.getCheckCode(map);
							handler.sendEmptyMessage(0);
						}
					}).start();
				}
			}
		}
	}
	
	public void toLogin()
	{	
		// Returns RESULT_OK with the phone number under "username" to the activity that started
		// this one for a result.
		Intent intent = new Intent(RegisteActivity.this, LoginActivity.class);
		intent.putExtra("username", et_tel.getText().toString().trim());
		// The intent hands the phone number back to the login screen.
		setResult(RESULT_OK, intent);
		finish();
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int status = (int) result.get("status");
				switch (status) {
				case 0:
					ToastUtil.show(getApplicationContext(), "验证码已发送,请等待!");
					next();
					// countdown until the code may be requested again
					new Thread(new Runnable() {
						@Override
						public void run() {
							time--;
							// The loop runs while time is below 180; resetting it to 180 at zero
							// both ends the loop and lets postCode request again.
							while(time<180)
							{
								try {
									time--;
									Thread.sleep(1000);
									handler.sendEmptyMessage(2);
									// At zero, message 3 makes the handler call postCode, which
									// either requests a fresh code or, on the third call, goes
									// back to step one.
									if (time==0) {
										time=180;
										handler.sendEmptyMessage(3);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
					break;
				case 1:
					ToastUtil.show(getApplicationContext(), ""+result.get("msg"));
					// Re-enables the send button so the user can retry after a rejected or failed
					// request.
					tv_next.setEnabled(true);
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
					tv_next.setEnabled(true);
					break;
				}
				break;
				
			case 2:
				String text1 = time+"秒后重新获取验证码";
				SpannableStringBuilder style1=new SpannableStringBuilder(text1);  
				// Colors only the leading number, whose length is the digit count of time, e.g.
				// characters 0 to 3 for 120.
				style1.setSpan(new ForegroundColorSpan(Color.WHITE),0,String.valueOf(time).length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
				tv_second_show.setText(style1);
				break;
			case 3:
				Log.d("postCode-->", "postCode 3--");
				postCode();
				break;
			case 4:
				int status_2 = (int) result.get("status");
				switch (status_2) {
				case 0:
					// Stops further automatic code requests from postCode.
					isSUCCESS = true;
					ToastUtil.show(getApplicationContext(), "恭喜您,注册成功!");
					User user = (User) result.get("data");
					// The screen returns to login only when the reply includes a user object.
					if (user!=null) {
						toLogin();
					}
					break;
				case 1:
					ToastUtil.show(getApplicationContext(), "注册失败!");
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络出现异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			default:
				break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press, back included, marks the flow finished, so a running countdown's later
		// expiry makes postCode return at once.
		isSUCCESS = true;
		return super.onKeyDown(keyCode, event);
	};
	@Override
	public void backButton(View view) {
		// The title-bar back button does the same before the base class handles it.
		isSUCCESS = true;
		super.backButton(view);
	};
}
