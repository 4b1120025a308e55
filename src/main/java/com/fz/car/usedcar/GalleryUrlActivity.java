/*
 * Full-screen swipeable viewer for the car images passed in the intent, opening at the tapped
 * index. onCreate turns each relative image path into a full URL, gives the list to a pager
 * adapter, and keeps an "n/total" indicator in step with the current page. On back it finishes and
 * picks a zoom-out exit animation from the start index's column (item % 3) and from the caller's
 * from value.
 */
package com.fz.car.usedcar;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.usedcar.entity.CarBasicMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * 图片处理类
 */
public class GalleryUrlActivity extends BaseActivity {
	ArrayList<CarBasicMsg.CarImage> advertImages = new ArrayList<CarBasicMsg.CarImage>();
	private GalleryViewPager mViewPager;
	private TextView tv_inditor;
	int item;
	int from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_galleryurl);
		advertImages = (ArrayList<CarBasicMsg.CarImage>) getIntent().getSerializableExtra(
				"advertImages");
		 // item is the start index, default 0; a from of 1 selects the first image host and
		 // animation set, and any other value selects the second.
		 item = getIntent().getIntExtra("item", 0);
		from = getIntent().getIntExtra("from", 0);
		// 获取资源图片。
		String[] url = new String[advertImages.size()];
		for (int i = 0; i < advertImages.size(); i++) {
			// Paths are relative: prefix the host the thumbnails of the caller (from) use.
			url[i] = (from == 1 ? "http://img.example" : "http://manage.usedcar.example")
					+ advertImages.get(i).getCarImageUrl();
		}
		final List<String> items = new ArrayList<String>();
		Collections.addAll(items, url);
		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, items);
		pagerAdapter
				.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

					@Override
					public void onItemChange(int currentPosition) {
						// Example: position 0 of 5 images shows "1/5".
						tv_inditor.setText((currentPosition + 1) + "/"
								+ advertImages.size());
					}
				});
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		tv_inditor = (TextView) findViewById(R.id.tv_inditor);
		// Keeps three pages on each side of the current one loaded.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Example: item 4 gives 4 % 3 = 1, so the center animation is used.
			switch (item % 3) {
			case 0:
				if(from == 1){
					overridePendingTransition(R.anim.fade_in,
							R.anim.galley_zoomout_left);
				}else{
					overridePendingTransition(R.anim.fade_in,
							R.anim.galley_zoomout_left_2);
				}
				break;
			case 1:
				if(from == 1){
					overridePendingTransition(R.anim.fade_in,
							R.anim.galley_zoomout_center);
				}else{
					overridePendingTransition(R.anim.fade_in,
							R.anim.galley_zoomout_center_2);
				}
				break;
			case 2:
				if(from == 1){
					overridePendingTransition(R.anim.fade_in,
							R.anim.galley_zoomout_right);
				}else{
					overridePendingTransition(R.anim.fade_in,
							R.anim.galley_zoomout_right_2);
				}
				break;
			default:
				break;
			}
		}
		// Back still reaches the default handling after the animation is set.
		return super.onKeyDown(keyCode, event);
	}
}
