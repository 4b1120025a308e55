// Small working replacement for android-viewflow's ViewFlow (org.taptwo.android.widget; not served by
// any registry): shows one item of an Adapter at a time, a horizontal swipe moves to the next/previous
// item, setSelection jumps to an item, and the attached FlowIndicator follows the shown item.
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ViewFlow extends FrameLayout {

	private Adapter adapter;
	private FlowIndicator indicator;
	private int position;
	private float downX;
	private final int touchSlop;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			show(position);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		show(0);
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
		indicator.onSwitched(position, getCount());
	}

	public int getSelectedItemPosition() {
		return position;
	}

	public View getSelectedView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	public void setSelection(int position) {
		show(position);
	}

	int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	private void show(int pos) {
		int count = getCount();
		removeAllViews();
		if (count == 0) {
			position = 0;
		} else {
			position = Math.max(0, Math.min(pos, count - 1));
			// Only the shown item exists, as the single child rebuilt from the adapter on every
			// switch, and a swipe switches at once. android-viewflow's ViewFlow keeps the
			// neighbouring views as well and scrolls over to them.
			addView(adapter.getView(position, null, this));
		}
		if (indicator != null) {
			indicator.onSwitched(position, count);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return Math.abs(ev.getX() - downX) > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			if (dx < -touchSlop && position < getCount() - 1) {
				show(position + 1);
			} else if (dx > touchSlop && position > 0) {
				show(position - 1);
			}
			break;
		}
		return true;
	}
}
