/*
 * Shows one of two fragments, NearFragment or ActivityFragment, in a shared container and switches
 * between them when a tab label is tapped. Both fragments are created once in onCreate and swapped
 * with replace. current records which one is on screen, so repeat taps on the same tab do nothing.
 */
package com.fz.car;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ActivityFragment;
import com.easemob.chatuidemo.activity.NearFragment;

/**
 * 消息(主界面第四个标签): "附近"与"活动"两个列表, 一次只显示一个(两者通过界面查找相同的控件id)
 */
public class MessageActivity extends BaseFragmentActivity implements View.OnClickListener {

	TextView tv_title, tv_tab_near, tv_tab_activity;
	NearFragment nearFragment;
	ActivityFragment activityFragment;
	/**
	 * -1 means no tab has been shown yet, so the first showTab(0) always runs.
	 */
	int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("消息");
		findViewById(R.id.iv_back).setVisibility(View.GONE);
		tv_tab_near = (TextView) findViewById(R.id.tv_tab_near);
		tv_tab_activity = (TextView) findViewById(R.id.tv_tab_activity);
		tv_tab_near.setOnClickListener(this);
		tv_tab_activity.setOnClickListener(this);
		nearFragment = new NearFragment();
		activityFragment = new ActivityFragment();
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_near:
			showTab(0);
			break;
		case R.id.tv_tab_activity:
			showTab(1);
			break;
		}
	}

	/** 0 附近, 1 活动 */
	public void showTab(int index) {
		if (index == current) {
			return;
		}
		current = index;
		// Exactly one label is selected at a time, matching the fragment put into the container.
		tv_tab_near.setSelected(index == 0);
		tv_tab_activity.setSelected(index == 1);
		Fragment fragment = index == 0 ? nearFragment : activityFragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_message_content, fragment).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is left to the shell, MainActivity, which asks for a second back before the app leaves.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Skipping super here keeps this activity's default BACK handling from running.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
