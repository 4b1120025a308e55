/*
 * Shared test support: one StubServer per JVM on the proxy port, guarded by synchronized start and
 * stop, plus helpers that register and sign in fresh users through the app's own Http and
 * CommonDao code, pump the Robolectric main looper until a condition holds, follow started
 * activities and read or type into text views. call, register and signIn all start the server
 * first, so tests may use them without calling start.
 */
package com.fz.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.MyApplication;
import com.fz.car.dao.CommonDao;
import com.fz.car.dao.Http;
import com.fz.car.entity.User;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helper (not a test): the backend stand-in on the surefire proxy port, once per JVM. */
public final class Backend {
	/**
	 * Read from the http.proxyPort system property, 18089 if unset; call() names another host, so
	 * its requests reach the server through this port as the proxy.
	 */
	public static final int PORT = Integer.getInteger("http.proxyPort", 18089);
	public static final String PASSWORD = "abc123";
	private static StubServer server;
	private static int phones;

	private Backend() {
	}

	/** Starts the stand-in unless it runs; after stop() a fresh one (seed data only). */
	public static synchronized StubServer start() {
		// Only the first call starts a server; later calls return the running one.
		if (server == null) server = StubServer.start(PORT);
		return server;
	}

	public static synchronized void stop() {
		if (server != null) server.stop();
		server = null;
	}

	public static StubServer server() {
		return start();
	}

	/** Runs the main looper until cond holds (worker threads post there); fails after 10 s. */
	public static void await(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs whatever worker threads posted to the main looper, then the
			// condition is checked; the sleep gives those threads time to finish.
			ShadowLooper.idleMainLooper();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Set once the adapter is told its data changed: waits for a reload's own answer, not the list as it was. */
	public static AtomicBoolean changed(Adapter a) {
		final AtomicBoolean b = new AtomicBoolean();
		a.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				b.set(true);
			}
		});
		return b;
	}

	/** A phone number no test has used in this JVM. */
	public static synchronized String newPhone() {
		// Eight digits after 139, from (n*7919) mod 89999999 plus 10000000; e.g. the first call
		// gives 13910007919 and the second 13910015838. Numbers can't repeat while n*7919 stays
		// below 89999999.
		return String.format("139%08d", 10000000 + ++phones * 7919 % 89999999);
	}

	/** Registers a new user through the stand-in's getcode + register actions (password PASSWORD); the stored user. */
	public static JSONObject register() {
		String phone = newPhone();
		call("user/passport.ashx?action=getcode", "phonenumber", phone);
		// Uses the code that the getcode call made the server store for this phone.
		call("user/passport.ashx?action=register", "username", phone, "password", PASSWORD, "code", server().lastCode(phone));
		return server().user(phone);
	}

	/** One api call through dao/Http and the proxy; the answer's envelope. */
	public static JSONObject call(String pathAndAction, String... kv) {
		HashMap<String, String> m = new HashMap<String, String>();
		// Arguments alternate key and value; an odd count fails with an index error.
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		try {
			start();
			return JSON.parseObject(Http.get("http://api.autoservice.example/" + pathAndAction, m));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A new user registered at the stand-in, signed in through the app's login call and kept as LoginActivity keeps it. */
	public static JSONObject signIn() {
		JSONObject u = register();
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("username", u.getString("UserName"));
		m.put("password", PASSWORD);
		User user = (User) CommonDao.getInstance().login(m).get("data");
		user.setPassWord(PASSWORD);
		MyApplication.getInstance().setUser(user);
		return u;
	}

	/** The screen `from` started last, checked to be `cls`, created and resumed. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}
}
