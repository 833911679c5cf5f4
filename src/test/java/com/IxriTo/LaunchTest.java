/*
 * Launches EnglishBasicMain under Robolectric and checks what the first screen leaves behind: a
 * database file with content, English button labels and a filled language list in CommonStrings.
 * The second test clicks the three entry points in turn and reads each started intent off the
 * shadow's queue, so each assertion pairs with the click just before it. After each mode click it
 * also checks the static CommonStrings.learnORpractice flag, since the mode shows up both in the
 * intent extra and in that flag.
 */
package com.IxriTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.DalroTix.MainCategory;
import com.Search.Search;
import com.TorveRia.CommonStrings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		Host.prepare();
	}

	@Test
	public void launchInstallsTheDatabaseAndShowsTheLabelsOfTheChosenLanguage() {
		EnglishBasicMain main = Host.launch(EnglishBasicMain.class);

		// File.length is 0 for a file that does not exist, so this one check covers both that the
		// database was installed at launch and that it has content.
		assertTrue(main.getDatabasePath("26Feb.sqlite").length() > 0);
		assertEquals("Learn", ((Button) main.findViewById(R.id.ButLearn)).getText().toString());
		assertEquals("Practice", ((Button) main.findViewById(R.id.ButPractice)).getText().toString());
		assertEquals("Japanese", CommonStrings.arrayTopFlag.get(24));
	}

	@Test
	public void learnPracticeAndSearchOpenTheirScreensInTheirMode() {
		EnglishBasicMain main = Host.launch(EnglishBasicMain.class);

		Host.click(main, R.id.ButPractice);
		// getNextStartedActivity removes the intent it returns, so each later call sees only what
		// the following click started.
		Intent practice = shadowOf(main).getNextStartedActivity();
		assertEquals(MainCategory.class.getName(), practice.getComponent().getClassName());
		assertEquals("Practice", practice.getStringExtra("CallingFrom"));
		assertFalse(CommonStrings.learnORpractice);

		// The main-screen image, not ButLearn, is the Learn entry checked here: its intent carries
		// "Learn", and it sets the flag back to true after the Practice click had set it to false.
		Host.click(main, R.id.imgMainScreen);
		assertEquals("Learn", shadowOf(main).getNextStartedActivity().getStringExtra("CallingFrom"));
		assertTrue(CommonStrings.learnORpractice);

		Host.click(main, R.id.ButSearch);
		assertEquals(Search.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
