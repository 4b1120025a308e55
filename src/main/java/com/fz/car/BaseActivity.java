/*
 * Gives every screen a backButton(View) handler that simply closes the current activity.
 */
package com.fz.car;

import android.app.Activity;
import android.view.View;

/**
 * 所有界面的基类: 标题栏返回键(iv_back, onClick="backButton")关闭当前界面
 */
public class BaseActivity extends Activity {

	public void backButton(View view) {
		finish();
	}
}
