/*
 * Pull-to-refresh container: a header above and a footer below the wrapped list or scroll view,
 * with only the header's top margin ever changed, which in a vertical LinearLayout shifts
 * everything below it. onInterceptTouchEvent asks isRefreshViewScroll whether a move is a pull at
 * the target's top or bottom edge and, if so, records mPullState and takes the gesture.
 * onTouchEvent then feeds each move to headerPrepare or footerPrepare and on release either starts
 * refreshing or snaps the margin back to -mHeaderHeight. While refreshing no new pull is accepted
 * until the matching complete method runs.
 */
package com.fz.car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fz.car.R;

/**
 * 下拉刷新 / 上拉加载更多. A vertical LinearLayout that wraps one list or scroll view (declared in XML);
 * it adds a header above and a footer below that child. Pulling the child down while it shows its first
 * row reveals the header, pulling it up at its last row reveals the footer; releasing past the view's
 * height calls the listener, and the header/footer stay in "refreshing" until *RefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Header and footer states; PULL_UP and PULL_DOWN are the values of mPullState, which is -1
	 * while no direction is chosen.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP = 0;
	private static final int PULL_DOWN = 1;

	private View mHeaderView, mFooterView;
	private ImageView mHeaderArrow, mFooterArrow;
	private ProgressBar mHeaderProgress, mFooterProgress;
	private TextView mHeaderText, mFooterText;
	private int mHeaderHeight, mFooterHeight;
	private int mHeaderState = PULL_TO_REFRESH, mFooterState = PULL_TO_REFRESH;
	private int mPullState = -1;
	/**
	 * Raw screen Y of the last event; raw coordinates stay steady while the layout moves under the
	 * finger.
	 */
	private int mLastMotionY;
	private View mTarget;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated against this view without attaching, so it gets LinearLayout params, then
		// measured without limits to learn its natural height.
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.ptr_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.ptr_header_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.ptr_header_text);
		mHeaderHeight = measureHeight(mHeaderView);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// A negative margin equal to the header's height hides it just above the top edge; e.g. a
		// 60 px header starts at -60.
		lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, lp);
	}

	private int measureHeight(View v) {
		v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return v.getMeasuredHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the XML children are added, so the footer added here lands below the wrapped
		// child.
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterArrow = (ImageView) mFooterView.findViewById(R.id.ptr_footer_arrow);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.ptr_footer_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.ptr_footer_text);
		mFooterHeight = measureHeight(mFooterView);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
		// the wrapped child: the list or scroll view between header and footer
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The last AdapterView or ScrollView child wins; with none, mTarget stays null and no
			// pull is ever recognised.
			if (child instanceof AdapterView || child instanceof ScrollView) {
				mTarget = child;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			// A new press forgets the previous direction.
			mPullState = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastMotionY is not updated here, so the delta is the whole move since the press;
			// once it counts as a pull, returning true sends the rest of the gesture to
			// onTouchEvent.
			if (isRefreshViewScroll(y - mLastMotionY)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While refreshing or loading, every event that reaches this view is consumed and ignored.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return true;
		}
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			if (mPullState == PULL_DOWN) {
				headerPrepare(deltaY);
			} else if (mPullState == PULL_UP) {
				footerPrepare(deltaY);
			}
			// Each move uses only the step since the previous event, because changeHeaderTopMargin
			// adds it to the current margin.
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN) {
				// A margin of 0 or more means the header is fully shown.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderHeight);
				}
			} else if (mPullState == PULL_UP) {
				// A pull-up loads only once the margin is at or below -(header + footer); e.g.
				// header 60 and footer 50 need -110, the content lifted by the whole footer.
				if (Math.abs(topMargin) >= mHeaderHeight + mFooterHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderHeight);
				}
			}
			break;
		}
		return true;
	}

	/** Whether a move of deltaY belongs to this view (a pull at the child's top or bottom edge). */
	private boolean isRefreshViewScroll(int deltaY) {
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mTarget == null) {
			return false;
		}
		// Moves under 5 px are left to the child as taps or jitter.
		if (Math.abs(deltaY) < 5) {
			return false;
		}
		if (mTarget instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mTarget;
			View first = list.getChildAt(0);
			if (deltaY > 0 && mOnHeaderRefreshListener != null) {
				// An empty list counts as at the top; otherwise the first adapter row must be
				// showing with its top inside the top padding.
				if (first == null || (list.getFirstVisiblePosition() == 0
						&& first.getTop() >= list.getPaddingTop())) {
					mPullState = PULL_DOWN;
					return true;
				}
			} else if (deltaY < 0 && mOnFooterRefreshListener != null) {
				View last = list.getChildAt(list.getChildCount() - 1);
				// Same check at the bottom: the last adapter row is showing and its bottom is
				// inside the bottom padding.
				if (last == null || (list.getLastVisiblePosition() == list.getCount() - 1
						&& last.getBottom() <= list.getHeight() - list.getPaddingBottom())) {
					mPullState = PULL_UP;
					return true;
				}
			}
		} else {
			ScrollView scroll = (ScrollView) mTarget;
			View child = scroll.getChildAt(0);
			// A direction is taken only when its listener is set.
			if (deltaY > 0 && scroll.getScrollY() == 0 && mOnHeaderRefreshListener != null) {
				mPullState = PULL_DOWN;
				return true;
			} else if (deltaY < 0 && mOnFooterRefreshListener != null
					&& (child == null || child.getMeasuredHeight() <= scroll.getHeight() + scroll.getScrollY())) {
				mPullState = PULL_UP;
				return true;
			}
		}
		return false;
	}

	private void headerPrepare(int deltaY) {
		int newTopMargin = changeHeaderTopMargin(deltaY);
		// Text and state change only when the margin crosses 0, not on every move.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderText.setText(R.string.ptr_release_refresh);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mHeaderText.setText(R.string.ptr_pull_refresh);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepare(int deltaY) {
		int newTopMargin = changeHeaderTopMargin(deltaY);
		// Same crossing logic as headerPrepare, with -(header + footer) as the threshold.
		if (Math.abs(newTopMargin) >= mHeaderHeight + mFooterHeight && mFooterState != RELEASE_TO_REFRESH) {
			mFooterText.setText(R.string.ptr_release_load);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderHeight + mFooterHeight && mFooterState != PULL_TO_REFRESH) {
			mFooterText.setText(R.string.ptr_pull_load);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/** Moves the header (and so the whole content) by half the finger's move, as a damped pull. */
	private int changeHeaderTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// Half the finger's move is applied; e.g. a 40 px drag moves the content 20 px.
		float newTopMargin = params.topMargin + deltaY * 0.5f;
		// a pull-down can't go below the start, a pull-up can't go past the start
		if (deltaY > 0 && mPullState == PULL_UP && Math.abs(params.topMargin) <= mHeaderHeight) {
			return params.topMargin;
		}
		if (deltaY < 0 && mPullState == PULL_DOWN && Math.abs(params.topMargin) >= mHeaderHeight) {
			return params.topMargin;
		}
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Margin 0 keeps the header fully in view while the listener works.
		setHeaderTopMargin(0);
		mHeaderArrow.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText(R.string.ptr_refreshing);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Hides the header and lifts the content by the footer's height so the footer stays in
		// view.
		setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
		mFooterArrow.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterText.setText(R.string.ptr_loading);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/** Ends the header's refreshing state and hides it again. */
	public void onHeaderRefreshComplete() {
		// Must be called when the header refresh is done; until then isRefreshViewScroll refuses
		// every pull.
		setHeaderTopMargin(-mHeaderHeight);
		mHeaderArrow.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText.setText(R.string.ptr_pull_refresh);
		mHeaderState = PULL_TO_REFRESH;
	}

	/** Ends the footer's loading state and hides it again. */
	public void onFooterRefreshComplete() {
		// Must be called when loading is done; it restores the same resting margin as the header's
		// complete method.
		setHeaderTopMargin(-mHeaderHeight);
		mFooterArrow.setVisibility(View.VISIBLE);
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setText(R.string.ptr_pull_load);
		mFooterState = PULL_TO_REFRESH;
	}

	/**
	 * Setting a listener also enables its pull direction; null turns it off.
	 */
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
