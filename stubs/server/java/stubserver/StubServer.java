/*
 * Stands in for the app's HTTP backend, which can't be had: the *.ashx API hosts (passport, car, loan,
 * insurance, pay), version.htm, the "WebService" road board (A_11_D_4_3.ashx and the three
 * ActionObjiectUtil actions), the highway service (Config.HIGHROAD), the road-traffic service
 * (Config.ROUTECONDITON) and the weather / PM2.5 services that com.fz.weather calls.
 * It answers by path + action whatever the Host (the app reaches it through the JVM's proxy setting),
 * keeps everything in memory, seeded from stubserver/data.json, and serves the placeholder images of
 * stubserver/Upload/... and the files the app uploads. SMS codes it "sends" are printed on its console;
 * back-office work (pricing and dealing applications) waits for a call or a console line.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

/**
 * Runs an in-memory HTTP backend on the JDK's HttpServer. The constructor parses data.json into
 * ref and calls actions.seed(). For each request, serve builds a Req from the query string plus
 * either a urlencoded or a multipart body, with parameter names lower-cased, and passes it to
 * actions.handle while holding the instance lock. A null answer falls back to bytes uploaded at
 * that exact path, then to a classpath resource under /stubserver/, and otherwise gives 404; any
 * exception gives 500. The public methods used by tests and the console take the same lock, so
 * back-office changes never interleave with the handling of a request.
 */
public class StubServer {
	static final PropertyFilter HIDE = (o, name, v) -> !name.startsWith("_");
	final Map<String, List<JSONObject>> t = new HashMap<String, List<JSONObject>>();
	final JSONObject ref;
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final Map<String, String[]> codes = new HashMap<String, String[]>(); // phone -> {code, purpose, millis}
	final Random random = new Random();
	final Actions actions = new Actions(this);
	int orderCode = 100000, scans;
	private HttpServer http;

	StubServer() {
		ref = JSON.parseObject(new String(resource("data.json"), StandardCharsets.UTF_8));
		actions.seed();
	}

	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer();
			s.http = HttpServer.create(new InetSocketAddress(port), 50);
			s.http.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread th = new Thread(r, "stubserver");
				th.setDaemon(true);
				return th;
			}));
			s.http.createContext("/", s::serve);
			s.http.start();
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("stub server can't listen on " + port, e);
		}
	}

	public void stop() {
		if (http != null) http.stop(0);
		http = null;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("stub.port", 18089);
		StubServer s = start(port);
		System.out.println("stub server on port " + port + "; commands: deal insurance|loan|purchase|service ID, paid ORDERCODE, code PHONE, quit");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			String[] w = line.trim().split("\\s+");
			try {
				if (w[0].equals("quit")) break;
				else if (w[0].equals("deal") && w[1].equals("insurance")) System.out.println("priced ￥" + s.dealInsurance(Integer.parseInt(w[2]), "客服"));
				else if (w[0].equals("deal") && w[1].equals("loan")) s.dealLoan(Integer.parseInt(w[2]), "客服");
				else if (w[0].equals("deal") && w[1].equals("purchase")) s.dealPurchase(Integer.parseInt(w[2]), "客服");
				else if (w[0].equals("deal") && w[1].equals("service")) s.dealService(Integer.parseInt(w[2]), "客服");
				else if (w[0].equals("paid")) s.notifyPaid(w[1]);
				else if (w[0].equals("code")) System.out.println(s.lastCode(w[1]));
				else if (!w[0].isEmpty()) System.out.println("?");
				System.out.println("ok");
			} catch (Exception e) {
				System.out.println("failed: " + e.getMessage());
			}
		}
		s.stop();
		System.exit(0);
	}

	// ---- what a test (or the console) can do -------------------------------------------------

	/** The SMS code "sent" to this phone and not yet used, or null. */
	public synchronized String lastCode(String phone) {
		String[] c = codes.get(phone);
		return c == null ? null : c[0];
	}

	/** A stored table: users, applies, loans, insurances, quotes, usedcars, purchases, usercars, signups, points, objactions, or a reference table. */
	public synchronized List<JSONObject> table(String name) {
		return t.computeIfAbsent(name, k -> new ArrayList<JSONObject>());
	}

	/** The user registered with this phone, or null. */
	public synchronized JSONObject user(String phone) {
		return actions.find("users", "UserName", phone);
	}

	/** Back office prices an insurance application (quote of §5.2) and marks it dealt; returns the price. */
	public synchronized double dealInsurance(int applyId, String manager) {
		return actions.dealInsurance(deal("insurances", "InsuranceApplyID", applyId, manager));
	}

	/** Back office marks a loan application handled. */
	public synchronized void dealLoan(int loanApplyId, String manager) {
		deal("loans", "LoanApplyID", loanApplyId, manager).put("DealResult", "已受理,请等待电话联系");
	}

	/** Back office marks a used-car purchase intention handled. */
	public synchronized void dealPurchase(int purchaseId, String manager) {
		deal("purchases", "PurchaseID", purchaseId, manager).put("DealResult", "已联系卖家");
	}

	/** Back office marks a car-service application handled. */
	public synchronized void dealService(int applyId, String manager) {
		deal("applies", "ApplyID", applyId, manager).put("DealResult", "已办结");
	}

	/** Alipay's asynchronous notify: the order is paid in cash. */
	public synchronized void notifyPaid(String orderCode) {
		JSONObject o = actions.order(orderCode);
		if (o == null) throw new IllegalArgumentException("no order " + orderCode);
		actions.markPaid(o, "ALI" + orderCode);
	}

	private JSONObject deal(String table, String key, int id, String manager) {
		JSONObject r = actions.find(table, key, id);
		if (r == null) throw new IllegalArgumentException("no " + key + " " + id);
		r.put("IsDeal", true);
		r.put("DealTime", now());
		r.put("DealManager", manager);
		r.put("ManageName", manager);
		return r;
	}

	// ---- HTTP --------------------------------------------------------------------------------

	/** One request: host, path, parameters (names lower-cased) and uploaded files in order. */
	static class Req {
		String host, path;
		final Map<String, String> p = new HashMap<String, String>();
		final List<byte[]> files = new ArrayList<byte[]>();

		/** The value, or null when missing, "" or "null". */
		String s(String name) {
			String v = p.get(name.toLowerCase());
			return v == null || v.trim().isEmpty() || v.trim().equals("null") ? null : v.trim();
		}

		int i(String name) {
			try {
				return Integer.parseInt(s(name));
			} catch (Exception e) {
				return -1;
			}
		}

		double d(String name) {
			try {
				return Double.parseDouble(s(name));
			} catch (Exception e) {
				return -1;
			}
		}
	}

	void serve(HttpExchange ex) {
		try {
			Req r = new Req();
			URI u = ex.getRequestURI();
			String hh = ex.getRequestHeaders().getFirst("Host");
			r.host = (u.getHost() != null ? u.getHost() : hh == null ? "" : hh.replaceAll(":\\d+$", "")).toLowerCase();
			r.path = URLDecoder.decode(u.getRawPath(), "UTF-8");
			form(r, u.getRawQuery());
			byte[] body = read(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.toLowerCase().startsWith("multipart/")) multipart(r, body, ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
			else form(r, new String(body, StandardCharsets.UTF_8));
			byte[] file = null;
			String out;
			synchronized (this) {
				out = actions.handle(r);
				if (out == null) file = uploads.containsKey(r.path) ? uploads.get(r.path) : resourceOrNull(r.path.substring(1));
			}
			String type = "application/json; charset=utf-8";
			if (out != null) file = out.getBytes(StandardCharsets.UTF_8);
			else if (r.path.endsWith(".png")) type = "image/png";
			else if (r.path.endsWith(".jpg")) type = "image/jpeg";
			else type = "application/octet-stream";
			ex.getResponseHeaders().set("Content-Type", type);
			if (file == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				// The JDK server reads a length of 0 as a chunked body of unknown size and -1 as
				// no body, so an empty file is sent with -1.
				ex.sendResponseHeaders(200, file.length == 0 ? -1 : file.length);
				OutputStream os = ex.getResponseBody();
				os.write(file);
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	static void form(Req r, String q) throws Exception {
		if (q == null) return;
		for (String kv : q.split("&")) {
			if (kv.isEmpty()) continue;
			int k = kv.indexOf('=');
			String n = URLDecoder.decode(k < 0 ? kv : kv.substring(0, k), "UTF-8").toLowerCase();
			r.p.put(n, k < 0 ? "" : URLDecoder.decode(kv.substring(k + 1), "UTF-8"));
		}
	}

	static void multipart(Req r, byte[] b, String boundary) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(b, sep, 0);
		while (at >= 0) {
			// start skips the CRLF after the boundary, and the copied value ends two bytes before
			// the next boundary to drop the CRLF in front of it; a part with no blank line or no
			// following boundary ends the parse.
			int start = at + sep.length + 2, head = indexOf(b, "\r\n\r\n".getBytes(), start);
			int next = indexOf(b, sep, start);
			if (head < 0 || next < 0) break;
			String h = new String(b, start, head - start, StandardCharsets.UTF_8);
			byte[] v = java.util.Arrays.copyOfRange(b, head + 4, next - 2);
			String name = h.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1").toLowerCase();
			if (h.toLowerCase().contains("filename=")) r.files.add(v);
			else r.p.put(name, new String(v, StandardCharsets.UTF_8));
			at = next;
		}
	}

	static int indexOf(byte[] b, byte[] s, int from) {
		outer:
		for (int i = from; i <= b.length - s.length; i++) {
			for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
			return i;
		}
		return -1;
	}

	static byte[] read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
		return o.toByteArray();
	}

	static byte[] resourceOrNull(String name) {
		try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
			return in == null || name.isEmpty() || name.endsWith("/") ? null : read(in);
		} catch (Exception e) {
			return null;
		}
	}

	static byte[] resource(String name) {
		byte[] b = resourceOrNull(name);
		if (b == null) throw new IllegalStateException("missing resource stubserver/" + name);
		return b;
	}

	// ---- helpers shared with Actions ---------------------------------------------------------

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String env(int flag, String msg, Object data) {
		JSONObject o = new JSONObject(true);
		o.put("flag", flag);
		o.put("msg", msg);
		o.put("data", data);
		return JSON.toJSONString(o, HIDE, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
	}

	static String ok(String msg, Object data) {
		return env(0, msg, data);
	}

	static String fail(String msg) {
		return env(1, msg, null);
	}

	void sms(String phone, String purpose) {
		String c = String.valueOf(100000 + random.nextInt(900000));
		codes.put(phone, new String[]{c, purpose, String.valueOf(System.currentTimeMillis())});
		System.out.println("[SMS] " + phone + " 验证码 " + c);
	}

	/** True when the code is the one last sent to the phone for that purpose within 5 minutes; it is used up. */
	boolean checkSms(String phone, String purpose, String code) {
		// A wrong code, a code sent for another purpose, or one older than 300000 ms (five
		// minutes) fails but stays stored, so only a correct match within the time removes it.
		String[] c = phone == null ? null : codes.get(phone);
		if (c == null || !c[0].equals(code) || !c[1].equals(purpose)
				|| System.currentTimeMillis() - Long.parseLong(c[2]) > 300000) return false;
		codes.remove(phone);
		return true;
	}

	static JSONArray arr(Object... o) {
		JSONArray a = new JSONArray();
		for (Object x : o) a.add(x);
		return a;
	}
}
