/*
 * Tests the mall screens against Backend: the four sort tabs of MerchantMainActivity and their car
 * lists, the filter popup, and the review, order and cart screens. It also covers paging of the
 * tab lists under pull-down, pull-up and failing requests. setUp restarts the server and adds one
 * cheaper copy of the seeded car, so every test starts with two listings. The helpers count
 * adapter change notifications, fire the pull listeners directly and then run the main looper past
 * the refresh delay, and read row counts and price texts from the adapters.
 */
package com.fz.car.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fz.car.Backend;
import com.fz.car.R;
import com.fz.car.usedcar.CarDeatilActivity;
import com.fz.car.widget.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** J11-J15 of issue 11: the mall tab, its filter popup and the reviews, orders and cart screens. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

	@Before
	public void setUp() {
		Backend.stop();
		Backend.start();
		// a second, cheaper listing (a copy of the seeded one)
		cars(1);
	}

	/** n more copies of the seeded listing, the first one (CarID 2) the cheapest. */
	static void cars(int n) {
		// The shared table is changed while holding the server object's monitor, so nothing that
		// holds the same lock sees it half updated.
		synchronized (Backend.server()) {
			java.util.List<JSONObject> cars = Backend.server().table("usedcars");
			for (int i = 0; i < n; i++)
				cars.add(((JSONObject) cars.get(0).clone()).fluentPut("CarID", cars.size() + 1).fluentPut("Price", 3.5 + i));
		}
	}

	/** Counts the times the list is told its data changed. */
	static AtomicInteger changes(ListView l) {
		final AtomicInteger n = new AtomicInteger();
		// The observer attaches to the adapter present now. If the screen later sets a new
		// adapter, that adapter's changes are not counted.
		l.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				n.incrementAndGet();
			}
		});
		return n;
	}

	/** A pull-down and/or a pull-up on a mall tab, once the 1.3 s refresh delay has passed. */
	static void pull(Object tab, ListView l, boolean down, boolean up) {
		// The list's parent must be the PullToRefreshView. The tab fragment itself is the
		// listener, so a pull starts without any touch gesture.
		PullToRefreshView v = (PullToRefreshView) l.getParent();
		if (down)
			((PullToRefreshView.OnHeaderRefreshListener) tab).onHeaderRefresh(v);
		if (up)
			((PullToRefreshView.OnFooterRefreshListener) tab).onFooterRefresh(v);
		// Runs 1400 ms of looper time, 100 ms beyond the delay, so the delayed refresh work has
		// run on return.
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
	}

	static int rows(Activity a, int id) {
		ListView l = (ListView) a.findViewById(id);
		// A list with no adapter yet counts as zero rows, so waits can poll before the first reply
		// arrives.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
	}

	static String price(ListView l, int row) {
		// A fresh row view is built for the position, so the price is read from the adapter no
		// matter what is on screen.
		return ((TextView) l.getAdapter().getView(row, null, l).findViewById(R.id.tv_price)).getText().toString();
	}

	@Test
	public void mallTabsListCarsThatOpenTheirDetail() {
		final MerchantMainActivity a = Robolectric.buildActivity(MerchantMainActivity.class).setup().get();
		assertEquals("商城", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
		String[] titles = { "热门", "销量", "人气", "价格" };
		for (int i = 0; i < 4; i++)
			assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
		final ListView hot = (ListView) a.findViewById(R.id.listview_default);
		Backend.await(() -> rows(a, R.id.listview_default) == 2);
		// 热门 rows open the car's detail with its id (S3)
		hot.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CarDeatilActivity.class.getName(), next.getComponent().getClassName());
		// The expected id comes from the same request the tab makes (sort 0, page 1), so the first
		// row must be the server's first car.
		assertEquals(String.valueOf(Backend.call("car/car.ashx?action=getusedcarlist", "SortBy", "0", "Page", "1")
				.getJSONArray("data").getJSONObject(0).getIntValue("CarID")), next.getStringExtra("carid"));
		// the 价格 tab lists by price, cheapest first (S2)
		strip.getChildAt(3).performClick();
		// The looper runs so the click on the fourth tab strip entry can switch the pager.
		ShadowLooper.idleMainLooper();
		assertEquals(3, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		Backend.await(() -> rows(a, R.id.listview_price) == 2);
		ListView byPrice = (ListView) a.findViewById(R.id.listview_price);
		// The copy added in setUp at 3.5 sorts ahead of the seeded car at 7.8, and clicking it
		// passes its CarID, 2.
		assertEquals("￥3.5万", price(byPrice, 0));
		assertEquals("￥7.8万", price(byPrice, 1));
		byPrice.performItemClick(null, 0, 0);
		assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("carid"));
	}

	@Test
	public void filterPopupOpensAndCloses() {
		MerchantMainActivity a = Robolectric.buildActivity(MerchantMainActivity.class).setup().get();
		TextView filter = (TextView) a.findViewById(R.id.tv_search);
		assertEquals("筛选", filter.getText().toString());
		filter.performClick();
		assertTrue(a.pickPop.isShowing());
		// Both the confirm button and the left area must close the popup without finishing the
		// screen.
		a.pickPop.getContentView().findViewById(R.id.tv_confirm).performClick();
		assertFalse(a.pickPop.isShowing());
		filter.performClick();
		a.pickPop.getContentView().findViewById(R.id.rl_left).performClick();
		assertFalse(a.pickPop.isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void reviewsOrdersAndCartShowTheirLists() {
		final MerchantAssessActivity assess = Robolectric.buildActivity(MerchantAssessActivity.class).setup().get();
		assertEquals("商品评价", ((TextView) assess.findViewById(R.id.tv_title)).getText().toString());
		Backend.await(() -> rows(assess, R.id.listview_default) == 2);
		((ListView) assess.findViewById(R.id.listview_default)).performItemClick(null, 1, 0);
		assertEquals(CarDeatilActivity.class.getName(), shadowOf(assess).getNextStartedActivity().getComponent().getClassName());
		// a tab reloads page 1 in place of the rows (17)
		final AtomicInteger reloaded = changes((ListView) assess.findViewById(R.id.listview_default));
		assess.findViewById(R.id.tv_goodassess).performClick();
		Backend.await(() -> reloaded.get() == 1);
		assertEquals(2, rows(assess, R.id.listview_default));

		final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		assertEquals("我的订单", ((TextView) orders.findViewById(R.id.tv_title)).getText().toString());
		Backend.await(() -> rows(orders, R.id.listview_default) == 2);
		final AtomicInteger ordersReloaded = changes((ListView) orders.findViewById(R.id.listview_default));
		orders.findViewById(R.id.tv_daifk).performClick();
		Backend.await(() -> ordersReloaded.get() == 1);
		assertEquals(2, rows(orders, R.id.listview_default));

		final ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		assertEquals("购物车", ((TextView) cart.findViewById(R.id.tv_title)).getText().toString());
		Backend.await(() -> rows(cart, R.id.listview_licheng) == 2);
		assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_bottom).getVisibility());
	}

	@Test
	public void tabPagesKeepTheirOwnRepliesAndRetryAFailedPage() throws InterruptedException {
		// With setUp's copy this makes 12 listings. At 10 rows a page, page 2 holds 2 rows.
		cars(10);
		ActivityController<MerchantMainActivity> c = Robolectric.buildActivity(MerchantMainActivity.class).setup();
		final MerchantMainActivity a = c.get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
		// Moving to the second page makes the pager create its neighbours too, so the first three
		// lists all load.
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		final int[] ids = { R.id.listview_default, R.id.listview_time, R.id.listview_licheng };
		Backend.await(() -> rows(a, ids[0]) == 10 && rows(a, ids[1]) == 10 && rows(a, ids[2]) == 10);
		for (int i = 0; i < 2; i++) {
			final int id = ids[i];
			ListView l = (ListView) a.findViewById(id);
			// a pull-up while a pull-down runs: page 1 once, and the next pull-up adds page 2 (40, 57)
			final AtomicInteger n = changes(l);
			// Down and up together must give two change notifications and still 10 rows. The
			// pull-up made during a pull-down reloads page 1 instead of adding page 2.
			pull(tabs.getItem(i), l, true, true);
			Backend.await(() -> n.get() == 2);
			assertEquals(10, rows(a, id));
			pull(tabs.getItem(i), l, false, true);
			// 12 listings at 10 a page, so the next pull-up adds the 2 rows of page 2.
			Backend.await(() -> rows(a, id) == 12);
		}
		// 销量: a pull-up that fails is asked for again by the next one (50)
		ListView time = (ListView) a.findViewById(ids[1]);
		pull(tabs.getItem(1), time, true, false);
		Backend.await(() -> rows(a, ids[1]) == 10);
		// With the server stopped, the pull-up fails with the network toast. After restart, the
		// next pull-up must still add rows after the failed attempt.
		Backend.stop();
		pull(tabs.getItem(1), time, false, true);
		Backend.await(() -> "网络异常,请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		Backend.start();
		cars(11);
		pull(tabs.getItem(1), time, false, true);
		Backend.await(() -> rows(a, ids[1]) == 12);
		// leaving while failing pulls are on their way shows no toast and does not crash (56, 64, 68, and 价格)
		pager.setOffscreenPageLimit(3);
		Backend.await(() -> rows(a, R.id.listview_price) == 10);
		Backend.stop();
		ShadowToast.reset();
		final int[] all = { ids[0], ids[1], ids[2], R.id.listview_price };
		for (int i = 0; i < 4; i++)
			((PullToRefreshView.OnFooterRefreshListener) tabs.getItem(i)).onFooterRefresh((PullToRefreshView) a.findViewById(all[i]).getParent());
		c.pause().stop().destroy();
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
		// The looper runs repeatedly for 1.5 s of wall time, giving failing requests on other
		// threads time to post back. None of them may show a toast.
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20))
			ShadowLooper.idleMainLooper();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}
