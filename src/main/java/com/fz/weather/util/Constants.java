/*
 * Message codes plus the one static Handler both weather tasks send to; it must be set before they
 * finish, or their results are dropped.
 */
package com.fz.weather.util;

import android.os.Handler;

/**
 * 天气模块的常量: 接收天气(111)与PM2.5(112)消息的界面Handler
 */
public class Constants {
	public static final int MSG_WEATHER = 111;
	public static final int MSG_PM = 112;
	public static Handler Main_Handle;
}
