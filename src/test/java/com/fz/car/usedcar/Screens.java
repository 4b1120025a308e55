/*
 * Gestures and data setup for the used-car tests. pull() and toEnd() drive a list screen's
 * pull-to-refresh with synthetic touches and row selection. addCars() appends cloned listings to
 * the server's usedcars table while holding the server's lock.
 */
package com.fz.car.usedcar;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fz.car.Backend;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test helper (not a test): finger pulls on a PullToRefreshView, a signed-in user, extra listings. */
final class Screens {
	private Screens() {
	}

	/** Drags a finger by dy px over the view (down, moves, up), then lets the 1.3 s refresh delay pass. */
	static void pull(View ptrv, int dy) {
		long t = SystemClock.uptimeMillis();
		ptrv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
		// The drag is spread over ten moves of dy/10 each. For example, dy 200 moves 20 px per
		// step and ends at y 350.
		for (int i = 1; i <= 10; i++)
			ptrv.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, 150 + dy * i / 10, 0));
		ptrv.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 50, 150 + dy, 0));
		// Advances the looper clock by 1.4 s, just past the refresh delay.
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
	}

	/** Scrolls the list to its last row, where a pull-up is taken. */
	static void toEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper();
	}

	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}


	/** Copies of the seeded listing (CarID 1) under new ids, one per price; optionally owned by a user. */
	static void addCars(Object userId, double... prices) {
		List<JSONObject> cars = Backend.server().table("usedcars");
		synchronized (Backend.server()) {
			JSONObject seed = cars.get(0);
			// New ids start at the table size plus 101. For example, with 3 rows the copies get
			// 104, 105 and so on.
			int id = cars.size() + 100;
			for (double p : prices) {
				// Each copy starts from a clone of the seed, so putting the new id and price
				// leaves the seed row itself unchanged.
				JSONObject c = ((JSONObject) seed.clone()).fluentPut("CarID", ++id).fluentPut("Price", p);
				if (userId != null)
					c.put("UserID", userId);
				cars.add(c);
			}
		}
	}
}
