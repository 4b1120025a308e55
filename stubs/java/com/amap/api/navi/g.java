/*
 * Stands in for com.amap.api.navi.g of the AMap Navi SDK (obfuscated, in no served jar): the callback to which
 * the request worker com.amap.api.navi.b.c reports each request's body and outcome. Called members only.
 */
package com.amap.api.navi;

public interface g {
	/** Outcome of request id of the given type: 1 success, 2 failure. */
	void a(int type, int id, int result);

	/** Body of a successful response. */
	void a(int type, int id, byte[] body, int length);
}
