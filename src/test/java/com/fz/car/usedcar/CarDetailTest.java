/*
 * Runs the used-car detail flow against the Backend started before each test: facts and damage
 * lists, the photo gallery, the buy form and its refusals, and cleanup on leaving. Screen data
 * arrives asynchronously, so most checks wait with Backend.await before asserting. carousels()
 * finds the detail fragment's carousel threads by scanning every live thread's stack. That lets
 * the last test show those threads end once the screen is destroyed. The same test then replaces
 * the backend with a socket that accepts connections without replying, to check that loads failing
 * after destroy raise no toast.
 */
package com.fz.car.usedcar;

import static com.fz.car.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fz.car.Backend;
import com.fz.car.R;
import com.fz.car.usercenter.MyBuyLogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** J6-J10 of issue 11: a car's detail pages, its photo gallery and the purchase-intention form. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/**
	 * Passes the car id in the carid extra. Ids with no listing are allowed and lead to the
	 * load-failure toast.
	 */
	CarDeatilActivity open(String carId) {
		return Robolectric.buildActivity(CarDeatilActivity.class, new Intent().putExtra("carid", carId)).setup().get();
	}

	/** Threads waiting between two photo carousel turns. */
	static Set<Thread> carousels() {
		return carousels(CarBasicMsgFragment.class);
	}

	/** The threads sleeping in an inner class of that fragment: its carousel. */
	public static Set<Thread> carousels(Class<?> fragment) {
		Set<Thread> s = new HashSet<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			for (int i = 1; i < t.getValue().length; i++)
				if (t.getValue()[i].getClassName().startsWith(fragment.getName() + "$") && t.getValue()[i - 1].getMethodName().equals("sleep"))
					s.add(t.getKey());
		return s;
	}

	@Test
	public void detailShowsFactsRepairsAndDamageBySeverity() {
		final CarDeatilActivity a = open("1");
		// A non-empty price marks that the detail response has been bound to the screen.
		Backend.await(() -> text(a, R.id.tv_sale_price).length() > 0);
		assertEquals("￥7.8万元", text(a, R.id.tv_sale_price));
		assertEquals("李先生", text(a, R.id.relase_name));
		assertEquals("2013-06-18", text(a, R.id.car_buy_date));
		assertEquals("长沙市岳麓区", text(a, R.id.tv_Address));
		// the 登记 section opens on a tap
		a.findViewById(R.id.ll_car_dengji).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_car_dengji_mgs).getVisibility());
		final ListView repairs = (ListView) a.findViewById(R.id.listview_xiufu);
		Backend.await(() -> Screens.rows(repairs) == 2);
		// The trailing space is part of the text the adapter sets.
		assertEquals("重新喷漆 ", ((TextView) repairs.getAdapter().getView(0, null, repairs).findViewById(R.id.tv_require_type)).getText().toString());
		final ListView light = (ListView) a.findViewById(R.id.listview_l_injure);
		Backend.await(() -> Screens.rows(light) == 1);
		// rows() also gives 0 when the list has no adapter at all.
		assertEquals(0, Screens.rows((ListView) a.findViewById(R.id.listview_h_injure)));
		assertEquals("损伤位置:右后门", ((TextView) light.getAdapter().getView(0, null, light).findViewById(R.id.tv_injure_position)).getText().toString());
	}

	@Test
	public void photoTapOpensFullScreenGalleryThatLoadsThePhotos() {
		final CarDeatilActivity a = open("1");
		Backend.await(() -> a.findViewById(R.id.iv_image2) != null);
		a.findViewById(R.id.iv_image2).performClick();
		Intent g = shadowOf(a).getNextStartedActivity();
		assertEquals(GalleryUrlActivity.class.getName(), g.getComponent().getClassName());
		final GalleryUrlActivity gallery = Robolectric.buildActivity(GalleryUrlActivity.class, g).setup().get();
		// The tapped photo is the second of five, shown with 1-based counting.
		assertEquals("2/5", text(gallery, R.id.tv_inditor));
		final ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewer);
		// the page shows the photo fetched from its full URL (S4)
		Backend.await(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				ImageView v = (ImageView) pager.getChildAt(i);
				if (v.getDrawable() instanceof BitmapDrawable)
					return true;
			}
			return false;
		});
	}

	@Test
	public void buyFormRecordsTheIntention() {
		JSONObject u = Backend.signIn();
		final CarDeatilActivity a = open("1");
		Backend.await(() -> text(a, R.id.tv_sale_price).length() > 0);
		a.findViewById(R.id.tv_buy).performClick();
		Intent b = shadowOf(a).getNextStartedActivity();
		assertEquals("1", b.getStringExtra("CarID"));
		final BuyUsedCarActivity buy = Robolectric.buildActivity(BuyUsedCarActivity.class, b).setup().get();
		buy.findViewById(R.id.tv_submit).performClick();
		// Read without waiting: the empty-name check runs synchronously on the click.
		assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) buy.findViewById(R.id.et_name)).setText("王五");
		((EditText) buy.findViewById(R.id.et_tel)).setText("13800001111");
		buy.findViewById(R.id.tv_submit).performClick();
		// The submit is asynchronous, and the screen finishing is the sign that the server
		// accepted it.
		Backend.await(() -> buy.isFinishing());
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		JSONObject stored = null;
		// Keeps the last purchase row whose buyer is this user.
		for (JSONObject p : Backend.server().table("purchases"))
			if (p.getString("PurchaseUserID").equals(u.getString("UserID")))
				stored = p;
		assertEquals("王五", stored.getString("ContactsName"));
		assertEquals("13800001111", stored.getString("ContactsMobile"));
		assertEquals(1, stored.getIntValue("CarID"));
		// 我的求购 lists it
		final MyBuyLogActivity log = Robolectric.buildActivity(MyBuyLogActivity.class).setup().get();
		final ListView rows = (ListView) log.findViewById(R.id.listview);
		Backend.await(() -> Screens.rows(rows) == 1);
		// The buy-log row uses the tv_car_year view to show the contact phone.
		assertEquals("联系电话13800001111",
				((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_car_year)).getText().toString());
	}

	@Test
	public void buyingOwnCarOrUnknownCarIsRefused() {
		JSONObject u = Backend.signIn();
		// Appends one listing priced 9.9 and owned by this user, so the table's last row is that
		// user's car.
		Screens.addCars(u.get("UserID"), 9.9);
		JSONObject own = Backend.server().table("usedcars").get(Backend.server().table("usedcars").size() - 1);
		final BuyUsedCarActivity buy = Robolectric.buildActivity(BuyUsedCarActivity.class,
				new Intent().putExtra("CarID", own.getString("CarID"))).setup().get();
		((EditText) buy.findViewById(R.id.et_name)).setText("王五");
		((EditText) buy.findViewById(R.id.et_tel)).setText("1380000");
		// A seven-digit number fails the phone-format check before any ownership check.
		buy.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
		((EditText) buy.findViewById(R.id.et_tel)).setText("13800001111");
		buy.findViewById(R.id.tv_submit).performClick();
		Backend.await(() -> "不能购买自己发布的车辆".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal leaves the form open.
		assertTrue(!buy.isFinishing());
		open("9999");
		Backend.await(() -> "获取数据失败!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void leavingEndsTheCarouselAndShowsNoLateToast() throws Exception {
		// a car with 5 photos turns its carousel until the screen is gone (34)
		final Set<Thread> others = carousels();
		ActivityController<CarDeatilActivity> c = Robolectric.buildActivity(CarDeatilActivity.class, new Intent().putExtra("carid", "1")).setup();
		// Waits until a carousel thread appears that was not there before.
		Backend.await(() -> !others.containsAll(carousels()));
		final Set<Thread> mine = carousels();
		mine.removeAll(others);
		c.pause().stop().destroy();
		// Every new carousel thread must exit after destroy; one still sleeping would keep turning
		// the photos.
		Backend.await(() -> { for (Thread t : mine) if (t.isAlive()) return false; return true; });
		// loads that fail after the screen is gone show nothing and do not crash (22, 51)
		Backend.stop();
		final List<Socket> calls = new CopyOnWriteArrayList<Socket>();
		// Binding the stopped backend's port means the screen's requests connect but get no reply.
		final ServerSocket held = new ServerSocket(Backend.PORT);
		new Thread(() -> { try { while (true) calls.add(held.accept()); } catch (java.io.IOException e) { } }).start();
		c = Robolectric.buildActivity(CarDeatilActivity.class, new Intent().putExtra("carid", "1")).setup();
		// Waits up to 10 s for at least three connections, so several loads are in flight when the
		// screen is destroyed.
		for (long end = System.currentTimeMillis() + 10000; calls.size() < 3 && System.currentTimeMillis() < end; Thread.sleep(20));
		c.pause().stop().destroy();
		// Closing the server and every accepted socket only after destroy makes those in-flight
		// loads fail with no screen present.
		held.close();
		for (Socket s : calls)
			s.close();
		// Runs the main looper for 1.5 s, so any failure callbacks posted to it run before the
		// no-toast check.
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20))
			ShadowLooper.idleMainLooper();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}
