/*
 * Custom View that draws seven coloured sectors numbered 0 to 6 and spins them 12 degrees every 20
 * ms while running. setStopRoter posts to the UI thread, and a start schedules the tick runnable
 * only when running is false, so repeated starts never stack loops. Each tick advances angle. Once
 * stopRoter is true, the tick measures the degrees left to the centre of stopPlace, lands exactly
 * there when that is within one step, and clears running. onDraw rotates the canvas by angle,
 * paints the sectors starting at the top, then draws the red pointer without rotation so it stays
 * fixed.
 */
package com.fz.car.lottery.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * 七等分抽奖转盘: setStopRoter(false)开始转动, setStopRoter(true)后转到setStopPlace设定的格子停下。
 * 指针在正上方; 可在任意线程调用。
 */
public class Circleview extends View {
	private static final int COUNT = 7;
	private static final float SECTOR = 360f / COUNT;
	private static final float STEP = 12f;
	private static final int FRAME = 20;
	private static final int[] COLORS = { Color.rgb(255, 193, 7), Color.rgb(3, 169, 244), Color.rgb(139, 195, 74), Color.rgb(233, 30, 99) };

	private int screenWidth;
	/** 转盘已顺时针转过的角度 */
	private float angle;
	private int stopPlace;
	private boolean stopRoter = true;
	private boolean running;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public Circleview(Context context, int screenWidth) {
		super(context);
		this.screenWidth = screenWidth;
	}

	public void setStopPlace(int place) {
		stopPlace = place % COUNT;
	}

	public void setStopRoter(final boolean stop) {
		post(new Runnable() {
			@Override
			public void run() {
				stopRoter = stop;
				if (!stop && !running) {
					running = true;
					postDelayed(tick, FRAME);
				}
			}
		});
	}

	/** 是否正在转动 */
	public boolean isRunning() {
		return running;
	}

	/** 指针当前所指的格子 */
	public int getPlace() {
		// Sector i starts at i*SECTOR clockwise from the top, and after turning by angle the
		// pointer sees wheel position 360-angle. Example: angle 100 gives p 260, and 260/51.43 is
		// 5.06, so place 5.
		float p = (360f - angle % 360f) % 360f;
		return (int) (p / SECTOR) % COUNT;
	}

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			float step = STEP;
			if (stopRoter) {
				// 转到所设格子的中间为止
				float target = ((360f - (stopPlace + 0.5f) * SECTOR) % 360f + 360f) % 360f;
				float remaining = ((target - angle % 360f) % 360f + 360f) % 360f;
				if (remaining <= STEP) {
					step = remaining;
					running = false;
				}
			}
			angle = (angle + step) % 360f;
			invalidate();
			if (running)
				postDelayed(this, FRAME);
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		// Before layout has sized the view, it falls back to the width given at construction for
		// both sides.
		int w = getWidth() > 0 ? getWidth() : screenWidth;
		int h = getHeight() > 0 ? getHeight() : screenWidth;
		float r = Math.min(w, h) / 2f - 10;
		float cx = w / 2f, cy = h / 2f;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		canvas.save();
		canvas.rotate(angle, cx, cy);
		paint.setTextSize(r / 5);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < COUNT; i++) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(COLORS[i % COLORS.length]);
			canvas.drawArc(oval, -90 + i * SECTOR, SECTOR, true, paint);
			double mid = Math.toRadians(-90 + (i + 0.5) * SECTOR);
			paint.setColor(Color.WHITE);
			canvas.drawText(String.valueOf(i), cx + (float) (Math.cos(mid) * r * 0.65),
					cy + (float) (Math.sin(mid) * r * 0.65) + r / 15, paint);
		}
		canvas.restore();
		// 指针
		paint.setColor(Color.RED);
		Path pointer = new Path();
		pointer.moveTo(cx, cy - r + r / 4);
		pointer.lineTo(cx - r / 12, cy - r - 6);
		pointer.lineTo(cx + r / 12, cy - r - 6);
		pointer.close();
		canvas.drawPath(pointer, paint);
	}
}
