package com.fz.car.application;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/** The handler in place before this one; the system's logs the crash and ends the process. */
	private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	public CrashHandler() {
	}

	/**
	 * Passes every uncaught exception on to the handler that was in place before; with none, the
	 * stack trace is printed.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
		else
			ex.printStackTrace();
	}

}
