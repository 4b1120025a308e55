/*
 * Holds one app-wide SharedPreferences file in a static field that stays null until init is
 * called.
 */
package com.funlib.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局共享配置(SharedPreferences "WorldSharedPreferences"), 使用前先init
 */
public class WorldSharedPreferences {
	public static SharedPreferences prefs;

	public static void init(Context context) {
		// Only the first call opens the file, and it uses the application context rather than the
		// caller's.
		if (prefs == null)
			prefs = context.getApplicationContext().getSharedPreferences("WorldSharedPreferences", Context.MODE_PRIVATE);
	}
}
