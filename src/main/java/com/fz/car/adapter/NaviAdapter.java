/*
 * Shows a fixed set of four full-screen guide images in a ViewPager. The constructor builds one
 * ImageView per image up front, and the pager then adds and removes those same cached views as
 * pages come and go. Tapping the last image opens LoginActivity and finishes the hosting activity.
 */
package com.fz.car.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fz.car.R;
import com.fz.car.loginandregiste.LoginActivity;

import java.util.ArrayList;

public class NaviAdapter extends PagerAdapter{
	private int[] imgs = {R.drawable.lesouyindao01,
			R.drawable.lesouyindao02,R.drawable.lesouyindao03,R.drawable.lesouyindao04};
	private ArrayList<ImageView> views = new ArrayList<ImageView>();
	private Activity context;
	
	public NaviAdapter(Activity context){
		this.context = context;
		refreshData();
	}
	
	/**
	 * Appends one stretched ImageView per entry in imgs; a second call adds more views, but
	 * getCount keeps positions within the first imgs.length.
	 */
	public void refreshData() {
		for(int i=0;i<imgs.length;i++){
			ImageView ivTheme = new ImageView(context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			ivTheme.setLayoutParams(params);
			ivTheme.setScaleType(ImageView.ScaleType.FIT_XY);
			ivTheme.setBackgroundResource(imgs[i]);
			views.add(ivTheme);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so comparing identity is enough.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		// Only the final page is clickable; it replaces the host activity with the login screen,
		// which slides in from the right.
		if(position==imgs.length-1){
			ImageView ivTheme = views.get(position);
			ivTheme.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
					context.finish();
					context.overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
				}
			});
		}
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

}
