/*
 * Shows one insurance company passed in from the list screen: its logo, a name heading and its
 * HTML brief in a web view, with an apply action. onCreate reads the company from the "msg" extra
 * before setContentView and setControl, so setControl can fill the views from it. Tapping the
 * apply label sends the company ID to InsuranceBuyActivity and closes this screen.
 */
package com.fz.car.insurance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.insurance.entity.InsuranceCompany;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InsuranceCompanyDelActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title, tv_apply,service_name;// 标题
	private WebView webView;
	
	InsuranceCompany company = new InsuranceCompany();
	
	String ServiceID;
	String ServiceName;
	String OfficeID;
	
	ImageView iv_logo;

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is absent, company is null and the logo and brief blocks below are skipped.
		company = (InsuranceCompany) getIntent().getSerializableExtra("msg");

		// Failed loads and a null URI both show the placeholder drawable; RGB_565 stores two bytes
		// per pixel instead of ARGB_8888's four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.mini_avatar_shadow).showImageForEmptyUri(R.drawable.mini_avatar_shadow)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		setContentView(R.layout.activity_chewuservicedel);
		setControl();
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_apply = (TextView) findViewById(R.id.tv_yuyue);
		// The layout's booking label is reused as the apply action, and the other booking control
		// is hidden.
		tv_apply.setText("申保");

		findViewById(R.id.yuyue).setVisibility(View.GONE);

		service_name = (TextView) findViewById(R.id.service_name);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);

		tv_title.setText("车险详情");
		findViewById(R.id.iv_tel).setOnClickListener(this);
		findViewById(R.id.tv_yuyue).setOnClickListener(this);
		findViewById(R.id.yuyue).setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webview);

		if (company != null && company.getCompanyLogo() != null) {
			imageLoader.displayImage("http://manage.carinsurance.example" + company.getCompanyLogo(), iv_logo, options);
		}

		// Relative article image paths in the brief are made absolute
		if (company != null && company.getCompanyBrief() != null) {
			String html = company.getCompanyBrief().replace("/Upload/Images/Article/",
					"http://manage.carinsurance.example/Upload/Images/Article/");
			// With a null base URL the page has no origin for relative paths, so images rely on
			// the absolute paths made above.
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
		 
		service_name.setText(company.getCompanyName() + "介绍");

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		switch (id) {
		case R.id.tv_yuyue:

			intent = new Intent(this, InsuranceBuyActivity.class);
			// Same extras as the list row's apply button: the ID as a string and cartype fixed to
			// "new".
			intent.putExtra("companyid", String.valueOf(company.getCompanyID()));
			intent.putExtra("cartype", "new");

			break;

		default:
			break;
		}

		if (intent != null) {
			startActivity(intent);
			// Finishing keeps this detail screen off the back stack once the purchase screen
			// opens.
			finish();
		}

	}

}
