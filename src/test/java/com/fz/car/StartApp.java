/*
 * Boots the Backend server, resolves the package's launcher activity from its launch intent and
 * runs it in Robolectric. It then prints every visible, non-empty TextView text in tree order and
 * writes a PNG of the decor view. The output path comes from the shot.file system property, or
 * shot.png in the working directory if the property is unset. The bitmap takes its size from the
 * decor view after setup, so rendering depends on the class's native graphics mode and on a
 * laid-out window.
 */
package com.fz.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not part of the test suite): starts the backend stand-in, launches the
 * manifest's launcher activity, prints its visible texts and saves a screenshot (shot.file).
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fz.car");
		// The launcher's class name is only known at run time, so the cast is unchecked. If the
		// package has no launch intent, launch is null and the next line throws.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(
				launch.getComponent().getClassName());
		// setup() drives create, start, resume and layout, so the decor view already has a
		// measured width and height when the bitmap is created.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + launcher.getName());
		printTexts(root);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		String file = System.getProperty("shot.file", "shot.png");
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file);
	}

	/**
	 * This is a depth-first walk. A view that is not VISIBLE cuts off its whole subtree, so text
	 * inside a hidden container never prints.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
