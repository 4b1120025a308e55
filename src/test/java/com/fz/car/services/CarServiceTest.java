/*
 * Covers the car-service agency screens: the service list, a service's detail page, an office's
 * self-service guide, booking, paying and cancelling. The helpers wait for list adapters and
 * WebView content before reading them, because these screens fill asynchronously. Every test
 * reaches the list through home(), and office() continues from list row 1 to an office page.
 * Booking tests look up the created order by user id in the server's applies table and compare it
 * with the detail screen.
 */
package com.fz.car.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.fz.car.Backend;
import com.fz.car.HomeActivity;
import com.fz.car.R;
import com.fz.car.chewudaili.CheWuDetailActivity;
import com.fz.car.chewudaili.CheWuMainActivity;
import com.fz.car.chewudaili.CheWuSActivity;
import com.fz.car.chewudaili.CheWuServiceDelActivity;
import com.fz.car.chewudaili.CheWuYuYueActivity;
import com.fz.car.chewudaili.CheWuZBActivity;
import com.fz.car.usercenter.MyCarServiceActivity;
import com.fz.car.usercenter.PayByPointsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 10, J12-J16: the car-service agency. Seed services: row 0 "新车上牌", row 1 "车辆年审" (offices 1, 2). */
@RunWith(RobolectricTestRunner.class)
public class CarServiceTest {

	/**
	 * Waits until the adapter exists and has more than i rows. It then builds row i with a null
	 * convertView, so the caller gets a fresh view outside the list's own recycling.
	 */
	private static View row(AbsListView l, int i) {
		Backend.await(() -> l.getAdapter() != null && l.getAdapter().getCount() > i);
		return l.getAdapter().getView(i, null, l);
	}

	private static void clickRow(AbsListView l, int i) {
		// Passes position i and always 0 as the item id.
		l.performItemClick(row(l, i), i, 0);
	}

	private static String html(Activity a) {
		WebView w = a.findViewById(R.id.webview);
		// Waits until the shadow has recorded a loadDataWithBaseURL call, then returns the HTML
		// string that was passed to it.
		Backend.await(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
		return shadowOf(w).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Builds a new HomeActivity each time. The title assertion makes a wrong icon fail here rather
	 * than later.
	 */
	private static CheWuMainActivity home() {
		HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Ui.click(h, R.id.iv_chewudaili);
		CheWuMainActivity m = Backend.next(h, CheWuMainActivity.class);
		assertEquals("车务代理", Backend.text(m, R.id.tv_title));
		return m;
	}

	@Test
	public void browsesServicesAndReadsDetails() {
		Backend.signIn();
		CheWuMainActivity m = home();
		// texts() joins every TextView in the row, so the name and the price can be checked in one
		// string.
		String r = Ui.texts(row(m.findViewById(R.id.listview), 1));
		assertTrue(r, r.contains("车辆年审") && r.contains("￥200"));
		clickRow(m.findViewById(R.id.listview), 1);
		CheWuServiceDelActivity d = Backend.next(m, CheWuServiceDelActivity.class);
		assertEquals("车辆年审介绍", Backend.text(d, R.id.service_name));
		assertTrue(html(d).contains("上线检测"));
	}

	/** A recycled row bound to a service with no image shows the placeholder (grey), not the last row's image. */
	@Test
	public void serviceWithoutImageShowsThePlaceholder() {
		// Mutates the shared seed row in place, and the finally block restores it so later tests
		// see the original image value.
		JSONObject svc = Backend.server().table("services").get(1);
		String img = svc.getString("ServiceImage");
		svc.put("ServiceImage", "");
		try {
			Backend.signIn();
			AbsListView lv = home().findViewById(R.id.listview);
			View r = row(lv, 0);
			ImageView iv = r.findViewById(R.id.iv_logo);
			// First waits for row 0's own image to load, so the view about to be recycled holds a
			// real bitmap.
			Backend.await(() -> iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF8E44AD);
			// Rebinding row 1 into row 0's view imitates list recycling. The top-left pixel must
			// then be the placeholder colour, which proves the adapter replaces the previous
			// image.
			lv.getAdapter().getView(1, r, lv);
			assertEquals(0xFFDDDDDD, ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(0, 0));
		} finally {
			svc.put("ServiceImage", img);
		}
	}

	/** From a service row's 自办流程: its offices, one's guide, its call button; then its 预约 button. */
	private CheWuZBActivity office() {
		CheWuMainActivity m = home();
		// Presses the self-service button inside the row view rather than clicking the row itself.
		row(m.findViewById(R.id.listview), 1).findViewById(R.id.tv_zblc).performClick();
		CheWuSActivity s = Backend.next(m, CheWuSActivity.class);
		// Grid row 1 is the second office. Its name is checked before clicking, so a change in
		// order shows up as a clear failure.
		assertEquals("长沙市车管所雨花分所", Ui.texts(row(s.findViewById(R.id.gridview), 1)).trim());
		clickRow(s.findViewById(R.id.gridview), 1);
		return Backend.next(s, CheWuZBActivity.class);
	}

	@Test
	public void readsAnOfficesProcedureAndDials() {
		Backend.signIn();
		CheWuZBActivity z = office();
		assertEquals("长沙市车管所雨花分所", Backend.text(z, R.id.tv_name));
		assertTrue(html(z).contains("检测线"));
		assertEquals("车务办理咨询热线:07318800002", Backend.text(z, R.id.tv_tel));
		Ui.click(z, R.id.iv_tel);
		Intent dial = shadowOf(z).getNextStartedActivity();
		// Checks only that the number appears in the intent's data URI, not the scheme or the
		// action.
		assertTrue(dial.getData().toString(), dial.getData().toString().contains("07318800002"));
	}

	/**
	 * Fills the fields in the order the form validates them. With plate false the plate fields
	 * stay untouched: bookingFormChecks uses this to reach the plate error, and the new-plate
	 * service needs it because its plate row is hidden.
	 */
	private static void fillBooking(CheWuYuYueActivity y, boolean plate) {
		Backend.type(y, R.id.et_name, "张三");
		Backend.type(y, R.id.et_tel, "13800138000");
		Ui.pick(y, R.id.et_pick_car_class);
		Ui.click(y, R.id.tv_yuyuedate);
		DatePickerDialog dd = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month argument 2 shows on the form as month 3.
		dd.updateDate(2015, 2, 5);
		// Only the positive button delivers the date to the form's listener; updateDate alone only
		// moves the picker.
		dd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The time-of-day popup reuses the lv_province list id, and row 0 is the first period.
		Ui.popPick(y, R.id.tv_yuyuetimepart, R.id.lv_province, 0);
		if (plate) {
			Ui.popPick(y, R.id.car_num_head, R.id.lv_province, 0);
			Backend.type(y, R.id.car_num_back, "A12345");
		}
	}

	/**
	 * Returns the first booking for this user, or null. The cancel test relies on null meaning the
	 * row was removed.
	 */
	private static JSONObject apply(String userId) {
		for (JSONObject a : Backend.server().table("applies"))
			if (userId.equals(a.getString("UserID"))) return a;
		return null;
	}

	@Test
	public void booksAtAnOfficeThenCancels() {
		JSONObject u = Backend.signIn();
		CheWuZBActivity z = office();
		Ui.click(z, R.id.tv_yuyue);
		CheWuYuYueActivity y = Backend.next(z, CheWuYuYueActivity.class);
		fillBooking(y, true);
		assertEquals("2015年3月5日", Backend.text(y, R.id.tv_yuyuedate));
		assertEquals("上午", Backend.text(y, R.id.tv_yuyuetimepart));
		Ui.click(y, R.id.tv_yuyue);
		Ui.toast("提交成功!");
		CheWuDetailActivity d = Backend.next(y, CheWuDetailActivity.class);
		JSONObject a = apply(u.getString("UserID"));
		assertEquals(a.getString("OrderCode"), Backend.text(d, R.id.tv_orderid));
		// The shown amount is the currency sign followed by Double's toString, for example ￥190.0,
		// not a formatted price.
		assertEquals("￥" + a.getDouble("ServicePrice"), Backend.text(d, R.id.tv_pay_money));
		// The stored price for this booking differs from the ￥200 shown in the list, and the test
		// pins the stored value.
		assertEquals(190, a.getDoubleValue("ServicePrice"), 0.001);
		assertEquals(Backend.text(y, R.id.car_num_head) + "A12345", Backend.text(d, R.id.tv_car_num));
		// it is listed in 我的车务
		MyCarServiceActivity mine = Robolectric.buildActivity(MyCarServiceActivity.class).setup().get();
		// Row 0 of the user's service list must carry this order's code and the unpaid status
		// text.
		String r = Ui.texts(row(mine.findViewById(R.id.listview), 0));
		assertTrue(r, r.contains(a.getString("OrderCode")) && r.contains("待支付"));
		// cancel: confirm dialog, then gone from the stand-in
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_cancle).getVisibility());
		Ui.click(d, R.id.tv_cancle);
		((Button) ShadowDialog.getLatestDialog().findViewById(R.id.button1)).performClick();
		Ui.toast("撤销成功!");
		// After the user confirms, the booking row is removed from the server table, not merely
		// marked as cancelled.
		assertNull(apply(u.getString("UserID")));
	}

	@Test
	public void newCarPlateNeedsNoPlateAndPays() {
		JSONObject u = Backend.signIn();
		CheWuMainActivity m = home();
		row(m.findViewById(R.id.listview), 0).findViewById(R.id.tv_yuyue).performClick();
		CheWuYuYueActivity y = Backend.next(m, CheWuYuYueActivity.class);
		// The new-plate service hides the plate row from the start, which is why fillBooking is
		// told to skip the plate.
		assertEquals(View.GONE, y.findViewById(R.id.ll_carnum).getVisibility());
		fillBooking(y, false);
		Ui.click(y, R.id.tv_yuyue);
		Ui.toast("提交成功!");
		CheWuDetailActivity d = Backend.next(y, CheWuDetailActivity.class);
		assertEquals("新车上牌", Backend.text(d, R.id.tv_type));
		assertEquals(300, apply(u.getString("UserID")).getDoubleValue("ServicePrice"), 0.001);
		// Pays the fresh order through the points page.
		Ui.click(d, R.id.tv_pay);
		// no money or points due on a fresh order: the points payment page, for a car-service order (type 1)
		Intent pay = shadowOf(d).getNextStartedActivity();
		assertEquals(PayByPointsActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(1, pay.getIntExtra("type", 0));
		assertEquals(Backend.text(d, R.id.tv_orderid), pay.getStringExtra("ordercode"));
		// Opening the payment page finishes the detail screen, but the order stays unpaid until a
		// payment is made.
		assertTrue(d.isFinishing());
		assertFalse(apply(u.getString("UserID")).getBooleanValue("IsPay"));
	}

	@Test
	public void bookingFormChecks() {
		Backend.signIn();
		CheWuMainActivity m = home();
		row(m.findViewById(R.id.listview), 1).findViewById(R.id.tv_yuyue).performClick();
		CheWuYuYueActivity y = Backend.next(m, CheWuYuYueActivity.class);
		// Each submit shows only the first failing check. Fields are therefore filled one at a
		// time to step through contact, phone, date and finally plate.
		Ui.click(y, R.id.tv_yuyue);
		Ui.toast("联系人不能为空!");
		Backend.type(y, R.id.et_name, "张三");
		Ui.click(y, R.id.tv_yuyue);
		Ui.toast("联系电话不能为空!");
		Backend.type(y, R.id.et_tel, "13800138000");
		Ui.pick(y, R.id.et_pick_car_class);
		Ui.click(y, R.id.tv_yuyue);
		Ui.toast("请选择预约日期!");
		fillBooking(y, false);
		Ui.click(y, R.id.tv_yuyue);
		Ui.toast("车牌号不能为空!");
		assertNotNull(y.findViewById(R.id.ll_carnum));
	}
}
