/*
 * Measures the list with an effectively unbounded AT_MOST height, so ListView lays out every row
 * and reports their total height, leaving scrolling to an enclosing ScrollView.
 */
package com.fz.car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView里的ListView: 按全部行的高度测量, 不自带滚动
 */
public class UserMainListView extends ListView {

	public UserMainListView(Context context) {
		super(context);
	}

	public UserMainListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserMainListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
		// bits carry the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
