/*
 * Drives the account screens end to end against Backend: registration with an SMS code, reset of a
 * forgotten password, a password change while signed in, and the settings screen with sign-out.
 * Each test starts the server, builds activities with Robolectric, types and clicks by view id,
 * and checks toasts, started intents and the server's user records, whose password sits under _pw.
 * Codes are read back with lastCode, so no test depends on their values. The static login helper
 * is the shared final proof that a new password works.
 */
package com.fz.car.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.MyApplication;
import com.fz.car.Backend;
import com.fz.car.MainActivity;
import com.fz.car.R;
import com.fz.car.services.Ui;
import com.fz.car.loginandregiste.GetPwdActivity;
import com.fz.car.loginandregiste.LoginActivity;
import com.fz.car.loginandregiste.ModifyPwdActivity;
import com.fz.car.loginandregiste.RegisteActivity;
import com.fz.car.usercenter.ModifyPersonMsgActivity;
import com.fz.car.usercenter.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of issue 4: registration, password reset and change, settings and sign-out (user.md jobs 2-6). */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/** Signs in through LoginActivity; MainActivity must be started. */
	static void login(String phone, String pwd) {
		// Activities the login screen starts on its own during setup are drained by the next loop.
		// The check below therefore sees only what the login click starts.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		while (shadowOf(login).getNextStartedActivity() != null) ;
		Backend.type(login, R.id.et_name, phone);
		Backend.type(login, R.id.et_pwd, pwd);
		// Clearing the toast record keeps a stale toast from an earlier step from ending the wait
		// below.
		ShadowToast.reset();
		Ui.click(login, R.id.tv_login);
		// The wait ends on whichever comes first: a started activity or any toast.
		Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
		Intent i = shadowOf(login).getNextStartedActivity();
		// When no activity was started, the toast text is compared with the expected class name. A
		// refused login therefore fails showing the server's message instead of a null intent.
		assertEquals(MainActivity.class.getName(), i == null ? ShadowToast.getTextOfLatestToast() : i.getComponent().getClassName());
	}

	@Test
	public void registerWithSmsCodeReturnsToLoginWithPhoneFilled() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Ui.click(login, R.id.tv_registe);
		// Registration is started for a result. The same intent is handed to receiveResult later
		// so the login screen can match the reply to its request.
		Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
		RegisteActivity reg = Robolectric.buildActivity(RegisteActivity.class, toRegister).setup().get();
		String phone = Backend.newPhone();
		Backend.type(reg, R.id.et_tel, phone);
		Ui.click(reg, R.id.tv_next);
		Ui.toast("验证码已发送,请等待!");
		assertEquals("注册(第二步)", ((TextView) reg.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_checkcode).getVisibility());

		// The code typed is the last one the server issued for this number, so its value never
		// matters.
		Backend.type(reg, R.id.et_checkcode, Backend.server().lastCode(phone));
		Backend.type(reg, R.id.et_pwd, "newpw123");
		Ui.click(reg, R.id.tv_check);
		Ui.toast("恭喜您,注册成功!");
		assertTrue(reg.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		assertEquals("newpw123", Backend.server().user(phone).getString("_pw"));

		// This delivers the registration result to the login screen the way the framework would.
		// The phone is then expected in the name field.
		shadowOf(login).receiveResult(toRegister, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		assertEquals(phone, ((EditText) login.findViewById(R.id.et_name)).getText().toString());
		login(phone, "newpw123");
	}

	@Test
	public void registrationRules() {
		RegisteActivity reg = Robolectric.buildActivity(RegisteActivity.class).setup().get();
		// The ten-digit number is refused locally, so the latest toast is checked at once without
		// waiting.
		Backend.type(reg, R.id.et_tel, "1390000000");
		Ui.click(reg, R.id.tv_next);
		assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());

		// the stand-in refuses a registered phone; the code can then be asked for another number
		Backend.type(reg, R.id.et_tel, Backend.register().getString("UserName"));
		Ui.click(reg, R.id.tv_next);
		Ui.toast("该手机号已注册");
		// After the server refuses the number, the next button must be usable again for another
		// number.
		assertTrue(reg.findViewById(R.id.tv_next).isEnabled());

		String phone = Backend.newPhone();
		Backend.type(reg, R.id.et_tel, phone);
		Ui.click(reg, R.id.tv_next);
		Ui.toast("验证码已发送,请等待!");
		Ui.click(reg, R.id.tv_check);
		assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
		// This picks a code that differs from the issued one: 000000, unless that is the real
		// code, in which case 111111.
		Backend.type(reg, R.id.et_checkcode, "000000".equals(Backend.server().lastCode(phone)) ? "111111" : "000000");
		// The local password checks run in order: abc fails on length, abc 123 fails on format,
		// and abc123 passes both.
		Backend.type(reg, R.id.et_pwd, "abc");
		Ui.click(reg, R.id.tv_check);
		assertEquals("请检查密码长度!", ShadowToast.getTextOfLatestToast());
		Backend.type(reg, R.id.et_pwd, "abc 123");
		Ui.click(reg, R.id.tv_check);
		assertEquals("密码格式非法", ShadowToast.getTextOfLatestToast());
		Backend.type(reg, R.id.et_pwd, "abc123");
		Ui.click(reg, R.id.tv_check);
		// Because abc123 passes the local checks, the wrong code reaches the server and is
		// refused, so no user exists for the number.
		Ui.toast("注册失败!");
		assertNull(Backend.server().user(phone));
	}

	@Test
	public void resetForgottenPasswordThenSignIn() {
		String phone = Backend.register().getString("UserName");
		GetPwdActivity get = Robolectric.buildActivity(GetPwdActivity.class).setup().get();
		Backend.type(get, R.id.et_tel, phone);
		Ui.click(get, R.id.tv_second_show);
		Ui.toast("验证码已发送,请等待!");
		Backend.type(get, R.id.et_checkcode, Backend.server().lastCode(phone));
		Backend.type(get, R.id.et_newpwd, "reset789");
		Ui.click(get, R.id.tv_check);
		Ui.toast("密码修改成功!");
		// The reset returns the phone under username so a calling screen can fill it in.
		assertEquals(phone, shadowOf(get).getResultIntent().getStringExtra("username"));
		login(phone, "reset789");
	}

	@Test
	public void resetRefusesAWrongCodeAndAnUnknownNumber() {
		String phone = Backend.register().getString("UserName");
		GetPwdActivity get = Robolectric.buildActivity(GetPwdActivity.class).setup().get();
		// An unregistered number is refused before the code is even considered.
		Backend.type(get, R.id.et_tel, Backend.newPhone());
		Backend.type(get, R.id.et_checkcode, "123456");
		Backend.type(get, R.id.et_newpwd, "reset789");
		Ui.click(get, R.id.tv_check);
		Ui.toast("用户未注册!");
		Backend.type(get, R.id.et_tel, phone);
		Ui.click(get, R.id.tv_second_show);
		Ui.toast("验证码已发送,请等待!");
		String code = Backend.server().lastCode(phone);
		Backend.type(get, R.id.et_checkcode, code.equals("123456") ? "654321" : "123456");
		Ui.click(get, R.id.tv_check);
		Ui.toast("验证码错误");
		// the right code for this number does not reset another registered number's password
		String other = Backend.register().getString("UserName");
		// The code stays correct for phone while the number changes. The server must tie each code
		// to the number it was sent to.
		Backend.type(get, R.id.et_checkcode, code);
		Backend.type(get, R.id.et_tel, other);
		// Reset, because the previous step ended on the same toast text.
		ShadowToast.reset();
		Ui.click(get, R.id.tv_check);
		Ui.toast("验证码错误");
		// Neither failed attempt changed either password away from Backend.PASSWORD.
		assertEquals(Backend.PASSWORD, Backend.server().user(phone).getString("_pw"));
		assertEquals(Backend.PASSWORD, Backend.server().user(other).getString("_pw"));
	}

	@Test
	public void changePasswordWhileSignedIn() {
		JSONObject stored = Backend.signIn();
		ModifyPwdActivity m = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		// The new and confirm fields differ, so the mismatch is caught locally before the wrong
		// old password is sent anywhere.
		Backend.type(m, R.id.old_newpwd, "wrong99");
		Backend.type(m, R.id.et_newpwd, "fresh123");
		Backend.type(m, R.id.submit_newpwd, "fresh124");
		Ui.click(m, R.id.tv_check);
		assertEquals("两次密码不一致,请检查!", ShadowToast.getTextOfLatestToast());
		Backend.type(m, R.id.submit_newpwd, "fresh123");
		Ui.click(m, R.id.tv_check);
		Ui.toast("原密码错误");
		Backend.type(m, R.id.old_newpwd, Backend.PASSWORD);
		Ui.click(m, R.id.tv_check);
		Ui.toast("密码修改成功!");
		assertTrue(m.isFinishing());
		assertEquals("fresh123", Backend.server().user(stored.getString("UserName")).getString("_pw"));
	}

	@Test
	public void settingsOpenScreensAndSignOutClearsTheUser() {
		Backend.signIn();
		// MainActivity is built here because sign-out is asserted below to finish it through its
		// static _this reference.
		Robolectric.buildActivity(MainActivity.class).setup();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Ui.click(s, R.id.tv_personmsg);
		assertEquals(ModifyPersonMsgActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		Ui.click(s, R.id.tv_changepwd);
		assertEquals(ModifyPwdActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		Ui.click(s, R.id.tv_signout);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("亲,真的要退出吗?", ((TextView) d.findViewById(R.id.nifty_message)).getText().toString());
		// Confirming the dialog must start the login screen, finish both screens and clear the
		// user name held by the application.
		d.findViewById(R.id.button1).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertTrue(s.isFinishing() && MainActivity._this.isFinishing());
		assertNull(((MyApplication) RuntimeEnvironment.getApplication()).getUser_2().getUserName());
	}
}
