/*
 * Resolves the app's launcher activity from its own manifest through the package manager and
 * drives it through Robolectric's lifecycle until it is on screen. It then prints the visible view
 * tree as text and renders the decor view into a PNG. launch() runs the whole flow, and print()
 * walks the hierarchy depth-first.
 */
package com.gartetor.superlibshangyin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartetor.test.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (its host): starts the content server stand-in, opens the
 * manifest's launcher activity, prints what the screen shows and writes target/launch.png.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		AppTest.lastToast();
		// Restricting the query to the app's own package keeps resolveActivity from matching
		// another launcher. If the manifest has no match, resolveActivity returns null and the
		// next lines throw a NullPointerException.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		// asSubclass throws ClassCastException when the resolved class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// Once the activity is visible, the decor view has been laid out, so its width and height
		// below are non-zero.
		Activity activity = Robolectric.buildActivity(launcher, main).setup().visible().get();
		View root = activity.getWindow().getDecorView();
		System.out.println("Started " + launcher.getName() + " (" + RuntimeEnvironment.getApplication().getClass().getSimpleName() + ")");
		print(root);
		// createBitmap throws if either dimension is zero, so this step depends on the layout pass
		// above. ARGB_8888 keeps the alpha channel.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/launch.png");
		// mkdirs does nothing when target already exists, and its boolean result is ignored.
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to " + png.getAbsolutePath());
	}

	/**
	 * A view that is not shown returns before its children are visited; isShown is false for all
	 * of them too, so nothing hidden is printed.
	 */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		// Text wins over content description. A TextView with non-empty text prints in square
		// brackets; otherwise a description prints in angle brackets. A view with neither prints
		// nothing but is still descended into.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		} else if (view.getContentDescription() != null) {
			System.out.println("  <" + view.getContentDescription() + ">");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
