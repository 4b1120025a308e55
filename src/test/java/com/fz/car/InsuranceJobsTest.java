/*
 * Robolectric tests of the insurance screens against the stub server: setUp signs in a fresh user,
 * so rows the server stores can be found by its UserID, then opens InsuranceMainActivity. Each
 * test drives views by clicks, typing and Ui.popPick, follows every started screen with
 * Backend.next, which also checks its class, and waits with Backend.await wherever the app answers
 * from a worker thread. Results are checked on screen, in toasts and in the server's tables.
 */
package com.fz.car;

import static com.fz.car.Backend.next;
import static com.fz.car.Backend.signIn;
import static com.fz.car.Backend.text;
import static com.fz.car.Backend.type;
import static com.fz.car.MoneyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fz.car.services.Ui;
import com.fz.car.insurance.InsuranceBJActivity;
import com.fz.car.insurance.InsuranceBuyActivity;
import com.fz.car.insurance.InsuranceCompanyDelActivity;
import com.fz.car.insurance.InsuranceMainActivity;
import com.fz.car.usercenter.MyInsuranceOrderDelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/** Issue 9, insurance: companies, details, quote (with its checks), application with the licence photo, tab bar. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceJobsTest {

	JSONObject user;
	InsuranceMainActivity main;

	@Before
	public void setUp() {
		Backend.start();
		user = signIn();
		main = Robolectric.buildActivity(InsuranceMainActivity.class).setup().get();
	}

	@Test
	public void browseCompaniesAndOpenDetails() {
		ListView lv = (ListView) main.findViewById(R.id.listview);
		// The company list loads in the background; the server's data is expected to hold two
		// companies.
		Backend.await(() -> lv.getAdapter().getCount() == 2);
		// The row is built straight from the adapter and then clicked through performItemClick.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("人和财产保险", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		lv.performItemClick(row, 0, 0);

		InsuranceCompanyDelActivity d = next(main, InsuranceCompanyDelActivity.class);
		assertEquals("人和财产保险介绍", text(d, R.id.service_name));
		String html = shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		// The article image must appear in the loaded html with a full http src.
		assertTrue(html, html.contains("src=\"http://manage.carinsurance.example/Upload/Images/Article/guide.png\""));
		ImageView logo = (ImageView) d.findViewById(R.id.iv_logo);
		// Waits until the logo bitmap arrives and its corner pixel passes isLogo, so a placeholder
		// drawable does not count.
		Backend.await(() -> logo.getDrawable() instanceof BitmapDrawable && isLogo(((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(0, 0)));
		d.findViewById(R.id.tv_yuyue).performClick();
		InsuranceBuyActivity b = next(d, InsuranceBuyActivity.class);
		assertEquals("1", b.getIntent().getStringExtra("companyid"));
	}

	@Test
	public void quoteChecksEveryItemThenOpensTheForm() {
		main.findViewById(R.id.tv_new_insurance).performClick();
		InsuranceBuyActivity b = next(main, InsuranceBuyActivity.class);
		// Each tap on tv_count toasts the first unmet check in form order: the car price, then
		// each insurance item.
		b.findViewById(R.id.tv_count).performClick();
		assertEquals("车辆总价不能为空!", ShadowToast.getTextOfLatestToast());
		type(b, R.id.et_car_price, "150000");
		b.findViewById(R.id.tv_count).performClick();
		assertEquals("请选择车辆损失险!", ShadowToast.getTextOfLatestToast());
		Ui.popPick(b, R.id.tv_car_ssx, R.id.lv_province, 0);
		assertEquals("投保", text(b, R.id.tv_car_ssx));
		int[] ids = { R.id.tv_car_dsz, R.id.tv_car_dqx, R.id.tv_car_blps, R.id.tv_car_sjzw, R.id.tv_car_ckzw, R.id.tv_car_jbx,
				R.id.tv_car_4s, R.id.tv_car_dqbjmp };
		String[] msgs = { "请选择第三者责任险!", "请选择全车盗抢险!", "请选择玻璃单独破碎险!", "请选择车上人员司机座位险!",
				"请选择车上人员乘客座位4座险!", "请选择基本险不计免赔险!", "请选择指定专修厂(4S)险!", "请选择盗抢险不计免赔率特约险!" };
		for (int i = 0; i < ids.length; i++) {
			b.findViewById(R.id.tv_count).performClick();
			assertEquals(msgs[i], ShadowToast.getTextOfLatestToast());
			// Picks list item 1 in each popup, so the loop's next tap moves on to the following
			// item's message.
			Ui.popPick(b, ids[i], R.id.lv_province, 1);
		}
		// Item 1 of the third-party liability list shows as 100000.
		assertEquals("100000", text(b, R.id.tv_car_dsz));
		b.findViewById(R.id.tv_count).performClick();
		// The quote goes to the server; waiting for the success toast also runs the posted
		// callbacks.
		Backend.await(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));

		InsuranceBJActivity bj = next(b, InsuranceBJActivity.class);
		assertEquals("150000", text(bj, R.id.et_car_price));
		assertEquals("新车保险", text(bj, R.id.tv_car_insurance_type));
		JSONObject q = Backend.server().table("quotes").stream().filter(x -> user.getString("UserID").equals(x.getString("UserID")))
				.findFirst().get();
		assertTrue(q.getDoubleValue("TotalPrice") > 0);
	}

	/** 1.5 s after the quote page opens its price field takes focus, on the main thread (no crash off it). */
	@Test
	public void quotePageFocusesPriceOnTheMainThread() throws Exception {
		Throwable[] crash = { null };
		Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
		// Records any uncaught exception, such as one from a view touched off the main thread,
		// instead of letting it end the run; the previous handler is put back in finally.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		try {
			main.findViewById(R.id.tv_new_insurance).performClick();
			InsuranceBuyActivity b = next(main, InsuranceBuyActivity.class);
			// Real time passes first so work on other threads can post, then 1.5 s of looper time
			// runs the delayed focus call.
			Thread.sleep(1700);
			ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
			assertNull(String.valueOf(crash[0]), crash[0]);
			assertTrue(b.findViewById(R.id.et_car_price).isFocused());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(app);
		}
	}

	@Test
	public void applyForRenewalWithLicencePhoto() throws Exception {
		main.findViewById(R.id.tv_check).performClick();
		InsuranceBJActivity bj = next(main, InsuranceBJActivity.class);
		assertEquals("续保保险", text(bj, R.id.tv_car_insurance_type));
		ShadowActivity sa = shadowOf(bj);

		bj.findViewById(R.id.tv_pick_car_class).performClick();
		// picked comes from MoneyScreens; afterwards the field shows brand, series and version
		// joined by spaces.
		picked(bj, SelectCarActivity.class, "大众", "朗逸", "2013款 1.6L 手动舒适版");
		assertEquals("大众 朗逸 2013款 1.6L 手动舒适版", text(bj, R.id.tv_pick_car_class));

		bj.findViewById(R.id.iv_driver_cred).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent gallery = forResult(bj);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Answers the gallery request with a 40x30 bitmap under the data extra.
		sa.receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));

		Ui.popPick(bj, R.id.tv_car_insurance_type, R.id.lv_province, 1);
		Ui.popPick(bj, R.id.tv_car_num_head, R.id.lv_province, 0);
		type(bj, R.id.car_num_back, "A12345");
		type(bj, R.id.et_name, "王五");
		type(bj, R.id.et_tel, "13911112222");
		// The submit button appears only once the address is filled in as well.
		assertFalse(shown(bj, R.id.tv_check1));
		type(bj, R.id.et_address, "长沙市芙蓉区");
		assertTrue(shown(bj, R.id.tv_check1));
		bj.findViewById(R.id.tv_check1).performClick();
		// Submission ends by starting the next screen, so waiting for that also waits for the
		// upload and its answer.
		Backend.await(() -> sa.peekNextStartedActivity() != null);
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());

		JSONObject o = Backend.server().table("insurances").stream().filter(x -> user.getString("UserID").equals(x.getString("UserID")))
				.findFirst().get();
		assertEquals("王五", o.getString("ContactsName"));
		// The stored values follow the picks: item 1 of the insurance type, the ids of the picked
		// car, and a licence number ending with the typed part after the picked prefix.
		assertTrue(o.getBooleanValue("IsNew"));
		assertEquals(1, o.getIntValue("CarBrandID"));
		assertEquals(111, o.getIntValue("CarVersion"));
		assertTrue(o.getString("CarLicense").endsWith("A12345"));
		// The stored licence path is fetched from the server and its first two bytes checked,
		// showing the picked bitmap arrived as a file of the expected format.
		try (InputStream in = new URL("http://backend.example" + o.getString("DriveLicense")).openStream()) {
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
		MyInsuranceOrderDelActivity del = next(bj, MyInsuranceOrderDelActivity.class);
		assertTrue(Ui.texts(del.getWindow().getDecorView()).contains("处理中"));
	}

	@Test
	public void bottomBarsSwitchMainTabs() {
		main.findViewById(R.id.ll_mine).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		// The mine bar restarts MainActivity with item "2" and finishes this screen.
		assertEquals("2", i.getStringExtra("item"));
		assertTrue(main.isFinishing());
		// newIntent delivers that intent to the built MainActivity, which is expected to switch to
		// tab 2.
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().newIntent(i).get();
		assertEquals(2, m.getTabHost().getCurrentTab());
	}

	/** The stand-in's company logo is sea green (2e8b57). */
	static boolean isLogo(int p) {
		// Loose bounds per channel let a rescaled bitmap pass, while a white or grey placeholder
		// fails on red.
		return Color.red(p) < 0x40 && Color.green(p) > 0x70 && Color.blue(p) < 0x70;
	}
}
