package com.alipay.android.msp;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay mobile-payment wrapper (com.alipay.android.msp.PayTools).
 * Billing is not rebuilt: every payment answers "not paid" (resultStatus 4000) through the
 * caller's handler as message what=1 (RQF_PAY) with the raw result string as obj.
 * Only a test's own call to {@link #answerPaidOnceForTest()} makes the next payment answer paid.
 */
public class PayTools {

	private static final int RQF_PAY = 1;
	private static boolean paidOnce = false;
	/** The last request asked of billing: "orderCode,amount" (null before any). */
	public static volatile String lastRequest;

	private final Activity activity;
	private final Handler handler;

	public PayTools(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void pay(String orderCode, String amount) {
		lastRequest = orderCode + "," + amount;
		String raw;
		synchronized (PayTools.class) {
			if (paidOnce) {
				paidOnce = false;
				raw = "resultStatus={9000};memo={支付成功};result={out_trade_no=\"" + orderCode
						+ "\"&total_fee=\"" + amount + "\"&success=\"true\"}";
			} else {
				raw = "resultStatus={4000};memo={未支付};result={out_trade_no=\"" + orderCode
						+ "\"&total_fee=\"" + amount + "\"&success=\"false\"}";
			}
		}
		handler.sendMessage(handler.obtainMessage(RQF_PAY, raw));
	}

	/** Test hook: the next pay() answers paid. */
	public static synchronized void answerPaidOnceForTest() {
		paidOnce = true;
	}
}
