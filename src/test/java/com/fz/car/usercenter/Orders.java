/*
 * Static helpers shared by the user-centre tests: signing in, clicking through to the next screen,
 * waiting for list rows, pulling up a page, tapping rows and confirming the cancel dialog. The
 * list helpers assume a screen whose list has the id listview and whose pull view has the id
 * ptrv_refresh.
 */
package com.fz.car.usercenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.MyApplication;
import com.fz.car.Backend;
import com.fz.car.entity.User;

import com.fz.car.widget.PullToRefreshView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Test helper (not a test) for the user-centre tests: sign-in and screen steps. */
final class Orders {
	private Orders() {
	}

	/** A new user signed in (Backend.signIn), as the app holds it. */
	static User signIn() {
		Backend.signIn();
		// The User returned is the one the application object holds after Backend.signIn, read
		// through getUser_2.
		return MyApplication.getInstance().getUser_2();
	}

	static String uid(User u) {
		return String.valueOf(u.getUserID());
	}

	static <T extends Activity> T click(Activity a, int id, Class<T> cls) {
		a.findViewById(id).performClick();
		// Returns the activity that the click started, typed as cls.
		return Backend.next(a, cls);
	}

	/** Waits until the list screen's list shows n rows. */
	static ListView rows(Activity a, int n) {
		final ListView lv = (ListView) a.findViewById(com.fz.car.R.id.listview);
		// Waits rather than asserts, because rows arrive from asynchronous loads.
		Backend.await(() -> lv.getAdapter().getCount() == n);
		return lv;
	}

	/** Pull-up on a list screen: the next page is appended. */
	static void more(Activity a) {
		((PullToRefreshView.OnFooterRefreshListener) a).onFooterRefresh((PullToRefreshView) a.findViewById(com.fz.car.R.id.ptrv_refresh));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	/** Taps row i of a list screen. */
	static void open(ListView lv, int i) {
		lv.performItemClick(row(lv, i), i, 0);
	}

	/** Confirms the "亲,真的要撤销吗?" dialog. */
	static void confirmCancel() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("亲,真的要撤销吗?", ((TextView) d.findViewById(com.fz.car.R.id.nifty_message)).getText().toString());
		d.findViewById(com.fz.car.R.id.button1).performClick();
	}

	/** Row i's view, laid out by the list's adapter. */
	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}
}
