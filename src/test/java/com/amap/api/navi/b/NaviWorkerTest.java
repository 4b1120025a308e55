/*
 * Drives c, held in worker, end to end: the test starts the stub server, builds c with the
 * application and a g callback that records "id:result" or "id:body" strings, then queues three
 * requests into d.c under its lock and notifies it. It polls until five callbacks arrive, checks
 * their order, and checks that the posted form reached the server's objactions table.
 */
package com.amap.api.navi.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.navi.g;
import com.fz.car.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** c.java, the navigation library's request worker, against the backend stand-in (httpclient, direct to 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class NaviWorkerTest {
	private c worker;

	/**
	 * Runs even when an assertion fails, so the worker from each test is always interrupted.
	 */
	@After
	public void stop() {
		worker.interrupt();
	}

	/**
	 * Copies the arguments into the fields of a; the two header lines are joined by a newline and
	 * a null body stays null.
	 */
	private static a req(String url, int get, int type, int id, String body) throws Exception {
		a r = new a();
		r.a = url;
		r.b = get;
		r.d = type;
		r.e = id;
		r.c = "X-Probe:1\nAccept:application/json";
		r.f = body == null ? null : body.getBytes("UTF-8");
		return r;
	}

	@Test
	public void queuedRequestsReachTheServerAndTheirOutcomeTheCallback() throws Exception {
		Backend.start();
		// Synchronized because the callbacks may add from another thread while the test reads.
		final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
		d.a = true;
		worker = new c(RuntimeEnvironment.getApplication(), new g() {
			public void a(int type, int id, int result) {
				seen.add(id + ":" + result);
			}

			public void a(int type, int id, byte[] body, int length) {
				seen.add(id + ":" + new String(body, 0, length, java.nio.charset.StandardCharsets.UTF_8));
			}
		});
		String base = "http://127.0.0.1:" + Backend.PORT + "/WebService/";
		synchronized (d.c) {
			d.c.add(req(base + "A_11_D_4_3.ashx?city=%E9%95%BF%E6%B2%99", 1, 1, 7, null));
			d.c.add(req(base + "AD_1_0_3.ashx", 0, 1, 8, "mobileid=navi-worker&addresstype=2&trafficstatus=0"));
			d.c.add(req(base + "nothing/here.htm", 1, 1, 9, null));
			d.c.notify();
		}
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 s; the assertEquals after it reports a timeout as a wrong count.
		while (seen.size() < 5 && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(5, seen.size());
		// Expected order: each served request gives a body callback and then a result of 1, and
		// the unknown page gives only a result of 2.
		assertTrue(seen.get(0), seen.get(0).startsWith("7:") && seen.get(0).contains("五一大道"));
		assertEquals("7:1", seen.get(1));
		assertTrue(seen.get(2), seen.get(2).startsWith("8:") && seen.get(2).contains("\"retcode\":\"0\""));
		assertEquals("8:1", seen.get(3));
		assertEquals("9:2", seen.get(4));
		assertTrue(Backend.server().table("objactions").stream().anyMatch(o -> "navi-worker".equals(o.getString("mobileid"))));
	}
}
