// Small working replacement for android-viewflow's CircleFlowIndicator (org.taptwo.android.widget; not
// served by any registry): a row of circles, one per item of the ViewFlow, the shown one filled.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View implements FlowIndicator {

	private final Paint active = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int position;
	private int count;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius (4 dp) and both colours are fixed, and attrs is only passed to View;
		// android-viewflow's CircleFlowIndicator reads them from its layout attributes.
		radius = 4 * context.getResources().getDisplayMetrics().density;
		active.setColor(0xFFFFFFFF);
		inactive.setColor(0x88FFFFFF);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		count = view.getCount();
		invalidate();
	}

	@Override
	public void onSwitched(int position, int count) {
		this.position = position;
		this.count = count;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (getPaddingLeft() + getPaddingRight() + Math.max(1, count) * radius * 4);
		int h = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = radius * 4;
		float left = (getWidth() - count * step) / 2 + step / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, y, radius, i == position ? active : inactive);
		}
	}
}
