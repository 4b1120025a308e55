/*
 * Runs the forgotten-password screen: the user enters a phone number, asks for an SMS code, then
 * submits the code and a new password. Each server call runs on a new thread through CommonDao,
 * stores its reply in the shared result map and posts a what-code to handler, which reads result
 * on the UI thread and starts the next step. Submitting chains a user lookup (5), a code check (1)
 * and the password change (2), and success returns the username to the caller through setResult. A
 * background countdown posts ticks (4) and an expiry (3) that may request a fresh code.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.dao.CommonDao;
import com.fz.car.entity.User;
import com.fz.car.utily.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GetPwdActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title,tv_tishi, tv_second_show;
	private EditText et_checkcode, et_newpwd, et_tel;
	/**
	 * Counts code requests in one round; getCheckCode resets it to 0 on the third call.
	 */
	int flag;
	/**
	 * Once true, getCheckCode sends nothing more; it is set by a successful change, onKeyDown and
	 * backButton.
	 */
	boolean isSUCCESS;
	User user;
	/**
	 * Replaced by each worker thread just before it posts its message, so the handler reads the
	 * reply of the latest finished call.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	/**
	 * Seconds left in the countdown, with 180 meaning idle; the countdown thread decrements it and
	 * message 4 displays it.
	 */
	int time = 180;
	/**
	 * Last 11-character number sent for a code, reused when the field no longer holds 11
	 * characters.
	 */
	String tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting user comes from the application; a successful lookup in message 5 replaces
		// it before changePwd reads its ID.
		user = ((MyApplication) getApplication()).getUser_2();
		setContentView(R.layout.activity_getpwd);
		setControl();
	}

	public void setControl() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("忘记密码");
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		tv_second_show = (TextView) findViewById(R.id.tv_second_show);
		tv_second_show.setOnClickListener(this);
		tv_second_show.setText("获取验证码");
		et_checkcode = (EditText) findViewById(R.id.et_checkcode);
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		et_tel = (EditText) findViewById(R.id.et_tel);
		findViewById(R.id.tv_check).setOnClickListener(this);
	}

	/**
	 * Reached only after the lookup finds the account; an empty code or a failing password ends
	 * the chain with a toast, and checkPwd shows its own toast first.
	 */
	public void isObtainCheckCode(){
		if (et_checkcode.getText().toString().trim().length() > 0) {
			// 检查密码
			// 请求后台服务器,将修改的密码传给后台服务器进行修改
			if (checkPwd()) {
				checkCode();
			} else {
				ToastUtil.show(GetPwdActivity.this,
						"密码格式有误,请重新设置!");
				
			}
		} else {
			ToastUtil.show(GetPwdActivity.this, "请输入有效的验证码!");
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_second_show:
			// 获取验证码
			if ( et_tel.getText().toString().length() == 11) {
				getCheckCode();
				String text = "我们已向手机号:"+et_tel.getText().toString().trim()+"发送一条短信,请将短信中验证码输入进验证码输入框内";
				SpannableStringBuilder  style=new SpannableStringBuilder(text);
				 // The text before the number is 8 characters, so the span from 8 to 8 plus the
				 // number's length colours just the digits red; an 11-digit number covers 8 to 19.
				 style.setSpan(new ForegroundColorSpan(Color.RED), 8, 8+et_tel.getText().toString().trim().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tv_tishi.setText(style);
			} else {
				ToastUtil.show(GetPwdActivity.this, "请输入正确的手机号!");
			}
			break;

		case R.id.tv_check:
			// Submitting starts with the lookup; code and password are checked only after message
			// 5 reports status 0.
			if (et_tel.getText().toString().length()==11) {
				
			getUserData();
			}else{
				ToastUtil.show(getApplicationContext(), "请输入正确的手机号码");
			}
			break;
		}

	}

	/**
	 * 处理获取验证码、校验验证码、修改密码、倒计时及用户查询的结果
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int status;
			switch (msg.what) {
			case 0:
				status = (Integer) result.get("status");
				switch (status) {
				// The button is disabled and one countdown thread starts; that thread ends after
				// posting the expiry, so each successful send runs a single countdown.
				case 0:
					ToastUtil.show(getApplicationContext(), "验证码已发送,请等待!");
					tv_second_show.setEnabled(false);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The first decrement drops time below 180 so the loop runs, and with
							// the second the first tick shows 178; when time reaches 0 the thread
							// posts 3 and resets time to 180, which ends the loop.
							time--;
							while (time<180) {
								try {
									time--;
									Thread.sleep(1000);
									handler.sendEmptyMessage(4);
									if (time==0) {
										handler.sendEmptyMessage(3);
										time=180;
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							
						}
					}).start();
					
					break;
				case 1:
					ToastUtil.show(getApplicationContext(), result.get("msg")+"");
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case 1:
				status = (Integer) result.get("status");
				switch (status) {
				// Only a correct code moves on to the password change.
				case 0:
						// 密码修改
						changePwd();
					break;
				case 1:
					ToastUtil.show(getApplicationContext(), result.get("msg")+"");
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case 2:
				
				status = (Integer) result.get("status");
				switch (status) {
				case 0:
						// Set before toLogin so an expiry still queued from the countdown sends no
						// further code.
						isSUCCESS=true;
						ToastUtil.show(getApplicationContext(), "密码修改成功!");
						// 忘记密码成功后重新登陆
						toLogin();
					break;
				case 1:
					ToastUtil.show(getApplicationContext(), result.get("msg")+"");
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case 3:
				// On expiry getCheckCode resends while flag stays below 3: after the first send
				// (flag 1) the first expiry sends again (flag 2) and the next one re-enables the
				// button and resets flag.
				getCheckCode();
				break;
			case 4:
				String text=time+"秒后重新获取验证码";
				 SpannableStringBuilder sb = new SpannableStringBuilder(text); 
				 // Only the leading digits turn white: for time 95 the span covers 0 to 2.
				 sb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, String.valueOf(time).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				 tv_second_show.setText(sb);
				break;
			case 5:
				status = (Integer) result.get("status");
				switch (status) {
				case 0:
						// The lookup reply holds a list, and only its first User is kept;
						// changePwd sends that user's ID.
						user= (User) ((ArrayList<Object>)result.get("data")).get(0);
						isObtainCheckCode();
					break;
					case 1:
						ToastUtil.show(getApplicationContext(), "用户未注册!");
						break;
					case -99:
						Toast.makeText(getApplicationContext(), "网络异常,请稍候再试",
								Toast.LENGTH_SHORT).show();
						break;
					}
				break;
			}

		};
	};

	/**
	 * Accepts 6 to 16 characters after trimming, each a letter or digit, and Character.isLetter
	 * also accepts non-Latin letters; each failure shows its own toast and returns false.
	 */
	public boolean checkPwd() {
		// 密码验证
		String pwd = et_newpwd.getText().toString().trim();
		if (pwd.length() < 6 || pwd.length() > 16) {
			ToastUtil.show(getApplicationContext(), "请检查密码长度!");
			return false;
		}
		for (int i = 0; i < pwd.length(); i++) {
			char c = pwd.charAt(i);
			if (!Character.isLetter(c) && !Character.isDigit(c)) {
				ToastUtil.show(getApplicationContext(), "密码格式非法");
				return false;
			}
		}
		return true;
	}

	public void checkCode() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CommonDao commondao = CommonDao.getInstance();
				HashMap<String, String> map = new HashMap<String, String>();
				// The number in the field, the one getUserData looked up, so the code must be its own.
				map.put("phonenumber",et_tel.getText().toString().trim());
				map.put("code", et_checkcode.getText().toString().trim());
				result = commondao.checkCode(map);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	/**
	 *判断该账号是否注册(根据手机号)
	 */
	public void getUserData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				CommonDao commondao = CommonDao.getInstance();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("username",et_tel.getText().toString().trim());
				result = commondao.getUserInfoByTel(map);
				// Status 1 from this lookup is reported as an unregistered number.
				handler.sendEmptyMessage(5);
			}
		}).start();
	}

	public void changePwd() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CommonDao commondao = CommonDao.getInstance();
				HashMap<String, String> map = new HashMap<String, String>();
				// Relies on the user set by message 5, so this call must come after a successful
				// lookup.
				map.put("UserID", String.valueOf(user.getUserID()));
				map.put("password", et_newpwd.getText().toString().trim());
				result = commondao.changePwd(map);
				handler.sendEmptyMessage(2);
			}
		}).start();

	}

	/**
	 * Returns at once after success or leaving; otherwise the first and second calls of a round
	 * send a request, and the third re-enables the button and starts a new round.
	 */
	public void getCheckCode() {
		if (isSUCCESS) {
			return;
		}
		flag++;
		if (flag < 3) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					CommonDao commondao = CommonDao.getInstance();
					HashMap<String, String> map = new HashMap<String, String>();
					// When the field was edited during the countdown, the automatic resend falls
					// back to tel, the last 11-character number.
					if (et_tel.getText().toString().trim().length()==11) {
						
						map.put("phonenumber", et_tel.getText().toString().trim());
						tel=et_tel.getText().toString().trim();
					}else{
						map.put("phonenumber", tel);
					}
					result = commondao.getPWdCheckCode(map);
					handler.sendEmptyMessage(0);
				}
			}).start();
		
		} else {
			tv_second_show.setText("获取验证码");
			tv_second_show.setEnabled(true);
			flag = 0;
		}
	}

	public void toLogin() {
		// 返回登陆界面登陆
		Intent intent = new Intent(GetPwdActivity.this, LoginActivity.class);
		// LoginActivity.onActivityResult puts this username into its name field.
		intent.putExtra("username", user.getUserName());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, marks the screen as done so later expiry messages send no code.
		isSUCCESS=true;
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void backButton(View view) {
		// The title-bar back button does the same before leaving.
		isSUCCESS=true;
		super.backButton(view);
	}
}
