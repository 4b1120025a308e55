package com.fz.car.application;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public CrashHandler() {
	}

	/**
	 * Swallows every uncaught exception: nothing is logged, rethrown or passed on.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 不做任何处理
	}

}
