/*
 * Lets a signed-in user change their password. A tap on the check button first validates the old
 * password, then the new one and its confirmation. Only if both pass does a background thread send
 * the user ID and both passwords to the server. The worker stores the reply in the shared result
 * map and posts message 2, and the main-thread handler reads it to show the outcome and, on
 * success, update the application's cached user.
 */
package com.fz.car.loginandregiste;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.HashMap;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText et_newpwd,old_newpwd,submit_newpwd;
	private TextView tv_title;
	/**
	 * Taken from the application in onCreate; its ID is sent with the request and its password is
	 * replaced after a successful change.
	 */
	User user ;
	/**
	 * Written by the worker thread in changePwd and read by the handler on message 2; the message
	 * is sent after the assignment, so the handler sees the new reply.
	 */
	HashMap<String,Object> result = new HashMap<String,Object>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = ((MyApplication) getApplication()).getUser_2();
		setContentView(R.layout.activity_modifypwd);
		setControl();
	}
	
	public void setControl()
	{
		tv_title = (TextView)findViewById(R.id.tv_title);
		
		tv_title.setText("修改密码");
		
		et_newpwd = (EditText)findViewById(R.id.et_newpwd);
		old_newpwd = (EditText)findViewById(R.id.old_newpwd);
		submit_newpwd = (EditText)findViewById(R.id.submit_newpwd);
		
		findViewById(R.id.tv_check).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_check:
			// The && short-circuits, so at most one toast appears: the new password is not checked
			// while the old one is invalid.
			if(checkoldPwd()&&checkPwd())
			{
				changePwd();
			}
			break;
		default:

			break;
		}
	}
	
	/**
	 * The old password must be 6 to 16 characters after trimming and contain only letters or
	 * digits, e.g. "abc12" fails on length and "abc 123" fails on the inner space; returns false
	 * right after the first toast.
	 */
	public boolean checkoldPwd()
	{
		boolean valid = false;
		String oldPwd = old_newpwd.getText().toString().trim();
		if (oldPwd.length()<6||oldPwd.length()>16) {
			ToastUtil.show(getApplicationContext(), "请检查原密码长度!");
			return valid;
		}else{
			for (int i = 0; i < oldPwd.length(); i++) { 
				char c = oldPwd.charAt(i); 
				if( !(Character.isLetter(c) || Character.isDigit(c))){ 
					ToastUtil.show(getApplicationContext(), "原密码格式错误!");
					return valid;
				}
			} 
		}
		return true;
	}
	
	public boolean checkPwd()
	{
		boolean valid = false;
		String newPwd = et_newpwd.getText().toString().trim();
		String submit = submit_newpwd.getText().toString().trim();
		
		
		// Both fields are checked for length, but only the new password's characters are scanned;
		// the equality test below then guarantees the confirmation passes the character rule too.
		if (newPwd.length()<6||newPwd.length()>16||submit.length()<6||submit.length()>16 ) {
			ToastUtil.show(getApplicationContext(), "请检查新密码长度!");
			return valid;
		}else{
			for (int i = 0; i < newPwd.length(); i++) { 
				char c = newPwd.charAt(i); 
				if( !(Character.isLetter(c) || Character.isDigit(c))){ 
					ToastUtil.show(getApplicationContext(), "新密码格式非法");
					return valid;
				}
			}  
			if (!newPwd.equals(submit)) {
				ToastUtil.show(getApplicationContext(), "两次密码不一致,请检查!");
				return valid;
			}
		}
		return true;
	}
	
	public void changePwd()
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				CommonDao dao = CommonDao.getInstance();
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("UserID", String.valueOf(user.getUserID()));
				// The fields are read again on the worker thread rather than reusing the strings
				// validated in checkPwd.
				map.put("password", et_newpwd.getText().toString().trim());
				map.put("oldpassword", old_newpwd.getText().toString().trim());
				result = dao.usermodPwd(map);
				handler.sendEmptyMessage(2);
			}
		}).start();
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Status 0 is success, 1 carries a server message under "msg" and -99 is a network
				// failure; any other value shows nothing.
				int status = (int) result.get("status");
				switch (status) {
				case 0:
					ToastUtil.show(getApplicationContext(), "密码修改成功!");
					// Keeps the cached user in step with the server so later screens see the new
					// password.
					user.setPassWord(et_newpwd.getText().toString().trim());
					((MyApplication) getApplication()).setUser(user);
					finish();
					break;
				case 1:
					ToastUtil.show(getApplicationContext(), ""+result.get("msg"));
					break;
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			default:
				break;
			}
		}
	};

}
