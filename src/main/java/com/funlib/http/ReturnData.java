/*
 * Plain result of one request: the HTTP status, or 0 when none was received, plus the reply text.
 */
package com.funlib.http;

/**
 * 一次HTTP请求的结果: 状态码与响应正文(失败时content为null)
 */
public class ReturnData {
	public int code;
	public String content;

	@Override
	public String toString() {
		return "ReturnData [code=" + code + ", content=" + content + "]";
	}
}
