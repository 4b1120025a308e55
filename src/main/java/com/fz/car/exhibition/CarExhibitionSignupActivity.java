/*
 * Shows one car show's details and collects a sign-up with name, phone and address. Each network
 * call runs on its own new thread, stores its reply in the shared result map and then sends
 * message 0 (details) or 1 (sign-up) to a Handler on the main thread. That Handler reads result
 * and updates the screen or shows a toast. The reply must be assigned to result before the message
 * is sent, because the handler reads only that field.
 */
package com.fz.car.exhibition;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.dao.CommonDao;
import com.fz.car.exhibition.entity.CarExhibition;
import com.fz.car.utily.Phone;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/************************************************************
 * 车展报名界面
 ************************************************************/
public class CarExhibitionSignupActivity extends BaseActivity implements View.OnClickListener{
	
	TextView tv_title,tv_check_signup,tv_reset,tv_zixun;
	EditText et_username,et_tel,et_address;
	ArrayList<CarExhibition> lists = new ArrayList<CarExhibition>();
	HashMap<String, Object> result = new HashMap<String, Object>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	ImageView iv_exhibition_photo;
	WebView webView;
	DisplayImageOptions options;
	
	/**
	 * Created without a Looper argument, so it handles messages on the thread that built the
	 * activity, which is the main thread where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// what 0 is the details reply and 1 is the sign-up reply; status -99 means a network
			// error in both, and any status not listed here is ignored.
			switch (msg.what) {
			case 0:
				int status = (Integer) result.get("status");
				switch (status) {
				case -99:
					Toast.makeText(
							CarExhibitionSignupActivity.this.getApplicationContext(),
							"网络异常,请稍候再试", Toast.LENGTH_SHORT)
							.show();
					break;
				case 0:
					lists = (ArrayList<CarExhibition>) result.get("data");
					// Only a non-empty list updates the screen, and setView reads just the first
					// entry.
					if (lists != null && lists.size() > 0) {						
						setView();
					}					
					break;
				}
				break;
			case 1:
				int status1 = (Integer) result.get("status");
				switch (status1) {
				case -99:
					Toast.makeText(
							CarExhibitionSignupActivity.this.getApplicationContext(),
							"网络异常,请稍候再试", Toast.LENGTH_SHORT)
							.show();
					break;
				case 0:
					Toast.makeText(
							CarExhibitionSignupActivity.this.getApplicationContext(),
							"报名成功!", Toast.LENGTH_SHORT)
							.show();
					// Closes the screen after a successful sign-up.
					finish();
					break;
				case 1:
					Toast.makeText(CarExhibitionSignupActivity.this.getApplicationContext(), "报名失败!",
							Toast.LENGTH_SHORT)
							.show();
					break;
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Images are cached in memory and on disk; RGB_565 stores 2 bytes per pixel instead of 4
		// and has no alpha channel.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		setContentView(R.layout.activity_car_exhibition_signup);
		// Views must be bound before setData starts, because the reply's handler writes into them.
		setControl();
		setData();
	}

	public void setControl() {
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("秋季车展");
		tv_check_signup = (TextView) findViewById(R.id.tv_check_signup);
		tv_check_signup.setOnClickListener(this);
		tv_reset = (TextView) findViewById(R.id.tv_reset);
		tv_reset.setOnClickListener(this);
		tv_zixun = (TextView) findViewById(R.id.tv_zixun);
		tv_zixun.setOnClickListener(this);
		
		et_username = (EditText) findViewById(R.id.et_username);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_address = (EditText) findViewById(R.id.et_address);
		iv_exhibition_photo = (ImageView) findViewById(R.id.iv_exhibition_photo);
		webView = (WebView) findViewById(R.id.webview);
	}
	
	public void setData(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				CommonDao dao = CommonDao.getInstance();
				HashMap<String, String> map = new HashMap<String, String>();
				// The show id is fixed at "1" for both the details request and the sign-up
				// request.
				map.put("ShowID", "1");
				result = dao.getCarExhibitionDel(map);
				handler.sendEmptyMessage(0);
			}
		}).start();		
	}
	
	public void checkSignUp(){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				CommonDao dao = CommonDao.getInstance();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ShowID", "1");
				map.put("ContactName",
						et_username.getText().toString().trim());
				map.put("ContactMobile",
						et_tel.getText().toString().trim());
				map.put("ContactAddress",
						et_address.getText().toString()
								.trim());
				result = dao.carExhibitionSignUp(map);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	public void setView(){
		imageLoader.displayImage("http://images.carshow.example"
				+ lists.get(0).getShowPhoto(), iv_exhibition_photo,
				options);
		
		tv_title.setText(lists.get(0).getShowTitle());
		String content = lists.get(0).getShowContent();
		// The server's HTML is loaded as UTF-8 text with a null base URL, so relative links have
		// no base to resolve against.
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		
	}
	
	public void check(){
		// Checks run in the order name, phone, address, and only the first failure is reported.
		// The phone must be exactly 11 characters after trimming, and nothing checks that they are
		// digits.
		if(et_username.getEditableText().toString().trim().length()>0)
		{
			if(et_tel.getEditableText().toString().trim().length()==11) {
				if(et_address.getEditableText().toString().trim().length()>0){
					checkSignUp();
				}
				else{
					Toast.makeText(getApplicationContext(), "快递地址不能为空!", Toast.LENGTH_SHORT).show();
				}
			}
			else{
				Toast.makeText(getApplicationContext(), "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
			}
		}
		else{
			Toast.makeText(getApplicationContext(), "姓名不能为空!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_check_signup:
			check();
			break;
		case R.id.tv_reset:
			// Reset empties all three inputs and returns focus to the name field.
			et_username.setText("");
			et_tel.setText("");
			et_address.setText("");
			et_username.requestFocus();
			break;
		case R.id.tv_zixun:
			// Drops the first four characters of the trimmed label and dials the rest; a label
			// shorter than four characters makes substring throw StringIndexOutOfBoundsException.
			Phone.Call(tv_zixun.getText().toString().trim().substring(4, tv_zixun.getText().toString().trim().length()), this);
			break;
		default:
			break;
		}
	}

}
