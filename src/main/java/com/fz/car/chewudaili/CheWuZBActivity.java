/*
 * Shows the self-service procedure for one office's vehicle service. Intent extras supply the
 * office and service IDs, and a background thread fetches the service details through CheWuDao. A
 * Handler on the main thread then renders the first entry's HTML guide in a WebView. The worker
 * thread writes the shared result field before posting message 0, so the handler reads result only
 * after it has been filled. The screen also colors the hotline number, dials it on tap, and passes
 * the same IDs on to the booking screen.
 */
package com.fz.car.chewudaili;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.chewu.entity.CheGSService;
import com.fz.car.dao.CheWuDao;
import com.fz.car.utily.Phone;
import com.fz.car.utily.ToastUtil;
import com.fz.car.widget.Loading;

import java.util.ArrayList;
import java.util.HashMap;

public class CheWuZBActivity extends BaseActivity implements OnClickListener{

	private TextView tv_tel,tv_title,tv_name;
	// 车务办理
	HashMap<String, Object> result = new HashMap<String, Object>();
	String OfficeID,ServiceID,ServiceName,OfficeBrief;
	ArrayList<CheGSService> list=new ArrayList<CheGSService>();
	private WebView webView;
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; the loading
	 * dialog is dismissed before any branch, even for statuses no case matches.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			Loading.dismiss();
			switch (msg.what) {
			case 0:
				int status = (Integer) result.get("status");
				switch (status) {
				case 0:
					// 车务办理
					ArrayList<CheGSService> tempList=(ArrayList<CheGSService>) result.get("data");
					if (tempList!=null&& tempList.size() != 0) {
                        list.addAll(tempList);
                        showWebView();
					}
					break;
					
				case -99:
					Toast.makeText(getApplicationContext(), "网络出现异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chewuzb);
		// setControl must run first because it reads OfficeID and ServiceID from the intent, and
		// setData sends them in the request.
		setControl();
		setData();
	}
	
	public void setData() {
		Loading.showLoading(this, false, Configuration.ORIENTATION_PORTRAIT);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				CheWuDao dao = CheWuDao.getInstance();
				map.put("OfficeID", OfficeID);
				map.put("ServiceID", ServiceID);
				result = dao.getCheWuSService(map);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	public void showWebView(){
		if (list!=null&&list.size()>0) {
			// The guide is loaded with a null base URL, so image paths relative to the site root
			// would not resolve; this rewrites them to an absolute host.
			String htmlStr=list.get(0).getWorkGuide().replace("/Upload/Images/Article/", "http://manage.autoservice.example/Upload/Images/Article/");
			webView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);	
		}
		
	}

	public void setControl() {
	    tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("自办流程");
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_name=(TextView)findViewById(R.id.tv_name);
		findViewById(R.id.iv_tel).setOnClickListener(this);
		findViewById(R.id.tv_yuyue).setOnClickListener(this);
		webView=(WebView)findViewById(R.id.webview);
		
		if (getIntent().getStringExtra("OfficeName")!=null) {
			OfficeID=getIntent().getStringExtra("OfficeID");
			ServiceID=getIntent().getStringExtra("ServiceID");
			ServiceName=getIntent().getStringExtra("ServiceName");
			tv_name.setText(getIntent().getStringExtra("OfficeName"));
			if (getIntent().getStringExtra("tel")!=null&&!getIntent().getStringExtra("tel").equals("")) {
				String tel="车务办理咨询热线:"+getIntent().getStringExtra("tel");
				 SpannableStringBuilder style=new SpannableStringBuilder(tel);
				 // The prefix is nine characters (eight plus the colon), so the span covers just
				 // the number: for an 8-digit tel, characters 9 to 17 turn green.
				 style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), 9, 9+getIntent().getStringExtra("tel").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
				 tv_tel.setText(style);
				}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_yuyue:
			intent = new Intent(this, CheWuYuYueActivity.class);
			intent.putExtra("OfficeID", OfficeID);
			intent.putExtra("ServiceID", ServiceID);
			intent.putExtra("ServiceName", ServiceName);
			break;
		case R.id.iv_tel:
			if (tv_tel.getText().toString().trim()==null
					|| tv_tel.getText().toString().trim().equals("")) {
				ToastUtil.show(this, "电话号码为空!");
				break;
			}
			Phone.Dial(tv_tel.getText().toString().trim(), this);
			break;
		}
		if (intent != null)
			startActivity(intent);
	}
}
