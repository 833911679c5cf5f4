package com.IxriTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.DalroTix.BillingService;
import com.DalroTix.MainCategory;
import com.DalroTix.SubCategory;
import com.TorveRia.CommonStrings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests: a package signature and media info (Robolectric has neither), the
 * app's static state as on a fresh start, and starting screens the way the app starts them.
 */
public final class Host {

	private Host() {
	}

	public static void prepare() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.IxriTo").signatures = new Signature[] { new Signature("0a0b") };
		// Every data source reports 500 ms and prepares at once. Without a provider, Robolectric
		// rejects sources it has no info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// These statics outlive a test in the same JVM, so each test starts in English, learn
		// mode, with no complete course and no word list.
		CommonStrings.flagEng = true;
		CommonStrings.flagChi = CommonStrings.flagFre = CommonStrings.flagGer = CommonStrings.flagIta = false;
		CommonStrings.flagPor = CommonStrings.flagSpa = CommonStrings.flagDut = false;
		CommonStrings.learnORpractice = true;
		CommonStrings.hasCompleteCourse = false;
		CommonStrings.AppWL = "";
		CommonStrings.String_About = "About";
		// Billing answers unpaid unless a test sets it otherwise.
		BillingService.setPaid(false);
	}

	public static <T extends Activity> T launch(Class<T> screen) {
		// setup runs create, start and resume, so the screen is in front.
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Starts the screen that from asked for, checking that it is the expected one. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		return nextController(from, screen).get();
	}

	/** As next, for a test that also drives the screen's life cycle. */
	public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> screen) {
		// Reuses the intent the screen asked to start, so the new screen gets its extras.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Main screen, then Learn or Practice (modeButton): the category screen. */
	public static MainCategory openCategories(int modeButton) {
		EnglishBasicMain main = launch(EnglishBasicMain.class);
		click(main, modeButton);
		return next(main, MainCategory.class);
	}

	/** The category screen in that mode, then the category at position: its sub-category screen. */
	public static SubCategory openSubCategories(int modeButton, int position) {
		MainCategory categories = openCategories(modeButton);
		tapCell(categories, position);
		return next(categories, SubCategory.class);
	}

	/** The cell at position of the screen's grid CategoryList, as its adapter makes it. */
	public static View cell(Activity screen, int position) {
		GridView grid = (GridView) screen.findViewById(R.id.CategoryList);
		// A fresh view on every call, so it reflects the adapter at that moment. Call cell again
		// after the state changes.
		return grid.getAdapter().getView(position, null, grid);
	}

	/** Taps the picture of that cell, as a user picks a category, sub-category or word. */
	public static void tapCell(Activity screen, int position) {
		cell(screen, position).findViewById(R.id.icon_image).performClick();
	}

	public static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The drawable or raw resource a drawable was made from. */
	public static int resIdOf(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Runs the work the click posted before the test checks anything.
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds, while the app's own threads work; fails after 10 s. */
	public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms for up to 10 s. Work posted from the app's threads runs only when the
		// main looper is idled.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
		}
		fail("timed out waiting for " + what);
	}

	/** A screen's own field, such as its player mp, to see which sound it started. */
	public static Object field(Activity screen, String name) throws Exception {
		Field field = screen.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(screen);
	}

	public static MediaPlayer player(Activity screen) throws Exception {
		return (MediaPlayer) field(screen, "mp");
	}

	/** How many files in folder this process holds open, from Linux's /proc/self/fd. */
	public static int openFilesIn(File folder) throws IOException {
		int count = 0;
		try (DirectoryStream<Path> handles = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path handle : handles) {
				try {
					// Each entry links to the file it holds open. A canonical folder path matches
					// those resolved links.
					if (Files.readSymbolicLink(handle).startsWith(folder.getCanonicalPath())) {
						count++;
					}
				} catch (IOException closedMeanwhile) {
				}
			}
		}
		return count;
	}
}
