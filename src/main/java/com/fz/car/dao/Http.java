/*
 * Blocking HTTP helpers built on open, which sets 15-second timeouts and turns caching off, and
 * read, which returns a 200 body as UTF-8 text or throws IOException on any other status. get adds
 * encoded parameters to the URL, and post returns the raw response stream. The upload methods go
 * through multipart, which builds the whole form-data body in memory before sending it.
 */
package com.fz.car.dao;

import com.alibaba.fastjson.JSON;
import com.funlib.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求: GET/表单 POST/multipart 文件上传 (UTF-8)
 */
public class Http {
	private static final int TIMEOUT = 15000;
	private static final String BOUNDARY = "----fzcar7d4a6d158c9";

	/** GET url (它已带 ?action=...) 加上参数, 返回响应内容 */
	public static String get(String url, HashMap<String, String> params) throws IOException {
		String query = HttpRequest.encode(params);
		if (query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = open(url);
		return read(conn);
	}

	/** 表单 POST, 返回响应流 */
	public static InputStream post(String url, HashMap<String, String> params) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		conn.getOutputStream().write(HttpRequest.encode(params).getBytes("UTF-8"));
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			// A non-200 reply gives null. On 200 the caller owns the returned stream and must read
			// and close it.
			return null;
		}
		return conn.getInputStream();
	}

	/** 上传一个文件 (可为 null) 及参数, 返回响应的 flag: 0 成功, 1 失败, -99 网络异常 */
	public static int postFileImage(String url, String filePath, HashMap<String, String> params) {
		ArrayList<String> files = new ArrayList<String>();
		if (filePath != null) {
			files.add(filePath);
		}
		// A null path leaves the list empty, so only the parameters are sent.
		return postFileList(url, files, params);
	}

	/** 上传一个文件 (可为 null) 及参数, 返回响应内容, 失败时为 "获取数据失败!" */
	public static String postFileImage(String url, String filePath, HashMap<String, String> params, boolean raw) {
		ArrayList<String> files = new ArrayList<String>();
		if (filePath != null) {
			files.add(filePath);
		}
		try {
			return multipart(url, files, params);
		} catch (Exception e) {
			// Every failure, including a non-200 status thrown by read, comes back as this fixed
			// text instead of an exception.
			return "获取数据失败!";
		}
	}

	/** 按顺序上传多个文件及参数, 返回 0 成功, 1 失败, -99 网络异常 */
	public static int postFileList(String url, ArrayList<String> filePaths, HashMap<String, String> params) {
		String body;
		try {
			body = multipart(url, filePaths, params);
		} catch (Exception e) {
			// Transport failures, a missing file or a non-200 reply all map to -99.
			return -99;
		}
		try {
			// {"flag":0} gives 0 and {"flag":2} gives 1. A body that is not a JSON object, or that
			// lacks flag, fails here and gives -99.
			return JSON.parseObject(body).getInteger("flag") == 0 ? 0 : 1;
		} catch (Exception e) {
			return -99;
		}
	}

	private static String multipart(String url, ArrayList<String> filePaths, HashMap<String, String> params) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Text fields go first, each as its own part, and null values are skipped as in
		// HttpRequest.encode.
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() == null) {
					continue;
				}
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
				out.write(e.getValue().getBytes("UTF-8"));
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		for (int i = 0; filePaths != null && i < filePaths.size(); i++) {
			File f = new File(filePaths.get(i));
			// A single file is sent as field file, while several are numbered from 1, so three
			// files become file1, file2 and file3.
			String name = filePaths.size() == 1 ? "file" : "file" + (i + 1);
			// Every file part is labeled image/jpeg, whatever the file holds.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + f.getName()
					+ "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(f);
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; ) {
				out.write(b, 0, n);
			}
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		// The full body is already in memory, so its exact length is fixed here; this call must
		// come before getOutputStream.
		conn.setFixedLengthStreamingMode(out.size());
		out.writeTo(conn.getOutputStream());
		return read(conn);
	}

	private static HttpURLConnection open(String url) throws IOException {
		URL u = new URL(url);
		// 无路径的地址(如 http://baidu.com)按 "/" 请求
		if (u.getPath().isEmpty())
			u = new URL(u.getProtocol() + "://" + u.getAuthority() + "/" + (u.getQuery() == null ? "" : "?" + u.getQuery()));
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; ) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
