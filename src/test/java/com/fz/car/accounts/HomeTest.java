/*
 * Exercises the home screen: the ad carousel fed from the server's ads table, the tiles that each
 * start their own screen, and the two tiles that only show a notice toast. It also follows the
 * path from an ad to the car-show sign-up form, whose submission must land in the signups table.
 * Tests that change a server table put it back in a finally block so the change does not outlive
 * the test.
 */
package com.fz.car.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fz.car.Backend;
import com.fz.car.HomeActivity;
import com.fz.car.R;
import com.fz.car.services.Ui;
import com.fz.car.chewudaili.CheWuMainActivity;
import com.fz.car.exhibition.CarExhibitionSignupActivity;
import com.fz.car.finance.FinanceMainActivity;
import com.fz.car.insurance.InsuranceMainActivity;
import com.fz.car.roadcondition.RoadMainActivity;
import com.fz.car.usedcar.UsedCarMainActivity;
import com.fz.car.weizhang.WeiZhangMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.taptwo.android.widget.ViewFlow;

import java.util.List;

/** Jobs J6-J7 of core.md and the car-show sign-up (services.md J9). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void carouselShowsTheStandInsAdsAndAdvances() {
		List<JSONObject> ads = Backend.server().table("ads");
		// Copying the first ad with a new AdID and ShowSort 2 gives the carousel two entries,
		// enough to show its indicator and to advance.
		JSONObject second = new JSONObject(ads.get(0)).fluentPut("AdID", 99).fluentPut("ShowSort", 2);
		ads.add(second);
		try {
			ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
			HomeActivity home = c.get();
			final ViewFlow flow = (ViewFlow) home.findViewById(R.id.vf_home);
			Backend.await(() -> flow.getAdapter() != null);
			assertEquals(2, flow.getAdapter().getCount());
			assertEquals(View.VISIBLE, home.findViewById(R.id.vf_ind_home).getVisibility());
			final ImageView image = (ImageView) flow.getSelectedView().findViewById(R.id.imgView);
			Backend.await(() -> image.getDrawable() != null);
			// Position 1 can only be reached by the carousel advancing by itself, because nothing
			// here scrolls it.
			Backend.await(() -> flow.getSelectedItemPosition() == 1);
			// the screen is destroyed: the carousel's thread ends with it
			c.pause().stop().destroy();
			// This polls every live thread until none has a frame in HomeActivity or its inner
			// classes. That proves the advancing thread stops once the screen is destroyed.
			Backend.await(() -> Thread.getAllStackTraces().values().stream().noneMatch(st -> java.util.Arrays.stream(st)
					.anyMatch(f -> f.getClassName().startsWith(HomeActivity.class.getName()))));
		} finally {
			ads.remove(second);
		}
	}

	@Test
	public void eachTileOpensItsScreen() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		int[] tiles = {R.id.iv_baoxian, R.id.iv_jinrong, R.id.iv_weizhang, R.id.iv_lukuang, R.id.iv_ershouche, R.id.iv_chewudaili};
		// These are parallel arrays: tiles[i] must start screens[i]. Each started screen is also
		// built, to show it opens without error.
		Class<? extends android.app.Activity>[] screens = new Class[]{InsuranceMainActivity.class, FinanceMainActivity.class, WeiZhangMainActivity.class,
				RoadMainActivity.class, UsedCarMainActivity.class, CheWuMainActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			Robolectric.buildActivity(screens[i], next).setup();
		}
		// The toast record is reset before each tile, so each tile's own toast is what gets
		// checked.
		for (int id : new int[]{R.id.iv_shangcheng, R.id.iv_xiaoxi}) {
			ShadowToast.reset();
			home.findViewById(id).performClick();
			assertEquals("此功能正在开发中...敬请期待!", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void adOpensTheCarShowAndSignUpIsStored() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ViewFlow flow = (ViewFlow) home.findViewById(R.id.vf_home);
		Backend.await(() -> flow.getSelectedView() != null);
		// Clicking the image of the shown ad opens the car-show screen. Its title arrives
		// asynchronously and must match the first row of the shows table.
		flow.getSelectedView().findViewById(R.id.imgView).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		CarExhibitionSignupActivity show = Robolectric.buildActivity(CarExhibitionSignupActivity.class, next).setup().get();
		final TextView title = (TextView) show.findViewById(R.id.tv_title);
		JSONObject seeded = Backend.server().table("shows").get(0);
		Backend.await(() -> seeded.getString("ShowTitle").equals(title.getText().toString()));

		show.findViewById(R.id.tv_zixun).performClick();
		Intent call = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The consult button dials a fixed number directly with ACTION_CALL.
		assertEquals("tel:0731-88888888", call.getDataString());

		Ui.click(show, R.id.tv_check_signup);
		// On an empty form, the name is the first field checked.
		assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
		Backend.type(show, R.id.et_username, "张三");
		// A seven-digit number fails the phone check even when the name and address are filled.
		Backend.type(show, R.id.et_tel, "1390000");
		Backend.type(show, R.id.et_address, "长沙市岳麓区1号");
		Ui.click(show, R.id.tv_check_signup);
		assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
		String phone = Backend.newPhone();
		Backend.type(show, R.id.et_tel, phone);
		Ui.click(show, R.id.tv_check_signup);
		Ui.toast("报名成功!");
		assertTrue(show.isFinishing());
		// The table may hold other rows, so it is scanned for one that has both the typed phone
		// and the typed name.
		boolean stored = false;
		for (JSONObject s : Backend.server().table("signups"))
			stored |= phone.equals(s.getString("ContactMobile")) && "张三".equals(s.getString("ContactName"));
		assertTrue(stored);
	}
}
