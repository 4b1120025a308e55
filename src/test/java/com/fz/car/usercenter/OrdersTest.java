/*
 * Tests the user's order lists reached from the mine screen: insurance, car service, loans, posted
 * used cars and purchase intentions. Records are created by calling the Backend's endpoints
 * directly, and each list is opened by clicking its row on a freshly built MineActivity. Results
 * are checked on screen and by counting the user's rows in the server tables. Most tests create
 * eleven records, so page one shows 10 rows and a pull-up appends the eleventh. A cancel goes
 * through the shared confirm dialog, after which the table must be one row shorter.
 */
package com.fz.car.usercenter;

import static com.fz.car.Backend.next;
import static com.fz.car.Backend.text;
import static com.fz.car.usercenter.Orders.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.MyApplication;
import com.fz.car.Backend;
import com.fz.car.MineActivity;
import com.fz.car.R;
import com.fz.car.chewudaili.CheWuDetailActivity;
import com.fz.car.entity.User;
import com.fz.car.services.Ui;
import com.fz.car.usedcar.CarDeatilActivity;
import com.fz.car.usedcar.CarDetailTest;
import com.fz.car.widget.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Issue 7: the user's order lists, their detail screens and cancelling, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * Builds a fully set-up MineActivity on each call.
	 */
	static MineActivity mine() {
		return Robolectric.buildActivity(MineActivity.class).setup().get();
	}

	static void insurance(User u) {
		// Creates one insurance application for u; the license plate is what the detail screen is
		// checked against.
		Backend.call("insurance/insurance.ashx?action=subpicc", "userid", uid(u), "people", "张三", "mobile", "13800000000",
				"license", "湘A12345", "buyprice", "15", "isnew", "1");
	}

	static void service(User u) {
		Backend.call("car/car.ashx?action=busservicesapply", "UserID", uid(u), "ServiceID", "4", "ContactsName", "张三",
				"ContactsMobile", "13800000000");
	}

	static int count(String table, String key, User u) {
		int n = 0;
		// getString turns a stored number into text, so the string comparison with uid(u) matches
		// whether the id was stored as a number or a string.
		for (JSONObject r : Backend.server().table(table)) if (r.getString(key).equals(uid(u))) n++;
		return n;
	}

	@Test
	public void listsShowTheirEmptyText() {
		User u = signIn();
		MineActivity mine = mine();
		int[] rows = {R.id.ll_mybaodan, R.id.ll_mychewu, R.id.ll_myfinance, R.id.ll_myusecar, R.id.ll_mybuylog};
		Class<?>[] to = {MyInsuranceOrderActivity.class, MyCarServiceActivity.class, MyFinanceLoanActivity.class, MyUseCarActivity.class,
				MyBuyLogActivity.class};
		// Expected no-data texts, kept parallel to rows and to.
		String[] empty = {"亲,您还没办理过车保,\n快去办理车保业务吧!", "您还没办理过车务,\n快去办理车务吧!", "亲,您还没办理过金融贷款!",
				"亲,您还没发布过二手车哦,\n点击右上角按钮去发布您的二手车信息吧!", "亲,您还没购买过二手车哦!"};
		for (int i = 0; i < rows.length; i++) {
			// asSubclass gives click an Activity class, so each screen is returned as a plain
			// Activity.
			android.app.Activity list = click(mine, rows[i], to[i].asSubclass(android.app.Activity.class));
			Backend.await(() -> list.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
			assertEquals(empty[i], text(list, R.id.tv_nodata_tishi));
		}
		// an order arrives and the empty list is pulled down: the empty text goes
		MyCarServiceActivity cs = click(mine, R.id.ll_mychewu, MyCarServiceActivity.class);
		Backend.await(() -> cs.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
		// The order is created after the empty screen has loaded; the header refresh and two
		// seconds of looper time must then show its one row and hide the no-data view.
		service(u);
		cs.onHeaderRefresh((PullToRefreshView) cs.findViewById(R.id.ptrv_refresh));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		rows(cs, 1);
		assertEquals(View.GONE, cs.findViewById(R.id.ll_nodata).getVisibility());
	}

	@Test
	public void insuranceOrdersListPageOpenAndCancel() {
		User u = signIn();
		// Eleven orders: 10 rows on page one and 1 after the pull-up.
		for (int i = 0; i < 11; i++) insurance(u);
		MyInsuranceOrderActivity list = click(mine(), R.id.ll_mybaodan, MyInsuranceOrderActivity.class);
		ListView lv = rows(list, 10);
		more(list);
		rows(list, 11);
		assertEquals("申请人:张三", text(row(lv, 0), R.id.tv_order_id));
		assertEquals("处理中", text(row(lv, 0), R.id.tv_pay_staus));
		open(lv, 0);
		MyInsuranceOrderDelActivity del = next(list, MyInsuranceOrderDelActivity.class);
		assertEquals("处理中", text(del, R.id.tv_order_status));
		assertEquals("湘A12345", text(del, R.id.tv_car_num));
		del.findViewById(R.id.tv_cancle).performClick();
		confirmCancel();
		Ui.toast("撤销成功!");
		// Eleven created less the one cancelled leaves 10.
		assertEquals(10, count("insurances", "UserID", u));
		// back on the list from the detail: page 1 again
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(list, "onRestart");
		rows(list, 10);
	}

	@Test
	public void carServiceOrdersListPageOpenAndCancel() {
		User u = signIn();
		for (int i = 0; i < 11; i++) service(u);
		MyCarServiceActivity list = click(mine(), R.id.ll_mychewu, MyCarServiceActivity.class);
		ListView lv = rows(list, 10);
		more(list);
		rows(list, 11);
		assertEquals("项目:违章处理", text(row(lv, 0), R.id.tv_type));
		assertEquals("待支付", text(row(lv, 0), R.id.tv_pay_staus));
		open(lv, 0);
		CheWuDetailActivity del = next(list, CheWuDetailActivity.class);
		del.findViewById(R.id.tv_cancle).performClick();
		confirmCancel();
		Ui.toast("撤销成功!");
		assertEquals(10, count("applies", "UserID", u));
	}

	@Test
	public void loansListPageOpenAndCancel() {
		User u = signIn();
		for (int i = 0; i < 11; i++)
			Backend.call("loan/loan.ashx?action=loan", "userid", uid(u), "company", "3", "loanmoney", "5", "people", "李四", "mobile", "13800000001");
		MyFinanceLoanActivity list = click(mine(), R.id.ll_myfinance, MyFinanceLoanActivity.class);
		ListView lv = rows(list, 10);
		more(list);
		rows(list, 11);
		assertEquals("申请人:李四", text(row(lv, 0), R.id.tv_carname));
		open(lv, 0);
		MyFinanceApplyDelActivity del = next(list, MyFinanceApplyDelActivity.class);
		assertEquals("李四", text(del, R.id.tv_contact_name));
		assertEquals("未处理", text(del, R.id.tv_car_enginer));
		// Here the cancel comes from the list row's own button instead of the detail screen, and
		// the list must then reload to 10 rows.
		row(lv, 0).findViewById(R.id.tv_cancle).performClick();
		confirmCancel();
		Ui.toast("撤销成功!");
		assertEquals(10, count("loans", "UserID", u));
		rows(list, 10);
	}

	@Test
	public void myUsedCarListOpenAndWithdraw() {
		User u = signIn();
		Backend.call("car/car.ashx?action=addusedcar", "UserID", uid(u), "CarBrandID", "1", "CarVersion", "111", "CarName", "朗逸",
				"Price", "6.5", "ContactsMobile", "13800000002", "ContactsName", "王五", "BuyCarDate", "2014年5月1日");
		MyUseCarActivity list = click(mine(), R.id.ll_myusecar, MyUseCarActivity.class);
		ListView lv = rows(list, 1);
		assertEquals(View.VISIBLE, list.findViewById(R.id.iv_add).getVisibility());
		assertEquals("￥6.5万", text(row(lv, 0), R.id.tv_car_saleprice));
		String info = text(row(lv, 0), R.id.tv_information);
		// The row's item area opens the detail screen, whose information text must come to match
		// the row's.
		row(lv, 0).findViewById(R.id.ll_item).performClick();
		MyUsedCarDeatilActivity car = next(list, MyUsedCarDeatilActivity.class);
		Backend.await(() -> info.equals(text(car, R.id.tv_Information)));
		row(lv, 0).findViewById(R.id.tv_cancle).performClick();
		confirmCancel();
		Ui.toast("撤销成功!");
		// With its only car withdrawn, the user owns no cars, the no-data view shows, and the
		// app's posted-car counter is back at 0.
		assertEquals(0, count("usedcars", "UserID", u));
		Backend.await(() -> list.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
		assertEquals(0, MyApplication.usercarcount);
	}

	@Test
	public void purchaseIntentionsListPageOpenAndWithdraw() {
		User u = signIn();
		// usercarcount is a static on MyApplication, so it is reset here before purchase logs are
		// added, which must leave it at 0.
		MyApplication.usercarcount = 0;
		for (int i = 0; i < 11; i++)
			Backend.call("car/car.ashx?action=addusedcarpurchaselog", "UserID", uid(u), "CarID", "1", "ContactsName", "赵六",
					"ContactsMobile", "13800000003");
		MyBuyLogActivity list = click(mine(), R.id.ll_mybuylog, MyBuyLogActivity.class);
		ListView lv = rows(list, 10);
		more(list);
		rows(list, 11);
		// the phone has its own line (S5); the posted-car count is not touched (S4)
		assertEquals("联系电话13800000003", text(row(lv, 0), R.id.tv_car_year));
		assertEquals("处理状态:未处理", text(row(lv, 0), R.id.tv_car_saleprice));
		assertEquals(0, MyApplication.usercarcount);
		open(lv, 0);
		MyBuyCarLogDelActivity del = next(list, MyBuyCarLogDelActivity.class);
		assertEquals("赵六", text(del, R.id.tv_insurance_type));
		del.findViewById(R.id.tv_scan).performClick();
		// The scan button opens the car detail for carid "1", the CarID the logs were made with.
		assertEquals("1", next(del, CarDeatilActivity.class).getIntent().getStringExtra("carid"));
		row(lv, 0).findViewById(R.id.tv_cancle).performClick();
		confirmCancel();
		Ui.toast("撤销成功!");
		// Purchase records are keyed by PurchaseUserID, not UserID.
		assertEquals(10, count("purchases", "PurchaseUserID", u));
		// back on the list with its rows shown, scrolled at once: it was emptied and told so, then page 1 comes again
		rows(list, 10);
		ReflectionHelpers.callInstanceMethod(list, "onRestart");
		// Scrolling straight after onRestart makes the list read the adapter while the reload is
		// under way.
		lv.scrollListBy(lv.getHeight());
		rows(list, 10);
	}

	@Test
	public void usedCarDetailLeftBeforeItsReply() throws Exception {
		signIn();
		// a car with 5 photos turns its carousel until the screen is gone
		final Set<Thread> others = CarDetailTest.carousels(MyUsedCarBasicMsgFragment.class);
		ActivityController<MyUsedCarDeatilActivity> shown = Robolectric.buildActivity(MyUsedCarDeatilActivity.class,
				new Intent().putExtra("carid", "1")).setup();
		Backend.await(() -> !others.containsAll(CarDetailTest.carousels(MyUsedCarBasicMsgFragment.class)));
		final Set<Thread> mine = CarDetailTest.carousels(MyUsedCarBasicMsgFragment.class);
		// mine keeps only the threads that are new, and after destroy every one of them must end.
		mine.removeAll(others);
		shown.pause().stop().destroy();
		Backend.await(() -> { for (Thread t : mine) if (t.isAlive()) return false; return true; });
		// Car 999999 is one the Backend does not hold; the screen is only created and started,
		// then stopped and destroyed at once, so the reply lands on a fragment without a screen.
		ActivityController<MyUsedCarDeatilActivity> c = Robolectric.buildActivity(MyUsedCarDeatilActivity.class,
				new Intent().putExtra("carid", "999999")).create().start();
		MyUsedCarBasicMsgFragment f = (MyUsedCarBasicMsgFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
		c.stop().destroy();
		// the stand-in's "no such car" reaches a fragment whose screen is gone
		Backend.await(() -> f.result.get("status") != null);
		// The sleep and the idle let any work that the reply posted to the main thread run inside
		// the test.
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void cancellingAnotherUsersRecordIsRefused() {
		User a = signIn();
		insurance(a);
		MyInsuranceOrderActivity list = click(mine(), R.id.ll_mybaodan, MyInsuranceOrderActivity.class);
		open(rows(list, 1), 0);
		MyInsuranceOrderDelActivity del = next(list, MyInsuranceOrderDelActivity.class);
		// another user is signed in when the cancel is sent: the stand-in refuses it
		signIn();
		del.findViewById(R.id.tv_cancle).performClick();
		confirmCancel();
		Ui.toast("撤销失败,请稍后重试!");
		assertEquals(1, count("insurances", "UserID", a));
	}
}
