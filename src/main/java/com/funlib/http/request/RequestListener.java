/*
 * Callback for Requester results; responseStr is null whenever the status is FAIL.
 */
package com.funlib.http.request;

import com.fz.car.HttpRequestID;

/**
 * 请求结果回调(在UI线程中调用)
 */
public interface RequestListener {
	/** 成功 */
	int SUCCESS = 1;
	/** 网络或服务器错误 */
	int FAIL = 2;

	void requestStatusChanged(int statusCode, HttpRequestID requestID, String responseStr);
}
