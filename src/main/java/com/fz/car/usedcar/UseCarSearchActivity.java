/*
 * Shows a screen titled 二手车 whose search field receives focus and the soft keyboard shortly after
 * creation. Leaving by the back button or the back key plays the fade_in and push_bottom_out
 * transition.
 */
package com.fz.car.usedcar;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fz.car.BaseActivity;
import com.fz.car.R;

public class UseCarSearchActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_title;
	EditText et_search_key;
	InputMethodManager imm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_second_main);
        // Fetched before setControl because the delayed runnable there uses it to show the
        // keyboard.
        imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
        setControl();
	}
	
	public void setControl(){
		tv_title =  (TextView)findViewById(R.id.tv_title);
		tv_title.setText("二手车");
		et_search_key = (EditText)findViewById(R.id.et_search_key);
		// Focus and the soft keyboard are requested 1500 ms after setup, not at once, on the main
		// thread.
		// 延时弹出软键盘
		et_search_key.postDelayed(new Runnable() {

		public void run() {
			et_search_key.setFocusable(true);   
			et_search_key.setFocusableInTouchMode(true);   
			et_search_key.requestFocus();   
			imm.showSoftInput(et_search_key, 0);
			}

		   }, 1500);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		}
		
	}
	
	@Override
	public void backButton(View view) {
		super.backButton(view);
		overridePendingTransition(R.anim.fade_in, R.anim.push_bottom_out);
	}
	
	/**
	 * 按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the transition, and super.onKeyDown still receives the same
		// key, and its result is returned.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.push_bottom_out);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
