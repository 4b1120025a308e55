/*
 * Sends blocking GET or form POST requests with 15-second connect and read timeouts and collects
 * the reply into a ReturnData. Both verbs go through request: POST writes the encoded form as the
 * body, while GET folds it into the URL. Only a 200 reply has its body read, so content stays null
 * on any other status or on an exception, and callers treat that as failure.
 */
package com.funlib.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步HTTP请求(在工作线程中调用), 参数以UTF-8表单编码
 */
public class HttpRequest {
	private static final int TIMEOUT = 15000;

	public HttpRequest(Context context) {
	}

	public ReturnData doPostRequest(String url, Map<String, String> params) {
		return request(url, encode(params), true);
	}

	public ReturnData doGetRequest(String url, Map<String, String> params) {
		String query = encode(params);
		// Picks the joiner: no '?' adds '?', a trailing '?' or '&' adds nothing, and anything else
		// adds '&'. For example, a?x=1 with b=2 becomes a?x=1&b=2, and a? becomes a?b=2.
		if (query.length() > 0)
			url += (url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?") + query;
		return request(url, null, false);
	}

	public static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Entries with a null value are left out, and a null map yields an empty string.
				if (e.getValue() == null)
					continue;
				try {
					if (sb.length() > 0)
						sb.append('&');
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	private ReturnData request(String url, String body, boolean post) {
		ReturnData data = new ReturnData();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// code stays 0 if the connection fails before any status arrives.
			data.code = conn.getResponseCode();
			if (data.code == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1)
					bos.write(buf, 0, n);
				in.close();
				data.content = new String(bos.toByteArray(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return data;
	}
}
