/*
 * Stores the intent's carid in the static CarID after the base onCreate, then adds the details
 * fragment only on a first launch. After recreation the fragment manager restores the existing
 * fragment rather than adding a second one.
 */
package com.fz.car.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import com.fz.car.BaseFragmentActivity;
import com.fz.car.R;

/**
 * 我发布的二手车详情: 车主自己看的车辆信息页, 由MyUseCarActivity带"carid"打开,
 * 内含MyUsedCarBasicMsgFragment (它按静态CarID取数据)
 */
public class MyUsedCarDeatilActivity extends BaseFragmentActivity {

	public static String CarID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CarID = getIntent().getStringExtra("carid");
		setContentView(R.layout.activity_myusedcar_deatil);
		((TextView) findViewById(R.id.tv_title)).setText("车辆详情");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_content, new MyUsedCarBasicMsgFragment()).commit();
		}
	}
}
