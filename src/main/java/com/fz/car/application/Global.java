/*
 * Service base URL, read once from HttpRequestID.SERVER_URL when this class initializes.
 */
package com.fz.car.application;

import com.fz.car.HttpRequestID;

/**
 * 全局配置: WebService接口根地址
 */
public class Global {
	public static String SERVER_URL = HttpRequestID.SERVER_URL;
}
