/*
 * Shared helpers for the loan and insurance tests: run a picker that was started for a result and
 * deliver its answer, find a list row by its text, and test a view's visibility. picked() needs
 * the caller to have already clicked the view that starts the picker, since it reads the started
 * intent from that activity.
 */
package com.fz.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Test helper (not a test) for the insurance and loan screens. */
final class MoneyScreens {
	private MoneyScreens() {
	}


	/** The intent `a` started for a result (also taken off its started list). */
	static Intent forResult(Activity a) {
		// A start for a result is also recorded in the plain started list, so that entry is taken
		// off first and a later getNextStartedActivity sees only what comes after.
		shadowOf(a).getNextStartedActivity();
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/** Runs the picker `from` started for a result through the rows named, and hands its answer back to `from`. */
	static void picked(Activity from, Class<? extends Activity> picker, String... rows) {
		Intent started = forResult(from);
		assertEquals(picker.getName(), started.getComponent().getClassName());
		Activity p = Robolectric.buildActivity(picker, started).setup().get();
		ListView lv = (ListView) p.findViewById(R.id.lv_select);
		for (String r : rows) {
			// A one-element array lets the lambda store the position it found.
			int[] at = { -1 };
			Backend.await(() -> (at[0] = row(lv, r)) >= 0);
			// The row is clicked by position, passing no view and id 0.
			lv.performItemClick(null, at[0], 0);
		}
		Backend.await(p::isFinishing);
		// The result is delivered by hand, because nothing in the test returns it from the
		// finished picker.
		shadowOf(from).receiveResult(started, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	static int row(ListView lv, String text) {
		// Builds each row afresh from the adapter and compares its tv_province text; -1 when no
		// row matches, which keeps Backend.await polling.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (text.equals(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_province)).getText().toString())) return i;
		return -1;
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
