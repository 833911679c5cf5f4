/*
 * Tests buying, refunds, downloading a bought category and refreshing prices, with a content
 * server started as a separate Java process for the whole class. Purchases are read back from the
 * "CatPurchased" preference, a string of product ids each ending in ";" that always begins with
 * the free category. Purchase results reach the screens through ResponseHandler, so the tests
 * either drive the billing flow by tapping or call ResponseHandler directly. Screen life cycles
 * are run by hand with ActivityController, so that the screen in front and the stopped one are the
 * same as in the app.
 */
package com.DalroTix;

import static com.IxriTo.Host.cell;
import static com.IxriTo.Host.tapCell;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.IxriTo.EnglishBasicMain;
import com.IxriTo.Host;
import com.IxriTo.R;
import com.DataBase.MainDatabase;
import com.TorveRia.DownLoadAudio;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Jobs 16 to 18: purchases through the billing stand-in, downloading a bought category and new
 * prices from the content and price server stand-in, which runs on this machine during the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	/**
	 * The preference value when only the free category is owned.
	 */
	private static final String FREE = "phone_basic_japanese_cat_1;";
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs the single source file directly with the same JVM as the tests, and writes its
		// output to a log under target.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/ContentServer.java")
				.redirectErrorStream(true).redirectOutput(new File("target/content-server.log")).start();
		// Polls for up to 300 times 50 ms, about 15 s, until the server accepts on loopback port
		// 80; the probe socket is closed at once.
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 80)) {
				return;
			} catch (IOException notYet) {
				Thread.sleep(50);
			}
		}
		fail("the content server did not start");
	}

	@AfterClass
	public static void stopServer() throws InterruptedException {
		// Waits for the process to end so the port is free before the next test class starts.
		server.destroy();
		server.waitFor();
	}

	@Before
	public void setUp() {
		Host.prepare();
	}

	/**
	 * The file where the app keeps purchases and the last price response.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}

	static ActivityController<MainCategory> openCategories() {
		EnglishBasicMain main = Host.launch(EnglishBasicMain.class);
		Host.click(main, R.id.ButLearn);
		return Host.nextController(main, MainCategory.class);
	}

	/** Taps Food; the sub-category screen comes in front and the category screen stops. */
	static ActivityController<SubCategory> openFood(ActivityController<MainCategory> categories) {
		tapCell(categories.get(), 1);
		ActivityController<SubCategory> food = Host.nextController(categories.get(), SubCategory.class);
		// Stopping the category screen after the sub-category screen starts follows the app's
		// order of registering and unregistering observers.
		categories.pause().stop();
		return food;
	}

	/** Buys Food from its buy cell, then goes back to the category screen. */
	static void buyFood(ActivityController<MainCategory> categories) throws Exception {
		ActivityController<SubCategory> food = openFood(categories);
		// Position 2 is the buy cell of the locked category.
		tapCell(food.get(), 2);
		Host.idle();
		food.pause().stop().destroy();
		// Restarting makes the category screen read the purchases again; the wait covers work done
		// off the main thread.
		categories.restart().resume();
		Host.waitFor("Food unlocked", () -> cell(categories.get(), 1).findViewById(R.id.butPrice).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void purchaseIsAnsweredUnpaidAndNothingUnlocks() {
		MainCategory categories = openCategories().get();

		Host.click(categories, R.id.RelBuyAllLesson);
		// With payment off, the purchase is answered unpaid, so only the free category stays
		// stored and the buy-all bar remains.
		assertEquals(FREE, prefs().getString("CatPurchased", ""));
		assertNotNull(categories.findViewById(R.id.RelBuyAllLesson));
		assertEquals(View.VISIBLE, cell(categories, 1).findViewById(R.id.butPrice).getVisibility());
	}

	@Test
	public void paidPurchasesUnlockTheCategoryAndThenEverything() throws Exception {
		BillingService.setPaid(true);
		ActivityController<MainCategory> categories = openCategories();
		ActivityController<SubCategory> food = openFood(categories);
		assertEquals(3, ((GridView) food.get().findViewById(R.id.CategoryList)).getAdapter().getCount());

		tapCell(food.get(), 2);
		Host.idle();
		assertEquals(FREE + "phone_basic_japanese_cat_2;", prefs().getString("CatPurchased", ""));
		// After the purchase the buy cell is gone, leaving 2 cells, and the items are shown at
		// full alpha 255.
		assertEquals(2, ((GridView) food.get().findViewById(R.id.CategoryList)).getAdapter().getCount());
		assertEquals(255, ((ImageView) cell(food.get(), 0).findViewById(R.id.icon_image)).getImageAlpha());

		food.pause().stop().destroy();
		categories.restart().resume();
		Host.waitFor("Food's price gone",
				() -> cell(categories.get(), 1).findViewById(R.id.butPrice).getVisibility() == View.INVISIBLE);

		Host.click(categories.get(), R.id.RelBuyAllLesson);
		assertTrue(prefs().getString("CatPurchased", "").endsWith("phone_basic_japanese_cat_all;"));
		// Owning everything removes the buy-all bar from the layout while the grid stays.
		assertNull(categories.get().findViewById(R.id.RelBuyAllLesson));
		assertNotNull(categories.get().findViewById(R.id.CategoryList));
	}

	@Test
	public void refundOrCancelRemovesTheItem() {
		openCategories();
		// Responses go straight to the category screen's registered observer, without a purchase
		// flow.
		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, "phone_basic_japanese_cat_2", 0, null);
		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, "phone_basic_japanese_cat_all", 0, null);
		assertEquals(FREE + "phone_basic_japanese_cat_2;phone_basic_japanese_cat_all;", prefs().getString("CatPurchased", ""));

		// A refund or a cancel removes just that id, leaving the others in order.
		ResponseHandler.purchaseResponse(Consts.PurchaseState.REFUNDED, "phone_basic_japanese_cat_all", 0, null);
		assertEquals(FREE + "phone_basic_japanese_cat_2;", prefs().getString("CatPurchased", ""));
		ResponseHandler.purchaseResponse(Consts.PurchaseState.CANCELED, "phone_basic_japanese_cat_2", 0, null);
		assertEquals(FREE, prefs().getString("CatPurchased", ""));
	}

	@Test
	public void stoppingScreenLeavesTheObserverOfTheScreenInFront() {
		ActivityController<SubCategory> food = openFood(openCategories());

		// The category screen stopped after the Food screen had registered, so this response must
		// still reach Food and shrink its grid to 2.
		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, "phone_basic_japanese_cat_2", 0, null);
		Host.idle();
		assertEquals(2, ((GridView) food.get().findViewById(R.id.CategoryList)).getAdapter().getCount());
	}

	@Test
	public void boughtCategoryIsDownloadedFromTheServerAndThenOpens() throws Exception {
		BillingService.setPaid(true);
		ActivityController<MainCategory> categories = openCategories();
		buyFood(categories);

		tapCell(categories.get(), 1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to  Download this Category for Free?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		File root = Environment.getExternalStorageDirectory();
		// The download counts as finished once the marker file on external storage is gone.
		Host.waitFor("the download", () -> !new File(root, "Please_do_not_remove.txt").exists());
		File data = new File(root, "Basic_Japanese_Data");
		// No file in the data folder may be left open after the download.
		assertEquals(0, Host.openFilesIn(data));

		MainDatabase db = new MainDatabase(categories.get());
		db.openDB();
		ArrayList<String> files = db.GetDownloadFileList(2);
		db.CloseDB();
		// The database lists 16 files for category 2; each one must match the server's copy byte
		// for byte, mp3 files from the sound folder and the rest from the image folder.
		assertEquals(16, files.size());
		for (String name : files) {
			String folder = name.endsWith(".mp3") ? "Basic_Japanese_Data" : "BasicImages";
			assertArrayEquals(name, Files.readAllBytes(new File("stubs/server/content/" + folder, name).toPath()),
					Files.readAllBytes(new File(root, "Basic_Japanese_Data/" + name).toPath()));
		}
		// A second tap finds the files present and opens the category marked as purchased, without
		// asking again.
		tapCell(categories.get(), 1);
		Intent open = shadowOf(categories.get()).getNextStartedActivity();
		assertEquals(SubCategory.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("isPurchased", false));
		assertEquals(0, Host.openFilesIn(data));

		Host.click(categories.get(), R.id.ButList);
		CategoryListView lists = Host.next(categories.get(), CategoryListView.class);
		ListView groups = (ListView) lists.findViewById(R.id.CatList);
		// The bought group now loads its sub-list, which starts with "Fruits".
		groups.performItemClick(CategoryScreensTest.row(groups, 1), 1, 1);
		ListView subs = (ListView) lists.findViewById(R.id.SubCatList);
		assertEquals("Fruits", Host.text(CategoryScreensTest.row(subs, 0).findViewById(R.id.TextRow)));
		assertEquals(0, Host.openFilesIn(data));
	}

	@Test
	public void downloadStartedWhileAnotherRunsOnlyShowsTheToast() throws Exception {
		MainCategory categories = openCategories().get();
		File root = Environment.getExternalStorageDirectory();
		ArrayList<String> files = new ArrayList<>(Arrays.asList("wl90_1.png", "wl90_1.mp3"));

		new DownLoadAudio().DownloadAudio("Food", categories, files);
		// The second call starts while the first is still running, so it only shows the toast; the
		// first still completes.
		new DownLoadAudio().DownloadAudio("Food", categories, files);
		assertEquals("Another download is running Please wait..!", ShadowToast.getTextOfLatestToast());
		Host.waitFor("the first download", () -> !new File(root, "Please_do_not_remove.txt").exists());
		assertTrue(new File(root, "Basic_Japanese_Data/wl90_1.mp3").exists());
	}

	@Test
	public void fileTheServerLacksEndsTheDownloadWithTheErrorDialog() throws Exception {
		MainCategory categories = openCategories().get();

		// The missing file is listed first, so the failure stops the download before the file
		// after it is saved.
		new DownLoadAudio().DownloadAudio("Food", categories, new ArrayList<>(Arrays.asList("wl90_9.png", "wl90_1.png")));
		Host.waitFor("the error dialog", () -> "Error".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertEquals("Network connection interrupted.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Basic_Japanese_Data/wl90_1.png").exists());
	}

	@Test
	public void categoryScreenShowsAndStoresTheServersPrices() throws Exception {
		MainCategory categories = openCategories().get();

		// The server's prices replace the built-in $9.99, 70% Off and 3.99 on screen, and the raw
		// answer is kept under "jsonResponse".
		Host.waitFor("the new prices",
				() -> ((Button) categories.findViewById(R.id.ButPriceAll)).getText().toString().equals("$7.99"));
		assertEquals("50% Off", ((Button) categories.findViewById(R.id.ButDiscount)).getText().toString());
		assertEquals("2.49", ((Button) cell(categories, 1).findViewById(R.id.butPrice)).getText().toString());
		assertTrue(prefs().getString("jsonResponse", "").contains("\"CompleteCourse\":\"7.99\""));
	}
}
