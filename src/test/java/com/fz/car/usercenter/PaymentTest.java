/*
 * Tests paying an order: part of it with points on the points screen, then the remaining money on
 * the pay centre, whose billing request is read back through PayTools. Orders are created and
 * priced through the Backend's server, and row 0's pay button leads to PayByPointsActivity.
 * Results are checked against the user's Integral and against the order record. stored returns the
 * table's own object, so later reads of it see what the server has written since.
 */
package com.fz.car.usercenter;

import static com.fz.car.Backend.next;
import static com.fz.car.Backend.text;
import static com.fz.car.usercenter.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.PayTools;
import com.fz.car.Backend;
import com.fz.car.R;
import com.fz.car.chewudaili.CheWuDetailActivity;
import com.fz.car.entity.User;
import com.fz.car.services.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 7, paying: points first (支付中心一), then the rest through the billing stand-in (支付中心二). */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	static JSONObject stored(String table, User u) {
		JSONObject last = null;
		// When the user has several rows, the last one in table order is returned.
		for (JSONObject r : Backend.server().table(table)) if (r.getString("UserID").equals(uid(u))) last = r;
		return last;
	}

	/**
	 * Presses row 0's pay button, waits for the allowed-points label to load, then ticks the
	 * points box, returning the screen ready for a points entry.
	 */
	static PayByPointsActivity payButton(ListView lv) {
		row(lv, 0).findViewById(R.id.tv_pay).performClick();
		PayByPointsActivity pay = next((android.app.Activity) lv.getContext(), PayByPointsActivity.class);
		Backend.await(() -> text(pay, R.id.tv_canusepoints).startsWith("本次可使用车币"));
		pay.findViewById(R.id.check_box_points).performClick();
		return pay;
	}

	@Test
	public void insurancePaidPartlyWithPointsThenBillingAnswersUnpaid() {
		User u = signIn();
		OrdersTest.insurance(u);
		JSONObject order = stored("insurances", u);
		// Pricing the order makes it payable; the returned cost is the amount before points.
		double cost = Backend.server().dealInsurance(order.getIntValue("InsuranceApplyID"), "客服");
		double balance = Backend.server().user(u.getUserName()).getDoubleValue("Integral");
		MyInsuranceOrderActivity list = click(OrdersTest.mine(), R.id.ll_mybaodan, MyInsuranceOrderActivity.class);
		ListView lv = rows(list, 1);
		assertEquals("待支付", text(row(lv, 0), R.id.tv_pay_staus));
		PayByPointsActivity pay = payButton(lv);
		assertEquals("本次可使用车币" + balance, text(pay, R.id.tv_canusepoints));
		((EditText) pay.findViewById(R.id.et_usepoints)).setText("50");
		// 50 points give a discount of 5.0, ten points for each unit, so the money left must be
		// cost - 5.
		assertEquals("￥5.0", text(pay, R.id.tv_favorable));
		pay.findViewById(R.id.tv_topay).performClick();
		Ui.toast("订单已确认,未支付!");
		assertEquals(balance - 50, Backend.server().user(u.getUserName()).getDoubleValue("Integral"), 0.001);
		assertEquals(50, order.getDoubleValue("PayIntegral"), 0.001);
		double rest = order.getDoubleValue("PayMoney");
		assertEquals(cost - 5, rest, 0.001);

		PayCenterActivity center = next(pay, PayCenterActivity.class);
		Backend.await(() -> text(center, R.id.tv_paymoney).equals("￥" + rest));
		assertEquals(order.getString("OrderCode"), text(center, R.id.orderid));
		// The first attempt is refused with a choose-a-payment-method toast; only after the second
		// tv_pick click does tv_topay go on to billing.
		center.findViewById(R.id.tv_pick).performClick();
		center.findViewById(R.id.tv_topay).performClick();
		assertEquals("请选择支付方式!", ShadowToast.getTextOfLatestToast());
		center.findViewById(R.id.tv_pick).performClick();
		center.findViewById(R.id.tv_topay).performClick();
		Ui.toast("订单支付失败,未支付");
		assertTrue(center.isFinishing());
		// The billing request is the order code and the remaining amount joined by a comma.
		assertEquals(order.getString("OrderCode") + "," + rest, PayTools.lastRequest);
		// Billing answered unpaid, so IsPay stays 0.
		assertEquals(0, order.getIntValue("IsPay"));
		// After the refresh the order must still show as unpaid, with its pay button visible.
		java.util.concurrent.atomic.AtomicBoolean reloaded = Backend.changed(lv.getAdapter());
		list.onHeaderRefresh((com.fz.car.widget.PullToRefreshView) list.findViewById(R.id.ptrv_refresh));
		org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		Backend.await(reloaded::get);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("待支付", text(row(lv, 0), R.id.tv_pay_staus));
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.tv_pay).getVisibility());
	}

	@Test
	public void pointsAreCappedAndAPaidOrderIsNotChargedAgain() {
		User u = signIn();
		OrdersTest.service(u);
		JSONObject order = stored("applies", u);
		// The balance is set to 1000 so the cap on points, not the balance, limits this order.
		Backend.server().user(u.getUserName()).put("Integral", 1000.0);
		MyCarServiceActivity list = click(OrdersTest.mine(), R.id.ll_mychewu, MyCarServiceActivity.class);
		ListView lv = rows(list, 1);
		// points typed before the allowed amount has arrived are refused, not compared with an empty label
		row(lv, 0).findViewById(R.id.tv_pay).performClick();
		// Built with create() alone, so the allowed amount has not arrived when points are typed,
		// and the entry is cleared.
		PayByPointsActivity early = Robolectric.buildActivity(PayByPointsActivity.class, shadowOf(list).getNextStartedActivity()).create().get();
		early.findViewById(R.id.check_box_points).performClick();
		((EditText) early.findViewById(R.id.et_usepoints)).setText("10");
		assertEquals("", text(early, R.id.et_usepoints));
		PayByPointsActivity pay = payButton(lv);
		// ￥50 at 50%: at most 250 of the 1000 points
		assertEquals("本次可使用车币250.0", text(pay, R.id.tv_canusepoints));
		EditText points = (EditText) pay.findViewById(R.id.et_usepoints);
		// 300 is more than the 250 allowed, so the field is cleared and a toast says why.
		points.setText("300");
		assertEquals("", points.getText().toString());
		Ui.toast("输入无效,不能大于本次使用车币!");

		// The order is marked paid on the server before the pay button is pressed.
		Backend.server().notifyPaid(order.getString("OrderCode"));
		pay.findViewById(R.id.tv_topay).performClick();
		Ui.toast("订单已支付!");
		// no points taken (the 5 added are those the cash payment earns), and the detail offers no pay button (S11)
		assertEquals(1005.0, Backend.server().user(u.getUserName()).getDoubleValue("Integral"), 0.001);
		assertEquals(View.GONE, next(pay, CheWuDetailActivity.class).findViewById(R.id.tv_pay).getVisibility());
	}
}
