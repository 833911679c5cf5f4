/*
 * Finds the launcher by asking the PackageManager for a MAIN/LAUNCHER intent restricted to the
 * package. It builds that activity through Robolectric's lifecycle, renders its decor view with
 * native graphics, and then walks the view tree for text. The signature must be set before the
 * build.
 */
package com.IxriTo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way its host does: the launcher activity named by the manifest, a package
 * signature (Robolectric gives none), the first screen drawn to target/start.png and its texts
 * printed. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Set on the shadow's live package info before the activity is built, so anything that
		// reads the package signatures during startup finds one.
		shadowOf(pm).getInternalMutablePackageInfo("com.IxriTo").signatures = new Signature[] { new Signature("0a0b") };
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.IxriTo");
		// Takes the first match; get throws if the manifest declares no launcher activity for the
		// package.
		ActivityInfo info = pm.queryIntentActivities(launch, 0).get(0).activityInfo;
		Class<? extends Activity> launcher = Class.forName(info.name).asSubclass(Activity.class);
		// setClassName makes the received intent name the activity, as a launcher intent does.
		// setup drives the activity to resumed and visible, so the decor view is laid out.
		Activity activity = Robolectric.buildActivity(launcher, launch.setClassName(info.packageName, info.name)).setup().get();

		View root = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so this relies on the layout having run.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to the working directory, and the target directory must already exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		print(root);
	}

	/**
	 * Depth-first, with parents before children. Buttons and EditTexts are TextViews, so their
	 * texts print too, and isShown skips a view that is hidden or has a hidden ancestor.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
