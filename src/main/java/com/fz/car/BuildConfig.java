package com.fz.car;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
