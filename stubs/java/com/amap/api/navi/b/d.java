/*
 * Stands in for com.amap.api.navi.b.d of the AMap Navi SDK (obfuscated, in no served jar): the run flag and the
 * shared request queue that the worker com.amap.api.navi.b.c drains (callers lock the list and notify it).
 */
package com.amap.api.navi.b;

import java.util.ArrayList;
import java.util.List;

public class d {
	/** the worker runs while this is true */
	public static volatile boolean a = true;
	/** queued requests, oldest first */
	public static final List<a> c = new ArrayList<a>();
}
