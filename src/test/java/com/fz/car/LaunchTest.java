/*
 * Drives the app from its launcher entry through the four-page guide into the login screen, and
 * checks that the login form rejects a bad name or password before anything is sent. The first
 * test resolves the package's launch intent, builds the activity it names and moves the pager to
 * the last page. It then clicks that page and builds the activity it started from the captured
 * intent. The second test types two invalid name and password pairs and reads the latest toast
 * after each click.
 */
package com.fz.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.fz.car.loginandregiste.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void guidePagesLeadToLogin() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fz.car");
		assertEquals(NaviActivity.class.getName(), launch.getComponent().getClassName());
		NaviActivity navi = Robolectric.buildActivity(NaviActivity.class, launch).setup().get();
		ViewPager pager = (ViewPager) navi.findViewById(R.id.navipic);
		// The guide pager is sized to the full screen height in pixels, not to its content.
		assertEquals(navi.getResources().getDisplayMetrics().heightPixels, pager.getLayoutParams().height);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3, false);
		// Idling the main looper lets the pager lay out and attach the page now current, so its
		// child views exist before the loop scans them.
		ShadowLooper.idleMainLooper();
		// only the last page answers a tap
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		// The one click both finishes the guide and starts the next screen.
		assertTrue(navi.isFinishing());
		Intent next = shadowOf(navi).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals("登    录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void loginChecksNameAndPasswordBeforeNetwork() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText name = (EditText) login.findViewById(R.id.et_name);
		EditText pwd = (EditText) login.findViewById(R.id.et_pwd);
		name.setText("1380013800");
		pwd.setText("abc123");
		login.findViewById(R.id.tv_login).performClick();
		// A ten-digit name fails the length check, so this first click says nothing about the
		// password.
		assertEquals("请检查用户名长度!", ShadowToast.getTextOfLatestToast());

		name.setText("13800138000");
		pwd.setText("abc#123");
		login.findViewById(R.id.tv_login).performClick();
		assertEquals("密码格式非法", ShadowToast.getTextOfLatestToast());
		// Neither failed attempt starts an activity.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}
}
