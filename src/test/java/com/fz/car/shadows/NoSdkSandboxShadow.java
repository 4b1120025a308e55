/*
 * Robolectric shadow that makes the sandbox-intent check always return false, so starting a tab's
 * activity never uses the null context.
 */
package com.fz.car.shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** SDK 35's ActivityThread asks this with a null context when LocalActivityManager starts a tab. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
		isInAndroidSdk = false, minSdk = 34)
public class NoSdkSandboxShadow {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
