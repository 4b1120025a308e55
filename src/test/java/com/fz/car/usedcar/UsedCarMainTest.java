/*
 * Drives the used-car list screen under Robolectric against the in-process Backend, covering its
 * four tabbed lists, paging, refresh, the posting limit, search and the bottom bar. Each test
 * seeds the Backend's data, either through Screens.addCars or by editing a table directly, and
 * then calls open(). open() stores the controller and activity in c and a, which the list helper
 * and tearDown both use. List contents arrive asynchronously, so every check on rows or toasts
 * waits through Backend.await instead of asserting straight after an action.
 */
package com.fz.car.usedcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fz.car.Backend;
import com.fz.car.MainActivity;
import com.fz.car.R;
import com.fz.car.usercenter.AddUseCarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J1-J5 of issue 11: the used-car list screen. */
@RunWith(RobolectricTestRunner.class)
public class UsedCarMainTest {
	/**
	 * Null until open() runs; JUnit makes a new instance per test, so tearDown only winds down
	 * screens that a test actually opened.
	 */
	ActivityController<UsedCarMainActivity> c;
	UsedCarMainActivity a;

	@Before
	public void setUp() {
		// Stopping before starting gives every test a freshly started Backend, whatever state the
		// previous test left it in; failedPullUpIsAskedForAgain, for one, stops it mid-test.
		Backend.stop();
		Backend.start();
	}

	@After
	public void tearDown() {
		if (c != null)
			c.pause().stop().destroy();
	}

	void open() {
		// setup() runs create, start, resume and makes the activity visible, so the lists begin
		// loading their first pages straight away.
		c = Robolectric.buildActivity(UsedCarMainActivity.class).setup();
		a = c.get();
	}

	/**
	 * Only valid after open() has set a.
	 */
	ListView list(int id) {
		return (ListView) a.findViewById(id);
	}

	@Test
	public void browseFourOrdersAndOpenACar() {
		// Adds cars priced 3.5 and 12 with no owner; together with whatever the Backend already
		// holds, the default list is expected to show three rows.
		Screens.addCars(null, 3.5, 12);
		open();
		assertEquals("二手车", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		final ListView def = list(R.id.listview_default);
		Backend.await(() -> Screens.rows(def) == 3);
		// A null convertView makes the adapter inflate a fresh row, so its texts can be read
		// without the list being laid out.
		View row = def.getAdapter().getView(0, null, def);
		assertTrue(((TextView) row.findViewById(R.id.tv_cardrivermileage)).getText().toString().startsWith("4.2万公里/"));
		assertTrue(((TextView) row.findViewById(R.id.tv_posttime)).getText().length() > 0);
		assertTrue(((TextView) row.findViewById(R.id.tv_carname)).getText().length() > 0);
		// 价格 tab: cheapest first
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(3);
		ShadowLooper.idleMainLooper();
		final ListView price = list(R.id.listview_price);
		Backend.await(() -> Screens.rows(price) == 3);
		assertEquals("￥3.5万", ((TextView) price.getAdapter().getView(0, null, price).findViewById(R.id.tv_price)).getText().toString());
		// The click uses a null view at position 1, and the started intent must carry carid "1".
		price.performItemClick(null, 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CarDeatilActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("carid"));
	}

	@Test
	public void pullUpAppendsNextPagePullDownReloadsEachTabItsOwn() {
		// Eleven added cars, plus what the Backend already holds, make the first page 10 rows and
		// bring the list to 12 once the second page arrives.
		Screens.addCars(null, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
		open();
		final ListView def = list(R.id.listview_default), time = list(R.id.listview_time);
		Backend.await(() -> Screens.rows(def) == 10 && Screens.rows(time) == 10);
		// A pull-up only pages once the list is at its end; the negative pull distance is the
		// upward drag, and the positive one later is the pull-down.
		Screens.toEnd(def);
		Screens.pull((View) def.getParent(), -600);
		Backend.await(() -> Screens.rows(def) == 12);
		// the 时间 page's own pull (S1): its list pages, the 默认 one stays, and a failed pull-up is asked for again
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
		failedPullUpIsAskedForAgain(time);
		// back on 默认, at its top: a pull-down reloads page 1
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(0);
		// A pull-down only reloads when the list is at its top, hence setSelection(0) and an idle
		// before pulling.
		def.setSelection(0);
		ShadowLooper.idleMainLooper();
		Screens.pull((View) def.getParent(), 600);
		// The reload replaces the 12 rows with page 1's 10, while the time list keeps its 12: each
		// tab's refresh touches only its own list.
		Backend.await(() -> Screens.rows(def) == 10);
		assertEquals(12, Screens.rows(time));
		// 里程: a pull-up that fails is asked for again by the next one (44)
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
		final ListView km = list(R.id.listview_licheng);
		Backend.await(() -> Screens.rows(km) == 10);
		failedPullUpIsAskedForAgain(km);
	}

	/** A pull-up at the end of a 10-row list that fails is asked for again by the next one. */
	private static void failedPullUpIsAskedForAgain(final ListView l) {
		// With the Backend stopped, the page request fails and the network-error toast is the sign
		// that the failure was handled; resetting the toasts first keeps the await from matching
		// an older one.
		Screens.toEnd(l);
		Backend.stop();
		ShadowToast.reset();
		Screens.pull((View) l.getParent(), -600);
		Backend.await(() -> "网络异常,请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		// After a restart and fresh data, the next pull-up must bring the list to exactly 12 rows,
		// so the failed request must not have moved the list on by a page.
		Backend.start();
		Screens.addCars(null, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
		Screens.pull((View) l.getParent(), -600);
		Backend.await(() -> Screens.rows(l) == 12);
	}

	@Test
	public void emptyListAndEmptyRefreshShowNoRows() {
		// Every stored car is marked not shown, with the server object's lock held, so both the
		// first load and the later refresh get an empty list.
		synchronized (Backend.server()) {
			for (JSONObject car : Backend.server().table("usedcars"))
				car.put("IsShow", false);
		}
		open();
		final ListView def = list(R.id.listview_default);
		// An empty answer adds no rows to wait on, so ll_float_default turning GONE is taken as
		// the sign that the first load has finished.
		Backend.await(() -> a.findViewById(R.id.ll_float_default).getVisibility() == View.GONE);
		// wait for the refresh's own answer: the list is told its data changed
		java.util.concurrent.atomic.AtomicBoolean changed = Backend.changed(def.getAdapter());
		Screens.pull((View) def.getParent(), 600);
		Backend.await(changed::get);
		assertEquals(0, Screens.rows(def));
		// No toast: an empty refresh is not reported as a network failure.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addOpensPostingUntilTwoPosts() {
		JSONObject u = Backend.signIn();
		open();
		a.findViewById(R.id.iv_add).performClick();
		// The add button starts the posting screen only after an asynchronous step, hence the wait
		// before reading the started activity.
		Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(AddUseCarActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Two cars owned by the signed-in user reach the limit of two posts, so the next click
		// must toast and start nothing.
		Screens.addCars(u.get("UserID"), 5, 6);
		a.findViewById(R.id.iv_add).performClick();
		Backend.await(() -> "亲,最多只能发布2条信息!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void searchOpensAndBottomBarPicksMainTab() throws InterruptedException {
		open();
		a.findViewById(R.id.iv_search).performClick();
		assertEquals(UseCarSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// A separately built search activity, used to check its own title and focus timing.
		UseCarSearchActivity s = Robolectric.buildActivity(UseCarSearchActivity.class).setup().get();
		assertEquals("二手车", ((TextView) s.findViewById(R.id.tv_title)).getText().toString());
		// the search field takes the focus 1.5 s on, on the main thread (25)
		final Thread[] focusedOn = new Thread[1];
		// The listener records the thread that moved the focus, to compare it with the test's own
		// thread, which is Robolectric's main thread.
		s.findViewById(R.id.et_search_key).setOnFocusChangeListener((v, has) -> focusedOn[0] = Thread.currentThread());
		// The real 1600 ms sleep covers a delay that runs off the main thread, and idling the
		// looper for the same span then runs whatever that delay posted back.
		Thread.sleep(1600);
		ShadowLooper.idleMainLooper(1600, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(s.findViewById(R.id.et_search_key).hasFocus());
		assertEquals(Thread.currentThread(), focusedOn[0]);
		s.backButton(null);
		assertTrue(s.isFinishing());
		// The merchant item of the bottom bar returns to MainActivity with item "1" and finishes
		// this screen.
		a.findViewById(R.id.tv_merchat).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("item"));
		assertTrue(a.isFinishing());
	}
}
