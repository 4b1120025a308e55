/*
 * Tests the road-condition screens opened from RoadMainActivity against Backend. The map header
 * shows the user name, weather, PM reading and avatar, and the position follows LocationService.
 * The city board has expandable rows and two pull spinners and must stay empty when the server is
 * down; the highway list and road search are checked too. Before each test a user is set on the
 * application and the map screen is built. open clicks a map button, checks which screen it
 * started and builds that screen from the intent.
 */
package com.fz.car.roadcondition;

import static com.fz.car.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;
import com.easemob.chatuidemo.MyApplication;
import com.fz.car.Backend;
import com.fz.car.R;
import com.fz.car.entity.User;
import com.fz.car.service.LocationService;
import com.fz.car.widget.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/** Issue 12: the traffic map, the city board, highways and road search, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoadScreensTest {
	private RoadMainActivity map;

	@Before
	public void openMap() {
		Backend.start();
		// The user is set before the map is built, so the header can show this name and photo.
		User u = new User();
		u.setUserName("13900000001");
		u.setNickName("路况达人");
		u.setUserPhoto("/Upload/Images/car.png");
		((MyApplication) RuntimeEnvironment.getApplication()).setUser(u);
		map = Robolectric.buildActivity(RoadMainActivity.class).setup().get();
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(int button, Class<T> cls) {
		map.findViewById(button).performClick();
		Intent next = shadowOf(map).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	@Test
	public void mapShowsUserWeatherPmAndFollowsTheLocationService() {
		assertEquals("路况达人", text(map, R.id.tv_name));
		Backend.await(() -> text(map, R.id.tv_weather).equals("长沙:多云") && text(map, R.id.tv_pm).equals("PM:46/良"));
		assertEquals("10℃~18℃", text(map, R.id.tv_temp));
		final ImageView head = (ImageView) map.findViewById(R.id.iv_head);
		// The avatar counts as loaded once its drawable is no longer made from the default
		// mini_avatar_shadow resource.
		Backend.await(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.mini_avatar_shadow);
		// stored position absent: Changsha
		assertEquals("28.221284", map.latitude);
		Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LocationService.class.getName(), svc.getComponent().getClassName());

		// Robolectric only records the start, so the service is created and given its start
		// command here before a fix is simulated.
		Robolectric.buildService(LocationService.class, svc).create().startCommand(0, 1);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(28.19);
		here.setLongitude(112.98);
		here.setTime(System.currentTimeMillis());
		// The fix is pushed to the location manager's listeners. The map must then take up 28.19
		// and 112.98, and the preferences must keep the latitude as text.
		shadowOf(lm).simulateLocation(here);
		Backend.await(() -> "28.19".equals(map.latitude));
		assertEquals("112.98", map.longtitude);
		assertEquals("28.19", map.getSharedPreferences("LocationService", 0).getString("latitude", null));
		// the marker and its circle move there, and the camera is re-aimed (the AMap renderer moves nothing here)
		Marker marker = ReflectionHelpers.getField(map, "marker");
		assertEquals(28.19, marker.getPosition().latitude, 1e-9);
		assertEquals(112.98, ((Circle) ReflectionHelpers.getField(map, "options")).getCenter().longitude, 1e-9);
	}

	@Test
	public void cityBoardListsReportsExpandsRowsAndEndsBothSpinners() throws Exception {
		RoadConditionActivity board = open(R.id.tv_lukuang, RoadConditionActivity.class);
		final ListView lv = (ListView) board.findViewById(R.id.vehicle_cityboard_lv);
		// The wait ends only once the adapter exists and holds all four reports.
		Backend.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("08:12", text(row, R.id.vehicle_cityboard_list_item_posttimeTxt));
		assertEquals("五一大道", text(row, R.id.vehicle_cityboard_list_item_roadTxt));
		assertEquals("芙蓉路口车多拥堵", text(row, R.id.vehicle_cityboard_list_item_remarkTxt));
		TextView remark = (TextView) row.findViewById(R.id.vehicle_cityboard_list_item_remarkTxt);
		// Clicking the content area toggles the remark between 10 lines and 2 lines.
		row.findViewById(R.id.vehicle_cityboard_list_item_layContent).performClick();
		assertEquals(10, remark.getMaxLines());
		row.findViewById(R.id.vehicle_cityboard_list_item_layContent).performClick();
		assertEquals(2, remark.getMaxLines());

		PullToRefreshView ptr = (PullToRefreshView) board.findViewById(R.id.vehicle_cityboard_pulltorefreshview);
		for (String pull : new String[] { "headerRefreshing", "footerRefreshing" }) {
			// The private refresh methods are called by reflection to put each spinner into its
			// running state without a drag.
			Method m = PullToRefreshView.class.getDeclaredMethod(pull);
			m.setAccessible(true);
			m.invoke(ptr);
			int progress = pull.startsWith("header") ? R.id.ptr_header_progress : R.id.ptr_footer_progress;
			assertEquals(View.VISIBLE, ptr.findViewById(progress).getVisibility());
			// Each spinner must be hidden within 1000 ms of looper time. The assertion message
			// names the pull that left it showing.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertEquals(pull, View.GONE, ptr.findViewById(progress).getVisibility());
		}
	}

	@Test
	public void cityBoardWithTheServiceDownStaysEmptyAndClosesItsSpinner() {
		Backend.stop();
		RoadConditionActivity board = open(R.id.tv_lukuang, RoadConditionActivity.class);
		// The static Loading.progressDialog becoming null shows the failed request closed its
		// spinner. The list then has no adapter at all.
		Backend.await(() -> com.fz.car.widget.Loading.progressDialog == null);
		assertEquals(null, ((ListView) board.findViewById(R.id.vehicle_cityboard_lv)).getAdapter());
		Backend.start();
	}

	@Test
	public void highwayListShowsTheStandInsRoads() {
		HighSpeedActivity hs = open(R.id.tv_gaosu, HighSpeedActivity.class);
		assertEquals("高速路况", text(hs, R.id.tv_title));
		final ListView lv = (ListView) hs.findViewById(R.id.listview);
		Backend.await(() -> lv.getAdapter().getCount() == 3);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("京港澳高速", text(row, R.id.tv_roadname));
		assertEquals("G4", text(row, R.id.tv_roadnum));
		assertEquals("长沙段车流量大,行驶缓慢", text(row, R.id.tv_roadcondition));
		// The status icon is identified by the drawable resource it was created from.
		assertEquals(R.drawable.high_m, shadowOf(((ImageView) row.findViewById(R.id.iv_roadstatu)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void roadSearchDrawsTheRoadsTrafficAndShowsTheAnswerForAnUnknownRoad() {
		final SearchZoomActivity s = open(R.id.tv_search, SearchZoomActivity.class);
		EditText et = (EditText) s.findViewById(R.id.et_road);
		s.findViewById(R.id.btn_search).performClick();
		// An empty road name is refused locally, so the toast is checked at once.
		assertEquals("请输入道路名称", ShadowToast.getTextOfLatestToast());

		et.setText("五一大道");
		s.findViewById(R.id.btn_search).performClick();
		Backend.await(() -> text(s, R.id.tv_description).equals("五一大道:芙蓉路口到蔡锷路口行驶缓慢"));
		// The drawlines view must hold three points for this road.
		assertEquals(3, ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(s.findViewById(R.id.drawlines), "pointList")).size());

		et.setText("不存在路");
		s.findViewById(R.id.btn_search).performClick();
		// For an unknown road, the server's error text is shown both in the description and as a
		// toast.
		Backend.await(() -> text(s, R.id.tv_description).equals("INVALID_PARAMS"));
		assertEquals("INVALID_PARAMS", ShadowToast.getTextOfLatestToast());

		Backend.stop();
		// With the server stopped, the same search gives the network error toast.
		s.findViewById(R.id.btn_search).performClick();
		Backend.await(() -> "网络出现异常,请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		Backend.start();
	}
}
