/*
 * Shows the navigation pages in a ViewPager filled by NaviAdapter, with the pager's height set to
 * the screen height.
 */
package com.fz.car;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.funlib.utily.Utily;
import com.fz.car.adapter.NaviAdapter;

public class NaviActivity extends Activity{
	NaviAdapter adapter;
	private ViewPager viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi);

		viewpager = (ViewPager) this.findViewById(R.id.navipic);
		int screenH = Utily.getScreenH(NaviActivity.this);

		adapter = new NaviAdapter(NaviActivity.this);
		// The height is set before the adapter is attached, so the pages are laid out at the full
		// screen height.
		viewpager.getLayoutParams().height = screenH;
		viewpager.setAdapter(adapter);
	}

}
