/*
 * Started service that downloads an install package and hands it to the system installer.
 * actionStart puts the URL in the intent. onStartCommand stops at once when the URL is absent;
 * otherwise it downloads on a new thread and calls stopSelf with that start's id when finished.
 * stopSelf with an id ends the service only if it matches the latest start, so an earlier download
 * finishing does not stop a newer one. Every download writes the same update.apk, replacing the
 * previous file.
 */
package com.fz.car.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: 下载新版本安装包到应用目录, 下载完成后交给系统安装程序
 */
public class DownloadService extends Service {

	public static final String EXTRA_URL = "apkUrl";
	/** version.htm gives the file's path on its own host */
	static final String HOST = "http://app.vehicleapp.example";

	public static void actionStart(Context ctx, String apkUrl) {
		Intent intent = new Intent(ctx, DownloadService.class);
		intent.putExtra(EXTRA_URL, apkUrl);
		ctx.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
		if (url == null || url.length() == 0) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = download(url);
				if (file != null) {
					install(file);
				}
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/** 下载到 filesDir/update.apk, 失败返回 null */
	File download(String url) {
		File file = new File(getFilesDir(), "update.apk");
		HttpURLConnection conn = null;
		try {
			// A path beginning with "/" is joined to HOST, and a full URL is used as is. Example:
			// "/app.apk" becomes HOST + "/app.apk".
			conn = (HttpURLConnection) new URL(url.startsWith("/") ? HOST + url : url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// Any status other than 200 returns null, so install is skipped and the service just
			// stops.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	void install(File file) {
		// Made world-readable so the installer, running as another app, can read a file in this
		// app's private storage.
		file.setReadable(true, false);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
