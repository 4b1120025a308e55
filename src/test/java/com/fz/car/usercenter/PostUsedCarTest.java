/*
 * Drives the used-car posting screens under Robolectric and then checks both what the app shows
 * and what the backend's lists hold afterwards. step1 fills the first form and, when a contact
 * phone is given, returns the second-step activity. photo feeds one gallery image at a time into
 * that activity's photo slots. posts reads the signed-in user's own list back from the backend.
 * postsACarWithFivePhotos runs from MyUseCarActivity to the public list, the detail screen and the
 * two-post limit, while stepChecks provokes each step's refusal and confirms that nothing was
 * posted.
 */
package com.fz.car.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.fz.car.Backend;
import com.easemob.chatuidemo.MyApplication;
import com.fz.car.R;
import com.fz.car.services.Ui;
import com.fz.car.usedcar.CarDeatilActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Issue 8, job 18: posting a used car for sale (step 1 form, step 2 five photos). */
@RunWith(RobolectricTestRunner.class)
public class PostUsedCarTest {

	/**
	 * Every step-1 picker takes its choice from the same list view R.id.lv_car, so one loop fills
	 * them all with entry 0.
	 */
	private static final int[] STEP1 = { R.id.tv_car_type, R.id.tv_car_time, R.id.tv_car_peizi, R.id.tv_car_dwmodel, R.id.et_car_pl };
	/**
	 * Photo slots of step 2: slot n of photo(s, n) is PHOTOS[n - 1], so n runs from 1 to 5 and any
	 * other value throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] PHOTOS = { R.id.iv_car_head, R.id.iv_car_left_right, R.id.iv_car_behind, R.id.iv_car_indoor,
			R.id.iv_car_dash };

	/** Step 1 with every picker and field; returns step 2. */
	private static AddUseCarSecondActivity step1(AddUseCarActivity a, boolean withContactTel) {
		for (int id : STEP1) Ui.popPick(a, id, R.id.lv_car, 0);
		Ui.click(a, R.id.tv_buy_car_time);
		// The date dialog is taken as the newest dialog ShadowDialog knows of, so no other dialog
		// may open between the click above and this line.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 10 is November; that is why the tests expect
		// 2011年11月23日 in the extra and 2011-11-23 on the detail screen.
		d.updateDate(2011, 10, 23);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.pick(a, R.id.tv_select_car_version);
		Ui.pick(a, R.id.tv_car_zoom);
		// Some typed values come back later: et_car_sale_price 8.5 is asserted as the post's
		// Price, and et_car_rating 九成新 as its Grade.
		Backend.type(a, R.id.et_car_name, "朗逸");
		Backend.type(a, R.id.et_car_kuans, "1.6L 手动");
		Backend.type(a, R.id.et_car_color, "白色");
		Backend.type(a, R.id.et_car_price, "12");
		Backend.type(a, R.id.et_car_sale_price, "8.5");
		Backend.type(a, R.id.et_car_rating, "九成新");
		Backend.type(a, R.id.et_contact, "李四");
		// Leaving only the contact phone empty is how stepChecks gets the 联系人电话不能为空! refusal while
		// every other field is valid.
		if (withContactTel) Backend.type(a, R.id.et_contact_tel, "13700137000");
		Ui.click(a, R.id.tv_check);
		// Without a phone the form stays on step 1, so there is no second activity to wait for;
		// callers get null and must not use it.
		if (!withContactTel) return null;
		return Backend.next(a, AddUseCarSecondActivity.class);
	}

	/** Picks photo n (1-5) from the gallery: a JPEG file the test writes. */
	private static void photo(AddUseCarSecondActivity s, int n) throws Exception {
		// Each call writes its own pick<n>.jpg into the cache, so five calls give five distinct,
		// decodable 40x30 JPEG files.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + n + ".jpg");
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		Ui.click(s, PHOTOS[n - 1]);
		// The slot's click opens a PopupWindow, found as the application's latest one; its
		// btn_pick_photo button must start a request for a result.
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		w.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		ShadowActivity.IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
		// The request is answered with RESULT_OK and the file's Uri, the way a gallery would
		// return a chosen picture.
		shadowOf(s).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		// The wait is on the list holding exactly n entries, so photos must be picked in order 1,
		// 2, 3…; calling photo(s, 3) first would wait for a third entry after only one pick.
		Backend.await(() -> s.fileUrls.size() == n);
	}

	/**
	 * Only page 1 is read; a user can hold no more than two posts, so this is the whole list.
	 */
	private static List<JSONObject> posts(String userId) {
		return Backend.call("car/car.ashx?action=getmyusedcarlist", "UserID", userId, "Page", "1").getJSONArray("data")
				.toJavaList(JSONObject.class);
	}

	@Test
	public void postsACarWithFivePhotos() throws Exception {
		JSONObject u = Backend.signIn();
		// usercarcount is static on MyApplication, so a count left behind by an earlier test in
		// the same JVM would otherwise carry over.
		MyApplication.usercarcount = 0; // as in a fresh process
		MyUseCarActivity my = Robolectric.buildActivity(MyUseCarActivity.class).setup().get();
		Backend.await(() -> my.findViewById(R.id.iv_add).isShown());
		Ui.click(my, R.id.iv_add);
		// The iv_add button opens AddUseCarActivity, and its step 1 leads on to
		// AddUseCarSecondActivity.
		AddUseCarSecondActivity s = step1(Backend.next(my, AddUseCarActivity.class), true);
		// Step 1 hands the purchase date to step 2 as the BuyCarDate extra, written with 年, 月 and
		// 日.
		assertEquals("2011年11月23日", s.getIntent().getStringExtra("BuyCarDate"));
		for (int n = 1; n <= 5; n++) photo(s, n);
		Ui.click(s, R.id.tv_check);
		Ui.toast("提交成功!");
		// After 提交成功! the second step must have finished itself.
		assertTrue(s.isFinishing());
		List<JSONObject> mine = posts(u.getString("UserID"));
		assertEquals(1, mine.size());
		JSONObject car = mine.get(0);
		// The detail screen is opened by the new CarID as the carid extra; its fields fill in
		// later, hence the wait on car_buy_date.
		CarDeatilActivity detail = Robolectric.buildActivity(CarDeatilActivity.class, new Intent().putExtra("carid", car.getString("CarID"))).setup().get();
		Backend.await(() -> Backend.text(detail, R.id.car_buy_date).length() > 0);
		assertEquals("2011-11-23", Backend.text(detail, R.id.car_buy_date));
		assertEquals("湖南省 长沙市", Backend.text(detail, R.id.tv_Address));
		assertEquals("九成新", car.getString("Grade"));
		// Price is a double, so it is compared within 0.001.
		assertEquals(8.5, car.getDoubleValue("Price"), 0.001);
		boolean listed = false;
		// SortBy 1 falls to the backend's default order, newest CreateTime first, so the fresh
		// post is on page 1; its list picture must be the first upload, whose path ends in _1.jpg,
		// otherwise listed stays false.
		for (Object o : Backend.call("car/car.ashx?action=getusedcarlist", "Page", "1", "SortBy", "1").getJSONArray("data"))
			if (car.get("CarID").equals(((JSONObject) o).get("CarID")))
				listed = ((JSONObject) o).getString("CarImageUrl").endsWith("_1.jpg");
		assertTrue(listed);
		// a second post (straight to the stand-in), then 我的二手车 refuses a third
		Backend.call("car/car.ashx?action=addusedcar", "UserID", u.getString("UserID"), "Price", "3", "ContactsMobile", "13700137000");
		// A new MyUseCarActivity fetches the count again; the wait makes sure usercarcount has
		// reached 2 before iv_add is clicked.
		MyUseCarActivity my2 = Robolectric.buildActivity(MyUseCarActivity.class).setup().get();
		Backend.await(() -> MyApplication.usercarcount == 2);
		Ui.click(my2, R.id.iv_add);
		// With two posts, the add button shows this refusal instead of opening step 1.
		Ui.toast("亲,最多只能发布2条信息!");
	}

	@Test
	public void stepChecks() throws Exception {
		JSONObject u = Backend.signIn();
		AddUseCarActivity a = Robolectric.buildActivity(AddUseCarActivity.class).setup().get();
		// An empty step 1 is refused at its first check, the car type.
		Ui.click(a, R.id.tv_check);
		Ui.toast("车类型不能为空!");
		// The same activity a is reused; the second step1 call refills every field, this time with
		// a phone, and reaches step 2.
		step1(a, false);
		Ui.toast("联系人电话不能为空!");
		AddUseCarSecondActivity s = step1(a, true);
		// With only one of the five photos, the submit must be refused, and posts confirms that
		// nothing reached the backend.
		photo(s, 1);
		Ui.click(s, R.id.tv_check);
		Ui.toast("每个证件图片必传！");
		assertTrue(posts(u.getString("UserID")).isEmpty());
	}
}
