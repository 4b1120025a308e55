package com.fz.car.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fz.car.Backend;
import com.fz.car.R;
import com.fz.car.usedcar.CarDeatilActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J11-J15 of issue 11: the mall tab, its filter popup and the reviews, orders and cart screens. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

	@Before
	public void setUp() {
		Backend.stop();
		Backend.start();
		// a second, cheaper listing (a copy of the seeded one)
		synchronized (Backend.server()) {
			java.util.List<JSONObject> cars = Backend.server().table("usedcars");
			cars.add(((JSONObject) cars.get(0).clone()).fluentPut("CarID", 2).fluentPut("Price", 3.5));
		}
	}

	static int rows(Activity a, int id) {
		ListView l = (ListView) a.findViewById(id);
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
	}

	static String price(ListView l, int row) {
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
		assertEquals(String.valueOf(Backend.call("car/car.ashx?action=getusedcarlist", "SortBy", "0", "Page", "1")
				.getJSONArray("data").getJSONObject(0).getIntValue("CarID")), next.getStringExtra("carid"));
		// the 价格 tab lists by price, cheapest first (S2)
		strip.getChildAt(3).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(3, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		Backend.await(() -> rows(a, R.id.listview_price) == 2);
		ListView byPrice = (ListView) a.findViewById(R.id.listview_price);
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

		final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		assertEquals("我的订单", ((TextView) orders.findViewById(R.id.tv_title)).getText().toString());
		Backend.await(() -> rows(orders, R.id.listview_default) == 2);

		final ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		assertEquals("购物车", ((TextView) cart.findViewById(R.id.tv_title)).getText().toString());
		Backend.await(() -> rows(cart, R.id.listview_licheng) == 2);
		assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_bottom).getVisibility());
	}
}
