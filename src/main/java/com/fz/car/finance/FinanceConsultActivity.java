/*
 * Consultation screen for one finance company, built entirely from the extras "tel",
 * "CompanyBrief", "CompanyID" and "CompanyName". It shows the hotline with the number highlighted
 * and renders the company brief as HTML in a WebView. The calculator and loan buttons open
 * LoanCountActivity or FinanceLoanActivity and pass along the company ID and name. Tapping the
 * number dials it. The static _this is set in onCreate so that FinanceLoanActivity can finish this
 * screen after a successful submission.
 */
package com.fz.car.finance;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.utily.Phone;
import com.fz.car.utily.ToastUtil;

public class FinanceConsultActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Holds the most recently created instance. It is never cleared here, so after this screen
	 * closes it can still point to a finished activity.
	 */
	public static FinanceConsultActivity _this;
	
	private TextView tv_title;
	private TextView tv_tel;
	private WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		setContentView(R.layout.activity_finance_consult);
		setControl();
	}

	public void setControl(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("咨询");
		
		findViewById(R.id.tv_jsq).setOnClickListener(this);
		findViewById(R.id.tv_daikuan).setOnClickListener(this);
		
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_tel.setOnClickListener(this);
		// a company may have no number: the label then ends at the colon
		String tel = getIntent().getStringExtra("tel") == null ? "" : getIntent().getStringExtra("tel");
		String formatTel = "贷款咨询热线:"+tel;
		SpannableStringBuilder style=new SpannableStringBuilder(formatTel);
		// The span starts at 7 because the label prefix is six characters plus the colon. For the
		// number "12345" the green span covers 7 to 12, and an empty number gives a zero-length
		// span.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)),7,7+tel.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_tel.setText(style);
		
		String brief = getIntent().getStringExtra("CompanyBrief");
		// The HTML is loaded with a null base URL, so relative image paths would not resolve.
		// FinanceMainActivity has already made them absolute.
		
		webview = (WebView) findViewById(R.id.webview);
		webview.loadDataWithBaseURL(null, brief, "text/html", "utf-8", null);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		// Both navigation cases copy CompanyID and CompanyName from this screen's own intent
		// unchanged, so a missing extra arrives as null in the next screen.
		switch (id) {
		case R.id.tv_jsq:
			intent = new Intent(this, LoanCountActivity.class);
			intent.putExtra("CompanyID", getIntent().getStringExtra("CompanyID"));
			intent.putExtra("CompanyName", getIntent().getStringExtra("CompanyName"));
			break;
		case R.id.tv_daikuan:
			intent = new Intent(this, FinanceLoanActivity.class);
			intent.putExtra("CompanyID", getIntent().getStringExtra("CompanyID"));
			intent.putExtra("CompanyName", getIntent().getStringExtra("CompanyName"));
			break;
		case R.id.tv_tel:
			// Dials only when the number is present and non-empty; otherwise a toast says the
			// number cannot be empty. The intent stays null in this case, so nothing is started
			// below.
			if(getIntent().getStringExtra("tel")!=null&&!getIntent().getStringExtra("tel").equals(""))
				Phone.Dial(getIntent().getStringExtra("tel"), this);
			else
				ToastUtil.show(this, "电话号码不能为空!");
				
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

}
