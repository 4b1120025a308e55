/*
 * Runs each request on its own new thread through HttpRequest.doPostRequest and posts the outcome
 * to the main looper, so listeners run on the UI thread.
 */
package com.funlib.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.funlib.http.HttpRequest;
import com.funlib.http.ReturnData;
import com.fz.car.HttpRequestID;

import java.util.Map;

/**
 * 异步请求: 在工作线程中POST, 结果回到UI线程交给RequestListener
 * (statusCode 1 成功, 2 失败)
 */
public class Requester {
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	public Requester(Context context) {
		this.context = context;
	}

	public void request(final RequestListener listener, final HttpRequestID requestID, final String url,
			final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ReturnData data = new HttpRequest(context).doPostRequest(url, params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// SUCCESS means a 200 reply whose body was read. Any other status or an
						// exception reaches the listener as FAIL with a null string, and a null
						// listener still lets the POST go out.
						if (listener != null)
							listener.requestStatusChanged(data.content != null ? RequestListener.SUCCESS
									: RequestListener.FAIL, requestID, data.content);
					}
				});
			}
		}).start();
	}
}
