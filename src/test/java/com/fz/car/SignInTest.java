/*
 * Signs in through LoginActivity against Backend, so the real client and network code run.
 * Backend.register supplies a fresh user, and signIn fills both fields on a newly built activity
 * and clicks login. Outcomes arrive asynchronously, so they are polled with Backend.await. setUp
 * starts the server before each test, and the server-down test restarts it in finally so later
 * tests find it running.
 */
package com.fz.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.MyApplication;
import com.fz.car.loginandregiste.LoginActivity;
import com.fz.car.services.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Sign-in through LoginActivity, CommonDao, Http and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/**
	 * Each call builds a new activity, so nothing is left over from an earlier attempt.
	 */
	private LoginActivity signIn(String phone, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_name)).setText(phone);
		((EditText) a.findViewById(R.id.et_pwd)).setText(password);
		a.findViewById(R.id.tv_login).performClick();
		return a;
	}

	@Test
	public void signInWithRegisteredAccountOpensMain() {
		JSONObject user = Backend.register();
		LoginActivity a = signIn(user.getString("UserName"), Backend.PASSWORD);
		Dialog loading = ShadowDialog.getLatestDialog();
		// The loading dialog is already showing right after the click, before any answer arrives.
		assertTrue(loading.isShowing() && Ui.texts(loading.getWindow().getDecorView()).contains("登录中..."));

		ShadowActivity sa = shadowOf(a);
		// peek rather than get, so the intent is still there for the check on the next line.
		Backend.await(() -> sa.peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
		// The user kept in the application singleton has the registered user's id.
		assertEquals(user.getIntValue("UserID"), MyApplication.getInstance().getUser_2().getUserID());
		assertTrue(a.isFinishing());
	}

	@Test
	public void keyboardOpensOnTheNameFieldFromTheUiThread() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// 2500 ms of main-looper time lets the delayed request to show the keyboard run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertTrue(shadowOf((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		assertTrue(a.findViewById(R.id.et_name).isFocused());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		JSONObject user = Backend.register();
		LoginActivity a = signIn(user.getString("UserName"), "wrong123");
		// The server's own error text is shown as the toast.
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void serverDownShowsNetworkError() {
		// The server is stopped before signing in, so the request fails to connect.
		Backend.stop();
		try {
			signIn("13912345678", Backend.PASSWORD);
			Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("网络异常,请稍候再试", ShadowToast.getTextOfLatestToast());
		} finally {
			Backend.start();
		}
	}
}
