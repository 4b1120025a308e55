/*
 * Stand-in for ru.truba.touchgallery.GalleryWidget.GalleryViewPager of AndroidTouchGallery
 * (not served by any registry): a small working replacement, a plain ViewPager over the
 * pages of a UrlPagerAdapter (no pinch zoom).
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
