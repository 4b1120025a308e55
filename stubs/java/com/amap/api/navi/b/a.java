/*
 * Stands in for com.amap.api.navi.b.a of the AMap Navi SDK (obfuscated, in no served jar): one queued HTTP
 * request as com.amap.api.navi.b.c reads it. Fields only.
 */
package com.amap.api.navi.b;

public class a {
	/** URL */
	public String a;
	/** non-zero: GET; zero: POST with body f */
	public int b;
	/** type 1: "name:value\nname:value" headers; type 21: input of the X-INFO value */
	public String c;
	/** request type (1, 20, 21) */
	public int d;
	/** request id, reported back to the callback */
	public int e;
	/** POST body */
	public byte[] f;
}
