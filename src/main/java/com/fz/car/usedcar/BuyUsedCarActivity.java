/*
 * Checks that the name is non-empty and the phone is exactly 11 characters, then submits on a
 * background thread through UserCarDao.buyUserCar. The returned map replaces the result field, and
 * an empty message wakes the UI-thread handler. The handler toasts by status and closes the screen
 * on success.
 */
package com.fz.car.usedcar;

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
import com.fz.car.dao.UserCarDao;

import java.util.HashMap;

/**
 * 购买意向: 填写联系人与手机号, 连同车辆和当前用户提交(addusedcarpurchaselog),
 * 提交后在"我的求购"中可见. 由车辆详情的"我要购买"打开, 参数 "CarID".
 */
public class BuyUsedCarActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title;
	EditText et_name, et_tel;
	String carID;
	/**
	 * Replaced wholesale by each submit. The handler expects an Integer under "status" and
	 * optionally a String under "msg".
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// -99 means a network error and 0 means success. Any other code shows the server's
			// msg, or a generic failure when msg is null or empty.
			int status = (Integer) result.get("status");
			switch (status) {
			case -99:
				Toast.makeText(getApplicationContext(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(getApplicationContext(), "提交成功!", Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				// 服务端说明原因(如不能购买自己发布的车辆)时显示原因
				String reason = (String) result.get("msg");
				Toast.makeText(getApplicationContext(), reason == null || reason.length() == 0 ? "提交失败!" : reason,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_usedcar);
		// Taken from the opening intent and sent unchanged with the request.
		carID = getIntent().getStringExtra("CarID");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("购买意向");
		et_name = (EditText) findViewById(R.id.et_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	public void submit() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("CarID", carID);
				// Taken from the app's current user at submit time and sent as decimal text.
				map.put("UserID", String.valueOf(MyApplication.getInstance().getUser_2().getUserID()));
				map.put("ContactsName", et_name.getText().toString().trim());
				map.put("ContactsMobile", et_tel.getText().toString().trim());
				result = UserCarDao.getInstance().buyUserCar(map);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_submit) {
			if (et_name.getText().toString().trim().length() == 0) {
				Toast.makeText(getApplicationContext(), "姓名不能为空!", Toast.LENGTH_SHORT).show();
			} else if (et_tel.getText().toString().trim().length() != 11) {
				Toast.makeText(getApplicationContext(), "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
			} else {
				submit();
			}
		}
	}
}
