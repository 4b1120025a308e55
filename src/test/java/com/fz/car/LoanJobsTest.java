/*
 * Walks the loan flow against the Backend stub server: each test signs a user in and opens the
 * finance list, then goes from the first company's row to its consult page, the loan calculator
 * and the application form. Each screen is reached by clicking in the previous one and taking the
 * opened activity with next, so every step depends on the click before it. Views filled from the
 * network are polled with Backend.await rather than asserted at once. The server's tables and a
 * private counter are read back to confirm what was stored.
 */
package com.fz.car;

import static com.fz.car.Backend.next;
import static com.fz.car.Backend.signIn;
import static com.fz.car.Backend.text;
import static com.fz.car.Backend.type;
import static com.fz.car.MoneyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fz.car.finance.FinanceConsultActivity;
import com.fz.car.finance.FinanceLoanActivity;
import com.fz.car.finance.FinanceMainActivity;
import com.fz.car.finance.LoanCountActivity;
import com.fz.car.services.Ui;
import com.fz.car.usercenter.MyFinanceApplyDelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** Issue 9, loans: companies and consulting, the loan computation (with its checks), the loan application, tab bar. */
@RunWith(RobolectricTestRunner.class)
public class LoanJobsTest {

	JSONObject user;
	FinanceMainActivity main;

	/**
	 * Order matters here: the server must run and a user must be signed in before
	 * FinanceMainActivity is built, because its list is filled from the server after setup, which
	 * consult() waits for.
	 */
	@Before
	public void setUp() {
		Backend.start();
		user = signIn();
		main = Robolectric.buildActivity(FinanceMainActivity.class).setup().get();
	}

	/**
	 * Reads StubServer's private "scans" counter by reflection; the consult test expects it to
	 * rise by exactly one when a consult page opens.
	 */
	static int scans() throws Exception {
		Field f = StubServer.class.getDeclaredField("scans");
		f.setAccessible(true);
		return f.getInt(Backend.server());
	}

	/** From the list to the first company's consult page. */
	FinanceConsultActivity consult() {
		ListView lv = (ListView) main.findViewById(R.id.listview);
		// Waits for the two companies the server returns; row 0 is then built straight from the
		// adapter rather than taken from the ListView's children.
		Backend.await(() -> lv.getAdapter().getCount() == 2);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("湘江汽车金融", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("咨询", ((TextView) row.findViewById(R.id.tv_shenbao)).getText().toString());
		row.findViewById(R.id.tv_shenbao).performClick();
		return next(main, FinanceConsultActivity.class);
	}

	@Test
	public void consultCompanyCountsTheViewAndDials() throws Exception {
		// The count is taken before the page opens, so the check below expects exactly one
		// increment for one consult view.
		int before = scans();
		FinanceConsultActivity c = consult();
		assertEquals("贷款咨询热线:13807310003", text(c, R.id.tv_tel));
		// the brief's image is made absolute once
		assertTrue(shadowOf((android.webkit.WebView) c.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data
				.contains("src=\"http://manage.autoportal.example/Upload/Images/Article/guide.png\""));
		// The counter changes on the server's side, so it is polled; a reflection failure is
		// rethrown as AssertionError because the lambda cannot throw checked exceptions.
		Backend.await(() -> {
			try {
				return scans() == before + 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		c.findViewById(R.id.tv_tel).performClick();
		// Tapping the number starts an intent whose data is a tel: URI carrying the same digits.
		assertEquals("tel:13807310003", shadowOf(c).getNextStartedActivity().getData().toString());
		// a company with no number: the label ends at the colon and a tap asks for one
		FinanceConsultActivity none = Robolectric.buildActivity(FinanceConsultActivity.class, new Intent().putExtra("tel", (String) null)).setup().get();
		assertEquals("贷款咨询热线:", text(none, R.id.tv_tel));
		none.findViewById(R.id.tv_tel).performClick();
		assertEquals("电话号码不能为空!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void computeLoanByPriceOrAmountWithItsChecks() {
		consult().findViewById(R.id.tv_jsq).performClick();
		LoanCountActivity l = next(FinanceConsultActivity._this, LoanCountActivity.class);
		// The default rate and a three-year term arrive from the server, so the rate is awaited
		// before any input.
		Backend.await(() -> "6.15".equals(text(l, R.id.tv_loan_roate)));
		assertEquals("3", text(l, R.id.tv_loan_year));

		type(l, R.id.et_total_price, "100000");
		l.findViewById(R.id.tv_count).performClick();
		// With a price but no ratio the ratio message comes first; the rate messages below only
		// appear once a ratio is chosen.
		assertEquals("请选择按揭成数!", ShadowToast.getTextOfLatestToast());
		// Ui.popPick picks row 0 of the popup list behind tv_loan_ratio, which sets the ratio to
		// 7.
		Ui.popPick(l, R.id.tv_loan_ratio, R.id.lv_province, 0);
		assertEquals("7", text(l, R.id.tv_loan_ratio));
		type(l, R.id.tv_loan_roate, "");
		l.findViewById(R.id.tv_count).performClick();
		assertEquals("请选择或填写利率!", ShadowToast.getTextOfLatestToast());
		type(l, R.id.tv_loan_roate, ".");
		l.findViewById(R.id.tv_count).performClick();
		assertEquals("利率有误,请重新填写或选择!", ShadowToast.getTextOfLatestToast());
		type(l, R.id.tv_loan_roate, "6.15");
		l.findViewById(R.id.tv_count).performClick();
		Backend.await(() -> shown(l, R.id.ll_count_result));
		// Worked numbers: price 100000 at ratio 7 gives a 70000 loan and 30000 down; over 36
		// months at 6.15% a year the equal monthly payment is about 2134.3, 36 of which total
		// 76834.67, so the interest is 6834.67.
		assertEquals("车款总额:100000.0", text(l, R.id.tv_total_car_loan));
		assertEquals("贷款总额:70000.0", text(l, R.id.tv_total_loan));
		assertEquals("还款总额:76834.67", text(l, R.id.tv_pay_loan_total));
		assertEquals("支付利息款:6834.67", text(l, R.id.tv_pay_lixi));
		assertEquals("首期付款:30000.0", text(l, R.id.tv_first_pay));
		assertEquals("月均还款:2134.3", text(l, R.id.tv_month_pay));

		// used car, one year, by loan amount: the stand-in's rate for that pair
		l.findViewById(R.id.tv_usecar_count).performClick();
		// Changing the car type or the term changes the rate shown, so each new rate is awaited
		// before computing.
		Backend.await(() -> "7.15".equals(text(l, R.id.tv_loan_roate)));
		Ui.popPick(l, R.id.tv_loan_year, R.id.lv_province, 0);
		Backend.await(() -> "6.6".equals(text(l, R.id.tv_loan_roate)));
		// When computing by loan amount, the amount field is required and price and ratio are not
		// used, so the down payment comes out as 0.0.
		l.findViewById(R.id.rb_loan_price).performClick();
		l.findViewById(R.id.tv_count).performClick();
		assertEquals("贷款总额不能为空!", ShadowToast.getTextOfLatestToast());
		type(l, R.id.et_loan_price, "50000");
		l.findViewById(R.id.tv_count).performClick();
		Backend.await(() -> text(l, R.id.tv_total_loan).equals("贷款总额:50000.0"));
		assertEquals("首期付款:0.0", text(l, R.id.tv_first_pay));
		// Emptying the term gives its own message, even after a successful computation.
		type(l, R.id.tv_loan_year, "");
		l.findViewById(R.id.tv_count).performClick();
		assertEquals("请选择按揭年限!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void applyForLoanFromComputation() {
		consult().findViewById(R.id.tv_jsq).performClick();
		LoanCountActivity l = next(FinanceConsultActivity._this, LoanCountActivity.class);
		Backend.await(() -> "6.15".equals(text(l, R.id.tv_loan_roate)));
		type(l, R.id.et_total_price, "100000");
		Ui.popPick(l, R.id.tv_loan_ratio, R.id.lv_province, 0);
		l.findViewById(R.id.tv_count).performClick();
		Backend.await(() -> shown(l, R.id.ll_count_result));
		// The apply button carries the computed loan amount and the company's name into the
		// application form.
		l.findViewById(R.id.tv_toloan).performClick();

		FinanceLoanActivity f = next(l, FinanceLoanActivity.class);
		assertEquals("70000.0", text(f, R.id.et_loan_num));
		assertEquals("温馨提示:你正在填写湘江汽车金融的贷款信息", text(f, R.id.tv_tishi));
		// A single space is rejected like an empty amount.
		type(f, R.id.et_loan_num, " ");
		f.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入贷款金额!", ShadowToast.getTextOfLatestToast());
		type(f, R.id.et_loan_num, "70000");
		type(f, R.id.et_name, "赵六");
		type(f, R.id.et_tel, "13922223333");
		f.findViewById(R.id.tv_submit).performClick();
		// Amount, name and phone are filled here, so the city is the first missing field.
		assertEquals("请选择城市!", ShadowToast.getTextOfLatestToast());
		ShadowActivity sa = shadowOf(f);
		f.findViewById(R.id.tv_city).performClick();
		// picked() runs SelectCityActivity through a province and then a city, and hands the
		// result back to f.
		picked(f, SelectCityActivity.class, "湖南省", "长沙市");
		assertEquals("长沙市", text(f, R.id.tv_city));
		f.findViewById(R.id.tv_submit).performClick();
		// peek rather than get, so the started intent stays for next() below.
		Backend.await(() -> sa.peekNextStartedActivity() != null);
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		MyFinanceApplyDelActivity d = next(f, MyFinanceApplyDelActivity.class);

		// The stored row is found by the signed-in user's id; company 3 and region 4301 show that
		// the consulted company and the picked city travelled with the request.
		JSONObject loan = Backend.server().table("loans").stream().filter(x -> user.getString("UserID").equals(x.getString("UserID")))
				.findFirst().get();
		assertEquals(70000, loan.getDoubleValue("LoanMoney"), 0.001);
		assertEquals(3, loan.getIntValue("LoanCompanyID"));
		assertEquals(4301, loan.getIntValue("RegionID"));
		// The detail screen's text includes the applicant's name.
		assertTrue(Ui.texts(d.getWindow().getDecorView()).contains("赵六"));
	}

	@Test
	public void bottomBarReturnsToMainTab() {
		// tv_msg on the finance tab bar returns to MainActivity with item "3" and closes the
		// finance screen.
		main.findViewById(R.id.tv_msg).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("3", i.getStringExtra("item"));
		assertTrue(main.isFinishing());
	}
}
