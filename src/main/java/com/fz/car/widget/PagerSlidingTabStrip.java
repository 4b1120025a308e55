/*
 * Tab bar for a ViewPager: setViewPager registers this view as the pager's page listener and
 * builds one TextView tab per page, each click selecting its page. Page scrolls update
 * currentPosition and currentPositionOffset, which onDraw uses to slide the indicator and
 * scrollToChild uses to keep the tab in view; page selection recolours the tab texts. Setters that
 * change tab views rerun updateTabStyles, those that change only drawing just invalidate.
 * setViewPager must come before notifyDataSetChanged, which reads the pager's adapter.
 */
package com.fz.car.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的标签栏: 标题取自PagerAdapter.getPageTitle, 点击标签切换页面,
 * 当前页下方画指示条, 整条底部画分隔线, 选中标签文字用选中颜色.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	/**
	 * Page the indicator sits on and the tab that gets selectedTextColor; set by onPageScrolled
	 * and onPageSelected.
	 */
	private int currentPosition;
	/**
	 * Fraction 0..1 of the way to the next page; e.g. 0.5 puts the indicator halfway between the
	 * two tabs.
	 */
	private float currentPositionOffset;
	private boolean shouldExpand;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int selectedTextColor = 0xFF666666;
	private int textColor = 0xFF666666;
	private int indicatorHeight;
	private int underlineHeight;
	private int textSize;
	private int tabBackground;
	private int tabPadding;
	private final Paint rectPaint = new Paint();
	private final Paint dividerPaint = new Paint();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Lets the container stretch to the full width when the tabs are narrower, which the
		// weighted layout of shouldExpand depends on.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this the indicator, underline and dividers
		// would never be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		float d = getResources().getDisplayMetrics().density;
		// Sizes are dp converted to pixels; e.g. at density 2 the indicator is 16 px, the
		// underline 4 px and the tab side padding 48 px.
		indicatorHeight = (int) (8 * d);
		underlineHeight = (int) (2 * d);
		tabPadding = (int) (24 * d);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(d);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// ViewPager keeps a single listener of this kind, so this replaces any the caller set
		// before.
		pager.setOnPageChangeListener(this);
		currentPosition = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds every tab from the adapter's count and titles; call it again after the pages
	 * change. A null title gives an empty tab.
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = pager.getAdapter().getPageTitle(i);
			tab.setText(title == null ? "" : title.toString());
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, i);
		}
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// A tabBackground of 0 removes any background.
			tab.setBackgroundResource(tabBackground);
			// With shouldExpand each tab gets zero width and weight 1, so the tabs share the width
			// equally without padding; otherwise each wraps its text with tabPadding on both
			// sides.
			tab.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == currentPosition ? selectedTextColor : textColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		int height = getHeight();
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		// Blends toward the next tab only while a scroll is under way and a next tab exists. E.g.
		// offset 0.25, current tab 0..100, next 100..180: left = 0.25*100 + 0.75*0 = 25, right =
		// 0.25*180 + 0.75*100 = 120.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
		rectPaint.setColor(underlineColor);
		// The underline spans the whole container, which can be wider than the view, and is drawn
		// after the indicator so it covers the indicator's bottom strip.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
		dividerPaint.setColor(dividerColor);
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			// Dividers sit at each tab's right edge except the last, over the middle half of the
			// height; e.g. height 48 draws from 12 to 36.
			canvas.drawLine(tab.getRight(), height / 4, tab.getRight(), height - height / 4, dividerPaint);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		// Scrolls so the tab's left edge, moved by offset, lines up with this view's left edge.
		scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPosition = position;
		currentPositionOffset = positionOffset;
		// The scroll grows with the page offset in proportion to the current tab's width, so the
		// strip follows the pager smoothly.
		scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		currentPositionOffset = 0f;
		// Text colours are refreshed only here, not while scrolling, so the highlight changes when
		// a page settles.
		updateTabStyles();
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}

	/** 标签背景资源; 0 表示无背景 */
	public void setTabBackground(int resId) {
		this.tabBackground = resId;
		updateTabStyles();
	}
}
