/*
 * Checks the tab shell shown after sign-in: its four tabs and the screens they host, and tab
 * choice through an item extra on a new intent. It also covers region names resolved from the
 * user's region code, and the update dialog that starts DownloadService and then an install
 * intent. Further tests cover the double-back exit and a message list whose request fails after
 * its tab is left. signedInMain signs in, sets the region and clears the static region names
 * before building MainActivity, so each test sees the names loaded fresh.
 */
package com.fz.car.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.MyApplication;
import com.fz.car.Backend;
import com.fz.car.HomeActivity;
import com.fz.car.MainActivity;
import com.fz.car.MessageActivity;
import com.fz.car.MineActivity;
import com.fz.car.R;
import com.fz.car.merchant.MerchantMainActivity;
import com.fz.car.service.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Jobs J2-J5 of core.md: the tab shell after sign-in, region names, update check, double back. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	static ActivityController<MainActivity> signedInMain(String region) {
		Backend.signIn();
		MyApplication.getInstance().getUser_2().setRegion(region);
		// The names are static on MyApplication. Nulling them means the later wait on AREA proves
		// this run loaded them.
		MyApplication.PROVINCE = MyApplication.CITY = MyApplication.AREA = null;
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	@Test
	public void fourTabsOpenTheirScreensAndRegionNamesAreLoaded() {
		ActivityController<MainActivity> c = signedInMain("430104");
		MainActivity main = c.get();
		TabHost host = main.getTabHost();
		String[] words = {"首页", "商城", "我的", "消息"};
		Class<?>[] screens = {HomeActivity.class, MerchantMainActivity.class, MineActivity.class, MessageActivity.class};
		assertEquals(4, host.getTabWidget().getTabCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(words[i], ((TextView) host.getTabWidget().getChildTabViewAt(i)).getText().toString());
			host.setCurrentTab(i);
			// Each tab's screen is hosted by the LocalActivityManager, so the class of its current
			// activity shows what the tab opened.
			assertEquals(screens[i], main.getLocalActivityManager().getCurrentActivity().getClass());
		}
		// another screen picks a tab through the "item" extra (MainActivity is singleTask)
		c.newIntent(new Intent(main, MainActivity.class).putExtra("item", "1"));
		assertEquals(1, host.getCurrentTab());
		Backend.await(() -> MyApplication.AREA != null);
		assertEquals("湖南省 长沙市 岳麓区", MyApplication.PROVINCE + " " + MyApplication.CITY + " " + MyApplication.AREA);
	}

	@Test
	public void newerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
		JSONObject v = Backend.server().table("version").get(0);
		String old = v.getString("Version");
		// Raising the server's version to 2 makes the running app count as out of date. The
		// finally block restores it because the same row object stays in the table.
		v.put("Version", "2");
		try {
			MainActivity main = signedInMain("430104").get();
			Backend.await(() -> ShadowDialog.getLatestDialog() != null);
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals("版本更新", ((TextView) d.findViewById(R.id.nifty_title)).getText().toString());
			assertEquals(v.getString("Description"), ((TextView) d.findViewById(R.id.nifty_message)).getText().toString());
			d.findViewById(R.id.button1).performClick();
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
			// Robolectric only records a startService call, so the service is created and given
			// its start command here.
			Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
			File apk = new File(main.getFilesDir(), "update.apk");
			// The end of the download shows up as a started install activity. Its data points at
			// update.apk in the files directory and its type is the package-archive MIME type.
			Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(apk.getPath(), install.getData().getPath());
			assertTrue(apk.length() > 0);
		} finally {
			v.put("Version", old);
		}
	}

	@Test
	public void backTwiceExitsOnceWarns() {
		MainActivity main = signedInMain("0").get();
		// the 商城 and 消息 tabs leave the key to the shell
		backOnTab(main, 1);
		// The first BACK only warns and the shell stays open.
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		backOnTab(main, 3);
		// A second BACK counts even though it comes from a different tab, so the press count
		// belongs to the shell, not to each tab.
		assertTrue(main.isFinishing());
	}

	@Test
	public void messageListFailingAfterItsTabIsLeftDoesNotCrash() {
		MessageActivity m = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// 附近 lists the stand-in's cars
		Backend.await(() -> ((ListView) m.findViewById(R.id.listview_price)).getAdapter().getCount() > 0);
		// The server is stopped so that the setData calls below fail.
		Backend.stop();
		try {
			for (int leave : new int[] { R.id.tv_tab_activity, R.id.tv_tab_near }) {
				// The fragment fetched is the one being left: clicking the activity tab leaves
				// nearFragment, and clicking the near tab leaves activityFragment.
				Fragment list = ReflectionHelpers.getField(m, leave == R.id.tv_tab_activity ? "nearFragment" : "activityFragment");
				m.findViewById(leave).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				View loading = ReflectionHelpers.getField(list, "ll_float");
				// The loading view is forced visible so the wait below can see the failing
				// request's handler hide it again.
				loading.setVisibility(View.VISIBLE);
				// its handler ends the loading state; with no activity left it must not make the network toast
				ReflectionHelpers.callInstanceMethod(list, "setData");
				Backend.await(() -> loading.getVisibility() == View.GONE);
			}
		} finally {
			// The server is restarted even if a wait fails, so later tests have it running.
			Backend.start();
		}
	}

	private static void backOnTab(MainActivity main, int tab) {
		main.getTabHost().setCurrentTab(tab);
		// laid out, the tab's content takes the focus; BACK goes as a device delivers it: through the shell's window
		shadowOf(Looper.getMainLooper()).idle();
		View decor = main.getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
