package com.alipay.android.msp;

/**
 * Stand-in for the Alipay result parser (com.alipay.android.msp.Result): reads a raw answer
 * "resultStatus={code};memo={text};result={...}" and tells what it means. A null raw string
 * (handlers build a Result for every message) gives an empty result.
 */
public class Result {

	private String status = "";
	private String memo = "";

	public Result(String raw) {
		if (raw == null) {
			return;
		}
		status = field(raw, "resultStatus");
		memo = field(raw, "memo");
	}

	private static String field(String raw, String name) {
		int i = raw.indexOf(name + "={");
		if (i < 0) {
			return "";
		}
		int s = i + name.length() + 2;
		int e = raw.indexOf("}", s);
		return e < 0 ? raw.substring(s) : raw.substring(s, e);
	}

	public String getResult() {
		if ("9000".equals(status)) {
			return "支付成功";
		} else if ("8000".equals(status)) {
			return "正在处理中";
		} else if ("4000".equals(status)) {
			return "订单支付失败," + memo;
		} else if ("6001".equals(status)) {
			return "用户中途取消";
		} else if ("6002".equals(status)) {
			return "网络连接出错";
		}
		return memo;
	}
}
