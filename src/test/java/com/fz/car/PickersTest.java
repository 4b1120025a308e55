/*
 * Checks the city and car pickers on their own, each built with no extras. Rows are tapped one
 * level at a time, after waiting for a row with that text and for the title that marks the next
 * level. assertResult then waits for the picker to finish and compares the result intent's extras,
 * given as key and value pairs.
 */
package com.fz.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The city and car pickers (started for result, no extras) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void cityPickerReturnsCityNameAndRegionId() {
		Activity a = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		tap(a, "湖南省");
		// The title change shows that the second level has loaded.
		Backend.await(() -> "选择城市".equals(title(a)));
		tap(a, "长沙市");
		assertResult(a, "city", "长沙市", "region", "4301");
	}

	@Test
	public void carPickerReturnsCarTextBrandAndVersion() {
		Activity a = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
		tap(a, "大众");
		Backend.await(() -> "选择车系".equals(title(a)));
		tap(a, "朗逸");
		Backend.await(() -> "选择车型".equals(title(a)));
		// back goes up one level, and the series can be picked again
		a.onBackPressed();
		// Back from the model level returns to the series level instead of closing the picker.
		assertEquals("选择车系", title(a));
		tap(a, "朗逸");
		Backend.await(() -> "选择车型".equals(title(a)));
		tap(a, "2013款 1.6L 手动舒适版");
		// The car text joins brand, series and model with single spaces.
		assertResult(a, "car", "大众 朗逸 2013款 1.6L 手动舒适版", "CarBrandID", "1", "CarVersion", "111");
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
	}

	/** Waits for a row with this text, then clicks it. */
	private static void tap(Activity a, String text) {
		ListView lv = (ListView) a.findViewById(R.id.lv_select);
		int[] pos = { -1 };
		Backend.await(() -> (pos[0] = MoneyScreens.row(lv, text)) >= 0);
		// The position is passed as the item id as well.
		lv.performItemClick(null, pos[0], pos[0]);
	}

	private static void assertResult(Activity a, String... kv) {
		Backend.await(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent data = shadowOf(a).getResultIntent();
		// kv alternates key and value; an odd length would throw at kv[i + 1].
		for (int i = 0; i < kv.length; i += 2) {
			assertEquals(kv[i + 1], data.getStringExtra(kv[i]));
		}
	}
}
