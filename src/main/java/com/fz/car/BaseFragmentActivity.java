/*
 * Same back handler as BaseActivity, for screens that host support-library fragments.
 */
package com.fz.car;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 含Fragment界面的基类: 标题栏返回键关闭当前界面
 */
public class BaseFragmentActivity extends FragmentActivity {

	public void backButton(View view) {
		finish();
	}
}
