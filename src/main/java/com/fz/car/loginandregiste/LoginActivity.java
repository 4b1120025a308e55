/*
 * Shows the login screen: it checks an 11-character name and a 6 to 16 letter-or-digit password,
 * then logs in on a worker thread through CommonDao and posts message 0 to handler. On status 0
 * the handler stores the returned User, carrying the typed password, in the application object,
 * registers a JPush alias and tag, and opens MainActivity. The register and forgot-password
 * screens open for a result, and the username they send back fills the name field. A delayed task
 * places the keyboard on the name or password field.
 */
package com.fz.car.loginandregiste;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseActivity;
import com.fz.car.MainActivity;
import com.fz.car.R;
import com.fz.car.dao.CommonDao;
import com.fz.car.entity.User;
import com.fz.car.utily.ToastUtil;
import com.fz.car.widget.Loading;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "LoginActivity-->";
	private EditText et_name, et_pwd;
	/**
	 * Request code of the screen just opened: 1 for registration, 2 for password recovery, the
	 * same values onActivityResult switches on.
	 */
	int flag;
	InputMethodManager imm;
	private TextView tv_title;
	boolean isFinish;
	/**
	 * Replaced by the login thread before it posts message 0, then read by the handler.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_login);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		setControl();

	}

	public void setControl() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("登    录");
		findViewById(R.id.iv_back).setVisibility(View.GONE);
		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.tv_registe).setOnClickListener(this);
		findViewById(R.id.tv_misspwd).setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		// 获取忘记密码的username
		if (getIntent().getStringExtra("username") != null) {
			et_name.setText(getIntent().getStringExtra("username"));
			et_pwd.setFocusable(true);
			et_pwd.requestFocus();
		}
		// 键盘开启
		// After 2.5 seconds, on the UI thread, the keyboard opens on the password field if a name
		// is entered and that field is shown. Otherwise it opens on the name field.
		et_name.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (et_name.getText().toString().trim().length() > 0
						&& et_pwd.isShown()) {
					et_pwd.setFocusable(true);
					et_pwd.setFocusableInTouchMode(true);
					et_pwd.requestFocus();
					imm.showSoftInput(et_pwd, 0);
				} else {
					et_name.setFocusable(true);
					et_name.setFocusableInTouchMode(true);
					et_name.requestFocus();
					imm.showSoftInput(et_name, 0);
				}
			}
		}, 2500);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		switch (id) {
		case R.id.tv_login:
			login();
			break;
		case R.id.tv_registe:
			flag = 1;
			intent = new Intent(LoginActivity.this, RegisteActivity.class);
			break;
		case R.id.tv_misspwd:

			flag = 2;
			intent = new Intent(LoginActivity.this, GetPwdActivity.class);
			break;
		}
		if (intent != null) {
			// Both navigation cases set flag to 1 or 2 just before this, so both screens open for
			// a result and reply through onActivityResult.
			if (flag != 0)
				startActivityForResult(intent, flag);
			else {
				startActivity(intent);
				if (isFinish) {
					finish();
				}
			}
			overridePendingTransition(R.anim.main_zoomin, R.anim.login_out);
		}

	}

	/**
	 * 登陆入口
	 * 子线程获取网络数据,验证用户名及密码是否正确
	 */
	public void login() {
		// 检查用户名密码
		// 获取网络数据进行验证
		if (et_name.getText().toString().trim().length() != 11) {
			ToastUtil.show(getApplicationContext(), "请检查用户名长度!");
		} else if (checkPwd()) {
			// The dialog stays up until the handler runs, which dismisses it for every message.
			Loading.showLoading(this, true, Configuration.ORIENTATION_LANDSCAPE);
			Loading.progressDialog.setMessage("登录中...");
			Loading.progressDialog.setMessageColor(getResources().getColor(
					R.color.white));
			new Thread(new Runnable() {
				@Override
				public void run() {
					CommonDao commondao = CommonDao.getInstance();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("username", et_name.getText().toString().trim());
					map.put("password", et_pwd.getText().toString().trim());
					result = commondao.login(map);
					handler.sendEmptyMessage(0);

				}
			}).start();

		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed first so every reply, errors included, clears the loading dialog.
			Loading.dismiss();
			int status;
			switch (msg.what) {
			case 0:
				status = (Integer) result.get("status");
				switch (status) {
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					// The login reply holds the User directly under data; a null user leaves the
					// screen as it is, with no message.
					User user = (User) result.get("data");
					if (user != null) {
						// The User kept in the application carries the password as typed here,
						// trimmed.
						user.setPassWord(et_pwd.getText().toString().trim());
						((MyApplication) getApplicationContext())
								.setUser(user);

						Set<String> tagSet = new LinkedHashSet<String>();
						tagSet.add("comfzcar");
						// The alias is the user ID as text, set together with the single tag
						// comfzcar.
						String alias=String.valueOf(user.getUserID());
						JPushInterface.setAliasAndTags(getApplicationContext(),alias, tagSet,
								mTagsCallback);
						toMain();
					}
					break;
				case 1:
					ToastUtil.show(getApplicationContext(), result.get("msg")+"");
					break;

				}
				break;
			}
		}

	};

	/**
	 * Only prints a line for the result: codes 0 and 6002 have their own texts, any other code
	 * prints its number, and nothing is retried.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				System.out.println(logs+"---");
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				System.out.println(logs+"---");
				break;

			default:
				logs = "Failed with errorCode = " + code;
				System.out.println(logs+"---");
			}

			
		}
	};


	/**
	 * 登陆成功后跳转至主页面
	 */
	public void toMain(){
		// finish takes the login screen off the back stack, so pressing back in MainActivity does
		// not return here.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Same rule as GetPwdActivity.checkPwd: 6 to 16 trimmed characters, each a letter or digit,
	 * with a toast and false at the first failure.
	 */
	public boolean checkPwd() {
		// 密码验证
		String pwd = et_pwd.getText().toString().trim();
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

	/**
	 * 注册或找回密码返回后,填入传来的用户名
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; whenever data is present, the name field is set from its
		// username extra.
		switch (requestCode) {
		case 1:
			if (data != null) {
				et_name.setText(data.getStringExtra("username"));
			}
			break;

		case 2:
			if (data != null) {
				et_name.setText(data.getStringExtra("username"));
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
