/*
 * Shared UI driving for the services tests: clicks that flush the main looper, toast waits, and
 * two kinds of picker. pick() handles screens opened for a result. It builds the started activity
 * itself, clicks row 0 of each nested list until that activity finishes, then feeds the result
 * back to the caller. popPick() handles popups inside the window, reopening a popup until its list
 * is loaded. Lists are found by searching down from the decor view for the first shown ListView.
 */
package com.fz.car.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.car.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Test helper (not a test) for the services screens: sign-in, pickers, popups, toasts. */
public final class Ui {
	private Ui() {
	}


	public static <T extends View> T v(Activity a, int id) {
		return a.findViewById(id);
	}

	/**
	 * Idling the main looper after the click runs any posted work, so callers see the screen's
	 * response straight away.
	 */
	public static void click(Activity a, int id) {
		v(a, id).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}



	/** Waits for the toast with this text. */
	public static void toast(String s) {
		// Matches only the latest toast, exactly. Tests expecting several messages call this once
		// per message, in order.
		Backend.await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}


	/** Clicks the view that opens a picker screen, picks the first row on each of its lists, returns its result. */
	public static Intent pick(Activity from, int id) {
		click(from, id);
		// Robolectric records started activities without launching them, so the recorded intent is
		// used to build the picker by hand.
		ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		Activity p = Robolectric.buildActivity(classOf(r.intent), r.intent).setup().get();
		// A click on a nested picker either loads a deeper level into the same list or finishes
		// the activity, and the loop ends only on finish.
		while (!p.isFinishing()) {
			final Activity pp = p;
			// A one-element array, so the lambda below can read the signature taken after the
			// wait.
			final String[] before = { null };
			Backend.await(() -> pp.isFinishing() || firstRow(pp) != null);
			if (p.isFinishing()) break;
			before[0] = firstRow(p);
			ListView lv = list(p.getWindow().getDecorView());
			lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, lv.getAdapter().getItemId(0));
			// A new level is detected when the first-row signature (row count, a colon, then the
			// row's texts) changes, for example from "10:A " to "3:B ".
			Backend.await(() -> pp.isFinishing() || !before[0].equals(firstRow(pp)));
		}
		Intent data = shadowOf(p).getResultIntent();
		// Delivers the picker's result code and data to the caller's onActivityResult, paired with
		// the original request intent.
		shadowOf(from).receiveResult(r.intent, shadowOf(p).getResultCode(), data);
		return data;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent i) {
		try {
			return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A class that cannot be found means the click started something unexpected; wrapping
			// it in AssertionError fails the test.
			throw new AssertionError(e);
		}
	}

	private static String firstRow(Activity p) {
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		ListView lv = list(p.getWindow().getDecorView());
		// Returns null while no list is shown or its adapter is empty, and pick's wait treats that
		// as still loading.
		if (lv == null || lv.getAdapter() == null || lv.getAdapter().getCount() == 0) return null;
		return lv.getAdapter().getCount() + ":" + texts(lv.getAdapter().getView(0, null, lv));
	}

	/**
	 * Depth-first join of every TextView's text, including buttons and edit fields, with a space
	 * after each child; other leaf views add nothing.
	 */
	public static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i))).append(' ');
		return b.toString();
	}

	private static ListView list(View v) {
		// Only a shown list counts, so a list hidden from an earlier level is skipped.
		if (v instanceof ListView && v.isShown()) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	/** Clicks the view that opens a list popup until the popup's list (listId) has rows, then picks row pos. */
	public static void popPick(Activity a, int id, int listId, int pos) {
		final ListView[] lv = { null };
		// The whole click-and-check repeats inside await. A popup whose list has too few rows is
		// dismissed before the retry, so the next click opens a fresh one.
		Backend.await(() -> {
			click(a, id);
			PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			lv[0] = w.getContentView().findViewById(listId);
			if (lv[0].getAdapter().getCount() > pos) return true;
			w.dismiss();
			return false;
		});
		lv[0].performItemClick(lv[0].getAdapter().getView(pos, null, lv[0]), pos, 0);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}
}
