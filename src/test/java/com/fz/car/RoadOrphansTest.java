/*
 * Tests screens and helpers that no flow in the app reaches: the lottery wheel driven by buttons
 * and by a shake, ActionObjiectUtil's web calls against Backend, the state the application sets up
 * at start, and the polylines DiyDrivingRouteOverlay draws. The tests are independent; only the
 * web-call test starts Backend. Time is moved on by idling the main looper, and the shake test
 * also sleeps in real time because its timer runs on another thread.
 */
package com.fz.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.MyApplication;
import com.fz.car.application.CrashHandler;
import com.fz.car.application.SystemManager;
import com.fz.car.lottery.util.Circleview;
import com.fz.car.usercenter.ActionObjiectUtil;
import com.fz.car.widget.DiyDrivingRouteOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Issue 13's parts nothing starts: lottery wheel, application set-up, the drive-route overlay. */
@RunWith(RobolectricTestRunner.class)
public class RoadOrphansTest {

	/**
	 * Advances the main looper's clock by ms and runs the tasks that fall due in that span.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static int shown(LotteryActivity a) {
		// detail_resume shows the drawn place as an integer, which the wheel's final place must
		// equal.
		return Integer.parseInt(((TextView) a.findViewById(R.id.detail_resume)).getText().toString());
	}

	@Test
	public void lotteryWheelSpinsAndStopsOnTheDrawnPlace_alsoOnShake() throws Exception {
		ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class);
		SensorManager sm = (SensorManager) c.get().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer must exist before setup, because the listener checked below is
		// registered on it during setup.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		LotteryActivity a = c.setup().get();
		Circleview wheel = (Circleview) ((FrameLayout) a.findViewById(R.id.Lottery)).getChildAt(0);
		a.findViewById(R.id.begin_btn).performClick();
		// 500 ms is enough for the spin to start.
		idle(500);
		assertTrue(wheel.isRunning());
		a.findViewById(R.id.end_btn).performClick();
		// 3000 ms lets the wheel come to a stop after the end button.
		idle(3000);
		assertFalse(wheel.isRunning());
		assertEquals(shown(a), wheel.getPlace());

		// a shake spins the wheel on screen for 5 s, then it stops on the shown place and listens again
		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A reading of 15 along x, far above the resting values, is treated as a shake.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
				.setValues(new float[] { 15f, 0f, 9.8f }).build());
		idle(500);
		assertTrue(wheel.isRunning());
		// While the wheel spins the activity is unregistered, so further shakes do not reach it.
		assertFalse(shadowOf(sm).hasListener(a));
		// An eight-second real-time limit bounds the polling; each round idles the looper and
		// sleeps so the timer thread can run.
		long end = System.currentTimeMillis() + 8000;
		// the 5 s timer runs on its own thread: it stops the wheel, then listens again
		while ((wheel.isRunning() || !shadowOf(sm).hasListener(a)) && System.currentTimeMillis() < end) {
			idle(100);
			Thread.sleep(50);
		}
		assertFalse(wheel.isRunning());
		assertEquals(shown(a), wheel.getPlace());
		assertTrue(shadowOf(sm).hasListener(a));
		// leaving the screen stops the listening
		c.pause().stop().destroy();
		// Taking the activity down through destroy unregisters it.
		assertFalse(shadowOf(sm).hasListener(a));
	}

	@Test
	public void actionObjectCallsReachTheWebServiceAndReturnItsAnswer() {
		Backend.start();
		Context app = RuntimeEnvironment.getApplication();
		// Each of the three calls below stores one row in "objactions" for mobile id road-m1,
		// hence the count of 3.
		String like = ActionObjiectUtil.http_net(app, "road-m1", "h1", "obj-42", "0", "3");
		assertEquals("0", JSON.parseObject(like).getString("retcode"));
		assertEquals(1, JSON.parseObject(like).getJSONObject("retdata").getIntValue("count"));
		assertEquals("0", JSON.parseObject(ActionObjiectUtil.cj_http_net(app, "road-m1", "h1", "1")).getString("retcode"));
		assertEquals("0", ActionObjiectUtil.sendRoad(app, "h1", "road-m1", "2", "0"));
		int n = 0;
		for (JSONObject o : Backend.server().table("objactions"))
			if ("road-m1".equals(o.getString("mobileid")))
				n++;
		assertEquals(3, n);
		// the stand-in refuses a call without its parameters: sendRoad hands back the raw answer
		assertTrue(ActionObjiectUtil.sendRoad(app, "h1", "road-m1", null, "0").contains("\"retcode\":\"1\""));
	}

	@Test
	public void appStartsWithSystemManagerAndCrashHandler() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// The application's start-up, run before the test, has already installed CrashHandler and
		// set up SystemManager.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		assertNotNull(SystemManager.getInstance(app).imgCacheMgr);
		assertSame(app, SystemManager.context);
		// an uncaught exception goes on to the handler in place before (the system's ends the process)
		Throwable[] got = new Throwable[1];
		Thread.UncaughtExceptionHandler mine = Thread.getDefaultUncaughtExceptionHandler();
		// The capturing handler is installed before the CrashHandler is constructed, so it becomes
		// the handler the new one passes the exception on to; the app's own handler is then
		// restored for later tests.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> got[0] = e);
		RuntimeException boom = new RuntimeException("boom");
		new CrashHandler().uncaughtException(Thread.currentThread(), boom);
		Thread.setDefaultUncaughtExceptionHandler(mine);
		assertSame(boom, got[0]);
	}

	/**
	 * Subclass that only exposes the overlay's allPolyLines list to the assertions.
	 */
	static class Probe extends DiyDrivingRouteOverlay {
		Probe(Context c, MapView m, DrivePath p, LatLonPoint s, LatLonPoint e) {
			super(c, m.getMap(), p, s, e);
		}
		List<Polyline> lines() {
			return allPolyLines;
		}
	}

	/**
	 * Builds a step from just its polyline points.
	 */
	private static DriveStep step(LatLonPoint... pts) {
		DriveStep s = new DriveStep();
		s.setPolyline(Arrays.asList(pts));
		return s;
	}

	@Test
	public void driveRouteOverlayDrawsStartStepsGapAndEnd() {
		Context app = RuntimeEnvironment.getApplication();
		MapView map = new MapView(app);
		map.onCreate(null);
		DrivePath path = new DrivePath();
		path.setSteps(Arrays.asList(step(new LatLonPoint(28.20, 112.97), new LatLonPoint(28.21, 112.98)),
				step(new LatLonPoint(28.22, 112.98), new LatLonPoint(28.23, 112.99))));
		Probe o = new Probe(app, map, path, new LatLonPoint(28.19, 112.96), new LatLonPoint(28.24, 113.00));
		// addToMap builds the lines from the start point, each step's points and the end point.
		o.addToMap();
		// start->step 1, gap step 1->step 2, step 1, step 2->end, step 2
		assertEquals(5, o.lines().size());
		for (Polyline l : o.lines())
			assertNotNull(l);
		// The first line begins at the start point, so the joining lines are drawn before the step
		// lines.
		assertEquals(new LatLng(28.19, 112.96), o.lines().get(0).getPoints().get(0));
		// a single step is joined to its start too: start->step, step->end, step
		path.setSteps(Arrays.asList(step(new LatLonPoint(28.20, 112.97), new LatLonPoint(28.21, 112.98))));
		Probe one = new Probe(app, map, path, new LatLonPoint(28.19, 112.96), new LatLonPoint(28.24, 113.00));
		one.addToMap();
		// Three lines for one step: start to step, step to end, and the step itself.
		assertEquals(3, one.lines().size());
		assertEquals(new LatLng(28.19, 112.96), one.lines().get(0).getPoints().get(0));
	}
}
