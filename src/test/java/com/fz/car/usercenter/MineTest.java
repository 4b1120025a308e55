/*
 * Exercises the user-centre "mine" screen and the screens it opens: the signed-in user's name and
 * points, the navigation rows, avatar upload through the photo picker, profile editing with a
 * three-level region picker, and the points history with paging. Each test signs a fresh user in
 * through Orders.signIn and builds MineActivity or a screen reached from it. It then waits through
 * Backend.await for the app's asynchronous calls and checks the Backend server's tables. A saved
 * region is read back by logging in again and asking getregionname for the stored region's names,
 * which the helper saved wraps.
 */
package com.fz.car.usercenter;

import static com.fz.car.Backend.next;
import static com.fz.car.Backend.text;
import static com.fz.car.usercenter.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.fz.car.Backend;
import com.fz.car.MineActivity;
import com.fz.car.R;
import com.fz.car.entity.Province;
import com.fz.car.entity.User;
import com.fz.car.services.Ui;
import com.fz.car.weizhang.WeiZhangMainActivity;
import com.fz.car.widget.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.io.FileOutputStream;
import java.util.List;

/** Issue 6: the "Mine" tab, avatar, profile and points history against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

	@Test
	public void mineShowsUserAndPointsAndOpensEachRow() {
		User u = signIn();
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals(u.getUserName(), text(mine, R.id.user_id));
		// The expected text is built from the server's own Integral value for this user, so it
		// follows whatever bonuses sign-up and sign-in gave.
		assertEquals("您目前的车币总数为" + Backend.server().user(u.getUserName()).getDoubleValue("Integral"), text(mine, R.id.user_points));
		// ids and to are parallel arrays, so clicking ids[i] must start to[i]; keep their order
		// and length in step when a row is added.
		int[] ids = {R.id.ll_myweizhang, R.id.ll_mybaodan, R.id.ll_mychewu, R.id.ll_myfinance, R.id.ll_myusecar, R.id.ll_mybuylog,
				R.id.ll_mypoints, R.id.ll_setting};
		Class<?>[] to = {WeiZhangMainActivity.class, MyInsuranceOrderActivity.class, MyCarServiceActivity.class, MyFinanceLoanActivity.class,
				MyUseCarActivity.class, MyBuyLogActivity.class, MyPointsActivity.class, SettingActivity.class};
		for (int i = 0; i < ids.length; i++) {
			mine.findViewById(ids[i]).performClick();
			assertEquals(to[i].getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		}
		// These two rows start nothing and only toast that the feature is not open; resetting
		// before each click checks that click's own toast.
		for (int id : new int[] { R.id.ll_myorder, R.id.ll_myfriend }) {
			ShadowToast.reset();
			mine.findViewById(id).performClick();
			assertEquals("此功能暂未开放!", ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * Writes a 40 by 30 PNG filled with one colour into the temp directory and returns its file
	 * Uri, giving the picker result a real image to read.
	 */
	private static Uri image(String name) throws Exception {
		File f = new File(System.getProperty("java.io.tmpdir"), name);
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(f);
	}

	/**
	 * Opens the photo popup from the avatar, presses its pick-photo button, then answers the
	 * captured for-result request with RESULT_OK and picked, so the activity's result handler sees
	 * the request it sent.
	 */
	private static void pick(MineActivity mine, Intent picked) {
		mine.findViewById(R.id.user_photo).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent req = shadowOf(mine).getNextStartedActivityForResult().intent;
		shadowOf(mine).receiveResult(req, Activity.RESULT_OK, picked);
	}

	@Test
	public void avatarIsUploadedAndStored() throws Exception {
		User u = signIn();
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		pick(mine, new Intent().setData(image("avatar.png")));
		Backend.await(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
		String photo = Backend.server().user(u.getUserName()).getString("UserPhoto");
		// The stored UserPhoto path is passed as the assertion message, so a failure shows what
		// was actually stored.
		assertTrue(photo, photo.startsWith("/Upload/UserPhoto/"));

		// the picker answers with neither an image address nor the image itself
		pick(mine, new Intent());
		Backend.await(() -> "图片地址无效,请重新选择!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void profileIsEditedAndKept() {
		User u = signIn();
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		SettingActivity set = click(mine, R.id.ll_setting, SettingActivity.class);
		ModifyPersonMsgActivity p = click(set, R.id.tv_personmsg, ModifyPersonMsgActivity.class);
		assertEquals(u.getUserName(), text(p, R.id.tv_tel));

		((EditText) p.findViewById(R.id.et_nickname)).setText(" ");
		((EditText) p.findViewById(R.id.et_address)).setText("人民路8号");
		// A nickname of a single space counts as empty; the refusal toast appears synchronously,
		// without waiting on the Backend.
		p.findViewById(R.id.tv_modify).performClick();
		assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());

		((EditText) p.findViewById(R.id.et_nickname)).setText("老王");
		// Picking the women icon is what the stored Sex of "1" is checked against below.
		p.findViewById(R.id.iv_women).performClick();
		// Each popPick opens one region field and picks entry 0 of the shared lv_province list, in
		// the order province, city, area.
		Ui.popPick(p, R.id.sp_province, R.id.lv_province, 0);
		Ui.popPick(p, R.id.sp_city, R.id.lv_province, 0);
		Ui.popPick(p, R.id.sp_area, R.id.lv_province, 0);
		String area = text(p, R.id.sp_area);
		p.findViewById(R.id.tv_modify).performClick();
		// The screen finishes once the server has answered the save, so waiting on isFinishing
		// waits for that round trip.
		Backend.await(() -> p.isFinishing());
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());

		JSONObject back = Backend.call("user/passport.ashx?action=login", "username", u.getUserName(), "password", Backend.PASSWORD)
				.getJSONObject("data");
		assertEquals("老王", back.getString("NickName"));
		assertEquals("1", back.getString("Sex"));
		assertEquals("人民路8号", back.getString("Address"));
		// getregionname answers with the names separated by spaces, and the greedy pattern strips
		// everything up to the last space; "A B C" becomes "C", the area's own name.
		assertEquals(area, Backend.call("user/passport.ashx?action=getregionname", "RegionID", back.getString("Region"))
				.getString("msg").replaceAll(".* ", ""));

		// another province alone: neither the old city nor the old area is sent
		ModifyPersonMsgActivity pp = click(set, R.id.tv_personmsg, ModifyPersonMsgActivity.class);
		Ui.popPick(pp, R.id.sp_province, R.id.lv_province, 1);
		// With only the province changed, the stored region's names must be the province name
		// alone.
		assertEquals(text(pp, R.id.sp_province), saved(pp, u));

		// the province and another city, no area: the city is sent, not the old area
		ModifyPersonMsgActivity p2 = click(set, R.id.tv_personmsg, ModifyPersonMsgActivity.class);
		Ui.popPick(p2, R.id.sp_province, R.id.lv_province, 0);
		// Picking a province clears the area field.
		assertEquals("", text(p2, R.id.sp_area));
		// the area picker opened before that city's areas come shows them once they do: they are what a pick reads
		Backend.await(() -> p2.citys.size() > 1);
		ListView cities = popList(p2, R.id.sp_city);
		// stale is the area list held before the city pick; the area popup is opened before the
		// new areas arrive, and the wait then requires a different list object.
		Object stale = p2.areas;
		cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 0);
		ListView shown = popList(p2, R.id.sp_area);
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Backend.await(() -> p2.areas != stale);
		List<Province> came = p2.areas;
		// The popup that was already showing must now count and name the newly arrived areas, so
		// it reads the current list rather than the one it opened with.
		assertEquals(came.size(), shown.getAdapter().getCount());
		assertEquals(came.get(0).getName(), text(shown.getAdapter().getView(0, null, shown), R.id.tv_province));
		// The popup is dismissed before saving.
		w.dismiss();
		p2.findViewById(R.id.tv_modify).performClick();
		Backend.await(() -> p2.isFinishing());
		String region = Backend.call("user/passport.ashx?action=login", "username", u.getUserName(), "password", Backend.PASSWORD)
				.getJSONObject("data").getString("Region");
		// With no area picked, the stored region is the city, so its names are the province and
		// the city joined by a space.
		assertEquals(text(p2, R.id.sp_province) + " " + text(p2, R.id.sp_city),
				Backend.call("user/passport.ashx?action=getregionname", "RegionID", region).getString("msg"));

		// an area, then another city and no area: the city is sent, not that area
		ModifyPersonMsgActivity pc = click(set, R.id.tv_personmsg, ModifyPersonMsgActivity.class);
		// An area is picked first and then another city; the saved names must stop at that city.
		Ui.popPick(pc, R.id.sp_area, R.id.lv_province, 0);
		Ui.popPick(pc, R.id.sp_city, R.id.lv_province, 0);
		assertEquals(text(pc, R.id.sp_province) + " " + text(pc, R.id.sp_city), saved(pc, u));
	}

	/** Clicks a region field; the list of the picker it opens. */
	private static ListView popList(Activity a, int field) {
		a.findViewById(field).performClick();
		// Every region level uses the same lv_province id inside the latest popup window.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_province);
	}

	/** Saves the profile screen; the names of the region the stand-in now holds. */
	private static String saved(ModifyPersonMsgActivity p, User u) {
		p.findViewById(R.id.tv_modify).performClick();
		Backend.await(() -> p.isFinishing());
		String region = Backend.call("user/passport.ashx?action=login", "username", u.getUserName(), "password", Backend.PASSWORD)
				.getJSONObject("data").getString("Region");
		// The msg field holds the space-separated names of the stored region.
		return Backend.call("user/passport.ashx?action=getregionname", "RegionID", region).getString("msg");
	}

	@Test
	public void regionListArrivingAfterTheProfileScreenIsLeft() {
		signIn();
		// The controller is kept so the screen can be destroyed while its request is still in
		// flight.
		ActivityController<ModifyPersonMsgActivity> c = Robolectric.buildActivity(ModifyPersonMsgActivity.class).setup();
		ModifyPersonMsgActivity p = c.get();
		// The provinces must have loaded before the picker has anything to show.
		Backend.await(() -> !p.provinces.isEmpty());
		ListView lv = popList(p, R.id.sp_province);
		// before is the city result object held before the pick; the wait below needs both a new
		// object and citys set to the very list stored under its "data" key.
		java.util.HashMap<String, Object> before = p.cityResult;
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		c.destroy();
		// the city list of that province comes in after the screen (and its picker) is gone
		Backend.await(() -> p.cityResult != before && p.citys == p.cityResult.get("data"));
	}

	@Test
	public void pointsHistoryListsRecordsAndPages() {
		User u = signIn();
		// 11 more rows after the sign-up and sign-in bonuses: two pages
		for (int i = 0; i < 11; i++)
			Backend.server().table("points").add(new JSONObject().fluentPut("ID", 1000 + i).fluentPut("UserID", u.getUserID())
					.fluentPut("Consume", 1).fluentPut("IntegralCount", 5).fluentPut("IntegralType", 304)
					.fluentPut("CreateTime", "2026-01-01 10:00:0" + (i % 10)).fluentPut("Remark", "车币抵扣"));
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		MyPointsActivity pts = click(mine, R.id.ll_mypoints, MyPointsActivity.class);
		ListView lv = rows(pts, 10);
		View first = row(lv, 0);
		assertEquals("消费类型:支出", text(first, R.id.tv_cosume_type));
		assertEquals("积分:5", text(first, R.id.tv_points));
		assertEquals("积分类型:支付车务积分", text(first, R.id.points_type));
		assertEquals("备注:车币抵扣", text(first, R.id.tv_remark));
		PullToRefreshView ptr = (PullToRefreshView) pts.findViewById(R.id.ptrv_refresh);
		// Calls the footer callback directly, then idles two seconds of looper time so delayed
		// posts run; the two pages then hold 13 rows.
		pts.onFooterRefresh(ptr);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		rows(pts, 13);
		// Row 12, the last, is expected to be an income row from sign-up.
		View last = row(lv, 12);
		assertEquals("消费类型:收入", text(last, R.id.tv_cosume_type));
		assertEquals("积分类型:注册积分", text(last, R.id.points_type));
		// back on the screen after two pages: page 1 again, not page 2 alone
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(pts, "onRestart");
		rows(pts, 10);
		// A header refresh on page 1 keeps 10 rows, and the no-data view stays hidden.
		pts.onHeaderRefresh(ptr);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		rows(pts, 10);
		assertEquals(View.GONE, pts.findViewById(R.id.ll_nodata).getVisibility());
	}
}
