/*
 * Drives the four practice screens of Numbers 1-20 in Practice mode, whose five items use the
 * drawables and sounds wl_12_1 to wl_12_5. PracticeRead is opened first, and the listen, write and
 * speak screens are reached from its tab buttons. Feedback such as right_flag, wrong_frame and the
 * move to the next item is posted with delays. The tests therefore advance the paused main looper
 * by set spans with idleFor and check the state in between. Pictures and feedback are compared by
 * drawable resource id through Host.resIdOf, and sound players by raw id through Host.player.
 */
package com.Practice;

import static com.IxriTo.Host.resIdOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.DalroTix.SubCategory;
import com.IxriTo.Host;
import com.IxriTo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Jobs 8 to 11: the practice screens, reached from a sub-category in Practice mode. */
@RunWith(RobolectricTestRunner.class)
public class PracticeScreensTest {

	/**
	 * The word buttons of PracticeRead; their order decides which match option and wrongOption
	 * return.
	 */
	private static final int[] OPTIONS = { R.id.ButOption1, R.id.ButOption2, R.id.ButOption3, R.id.ButOption4 };
	/**
	 * The picture buttons of PraticeListen, searched in this order by picture.
	 */
	private static final int[] PICTURES = { R.id.ButImageone, R.id.ButImageTwo, R.id.ButImageThree, R.id.ButImagefour };

	@Before
	public void setUp() {
		Host.prepare();
	}

	/** Main screen, Practice, Numbers, Numbers 1-20: reading practice of "wl 12". */
	static PracticeRead openPractice() {
		SubCategory numbers = Host.openSubCategories(R.id.ButPractice, 0);
		Host.tapCell(numbers, 0);
		return Host.next(numbers, PracticeRead.class);
	}

	/**
	 * Each tab screen is reached through PracticeRead, so that screen and its first-time hint come
	 * up before the tab opens.
	 */
	static <T extends Activity> T openTab(int tab, Class<T> screen) {
		PracticeRead read = openPractice();
		Host.click(read, tab);
		return Host.next(read, screen);
	}

	/**
	 * The item picture and the right_flag or wrong_frame feedback share ButImage's background, so
	 * one reading covers both.
	 */
	static int picture(Activity screen) {
		return resIdOf(screen.findViewById(R.id.ButImage).getBackground());
	}

	static String text(Activity screen, int id) {
		return Host.text(screen.findViewById(id));
	}

	/** The option of PracticeRead whose text is the word. */
	static Button option(Activity read, String word) {
		for (int id : OPTIONS) {
			if (text(read, id).equals(word)) {
				return (Button) read.findViewById(id);
			}
		}
		return null;
	}

	/**
	 * Returns the first option whose text differs, or null only if all four show the word.
	 */
	static Button wrongOption(Activity read, String word) {
		for (int id : OPTIONS) {
			if (!text(read, id).equals(word)) {
				return (Button) read.findViewById(id);
			}
		}
		return null;
	}

	/**
	 * Moves the main looper's clock on by the span and runs the posted tasks that fall due within
	 * it.
	 */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void readShowsThePictureAndFourWordsAndTheRightOneMovesOn() {
		PracticeRead read = openPractice();

		// The latest dialog is the first-time hint shown when the screen opens.
		assertEquals("Tap or drag the word that matches the picture.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("Read", text(read, R.id.TxtMainHeading));
		assertEquals(R.drawable.wl_12_1, picture(read));
		// Tapping the picture shows its Japanese word, and a second tap clears it.
		Host.click(read, R.id.ButImage);
		assertEquals("ichi", text(read, R.id.ButImage));
		Host.click(read, R.id.ButImage);
		assertEquals("", text(read, R.id.ButImage));

		option(read, "ichi").performClick();
		assertEquals(R.drawable.right_flag, picture(read));
		// Within 500 ms of a right answer the flag gives way to item 2, whose word is among the
		// new options.
		idleFor(500);
		assertEquals(R.drawable.wl_12_2, picture(read));
		assertTrue(option(read, "ni") != null);
	}

	@Test
	public void readWrongWordShakesAndKeepsTheItemAndADroppedWordCounts() {
		PracticeRead read = openPractice();

		// A wrong word shows wrong_frame for less than 1000 ms, and then the same item returns.
		wrongOption(read, "ichi").performClick();
		assertEquals(R.drawable.wrong_frame, picture(read));
		idleFor(1000);
		assertEquals(R.drawable.wl_12_1, picture(read));

		Button right = option(read, "ichi");
		long now = SystemClock.uptimeMillis();
		// Pressing hides the button while it is dragged. Releasing it 300 ms later at (200, 200)
		// counts as choosing its word, with the same result as a tap.
		right.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.INVISIBLE, right.getVisibility());
		right.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 200, 200, 0));
		assertEquals(R.drawable.right_flag, picture(read));
		idleFor(500);
		assertEquals(R.drawable.wl_12_2, picture(read));
	}

	@Test
	public void readNextAndPrevStayWithinTheList() {
		PracticeRead read = openPractice();

		// Prev on item 1 stays on item 1, and six Nexts stop at item 5, so neither button wraps.
		Host.click(read, R.id.ButPrev);
		assertEquals(R.drawable.wl_12_1, picture(read));
		for (int i = 0; i < 6; i++) {
			Host.click(read, R.id.ButNext);
		}
		assertEquals(R.drawable.wl_12_5, picture(read));
		assertTrue(option(read, "go") != null);
		Host.click(read, R.id.ButPrev);
		assertEquals(R.drawable.wl_12_4, picture(read));
	}

	@Test
	public void listenPlaysTheWordAndTheRightPictureMovesOn() throws Exception {
		PraticeListen listen = openTab(R.id.ButPracticeListen, PraticeListen.class);

		assertEquals("Listen", text(listen, R.id.TxtMainHeading));
		// Prev is hidden on the first item and shown from item 2 on.
		assertEquals(View.INVISIBLE, listen.findViewById(R.id.ButPrev).getVisibility());
		Host.click(listen, R.id.ButAudio);
		MediaPlayer first = Host.player(listen);
		assertEquals(R.raw.wl_12_1, shadowOf(first).getSourceResId());
		assertTrue(first.isPlaying());

		// right shows the current item's picture, and wrong is the first picture that does not.
		View right = picture(listen, R.drawable.wl_12_1, true);
		View wrong = picture(listen, R.drawable.wl_12_1, false);
		wrong.performClick();
		assertEquals(R.drawable.wrong_frame, resIdOf(wrong.getBackground()));
		idleFor(1000);
		assertNotEquals(R.drawable.wrong_frame, resIdOf(wrong.getBackground()));
		// A second Audio click ends the first player and starts a new one for the same word.
		Host.click(listen, R.id.ButAudio);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(R.raw.wl_12_1, shadowOf(Host.player(listen)).getSourceResId());

		right.performClick();
		assertEquals(R.drawable.right_flag, resIdOf(right.getBackground()));
		idleFor(600);
		Host.click(listen, R.id.ButAudio);
		assertEquals(R.raw.wl_12_2, shadowOf(Host.player(listen)).getSourceResId());
		assertEquals(View.VISIBLE, listen.findViewById(R.id.ButPrev).getVisibility());

		// Next pressed while the advance after a right answer is still pending leads to item 3,
		// not 4, so the two moves do not add up.
		picture(listen, R.drawable.wl_12_2, true).performClick();
		Host.click(listen, R.id.ButNext);
		idleFor(600);
		Host.click(listen, R.id.ButAudio);
		assertEquals(R.raw.wl_12_3, shadowOf(Host.player(listen)).getSourceResId());
	}

	/** The first of PraticeListen's four pictures whose background is drawable (shows) or is not (!shows). */
	static View picture(Activity listen, int drawable, boolean shows) {
		for (int id : PICTURES) {
			View picture = listen.findViewById(id);
			if ((resIdOf(picture.getBackground()) == drawable) == shows) {
				return picture;
			}
		}
		return null;
	}

	@Test
	public void writeCheckIgnoresCaseAndOuterSpacesAndCountsAnEmptyAnswerWrong() {
		PraticeWrite write = openTab(R.id.ButPracticeWrite, PraticeWrite.class);
		EditText answer = (EditText) write.findViewById(R.id.EdtText);
		View mark = write.findViewById(R.id.ButrightOrWrong);

		assertEquals("Write", text(write, R.id.TxtMainHeading));
		assertEquals("Check", text(write, R.id.ButCheck));
		assertEquals(R.drawable.wl_12_1, picture(write));
		// Leading and trailing spaces and upper case still count as right, and after the check the
		// word is shown on the picture.
		answer.setText(" ICHI ");
		Host.click(write, R.id.ButCheck);
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals(R.drawable.right_icon, resIdOf(mark.getBackground()));
		assertEquals("ichi", text(write, R.id.ButImage));

		answer.setText("");
		Host.click(write, R.id.ButCheck);
		assertEquals(R.drawable.wrong_icon, resIdOf(mark.getBackground()));
		// Two seconds after a wrong check the mark is hidden and the item is unchanged; neither
		// check moved on from item 1.
		idleFor(2000);
		assertEquals(View.INVISIBLE, mark.getVisibility());
		assertEquals(R.drawable.wl_12_1, picture(write));

		answer.setText("ni");
		// The keyboard's Done action checks the answer as the Check button does, and a wrong
		// answer also shows the right word.
		answer.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(R.drawable.wrong_icon, resIdOf(mark.getBackground()));
		assertEquals("ichi", text(write, R.id.ButImage));
	}

	@Test
	public void writeNextAndPrevStayWithinTheListAndHideAtTheEnds() {
		PraticeWrite write = openTab(R.id.ButPracticeWrite, PraticeWrite.class);

		assertEquals(View.INVISIBLE, write.findViewById(R.id.ButPrev).getVisibility());
		for (int i = 0; i < 4; i++) {
			Host.click(write, R.id.ButNext);
		}
		assertEquals(R.drawable.wl_12_5, picture(write));
		// On item 5 Next is hidden, and clicking it there leaves item 5 in place.
		assertEquals(View.INVISIBLE, write.findViewById(R.id.ButNext).getVisibility());
		Host.click(write, R.id.ButNext);
		assertEquals(R.drawable.wl_12_5, picture(write));
		Host.click(write, R.id.ButPrev);
		assertEquals(R.drawable.wl_12_4, picture(write));
		assertEquals(View.VISIBLE, write.findViewById(R.id.ButNext).getVisibility());
	}

	@Test
	public void speakPlaysTheWordRecordsTheVoiceAndPlaysTheRecordingBack() throws Exception {
		PraticeSpeak speak = openTab(R.id.ButPracticeSpeak, PraticeSpeak.class);

		assertEquals("Listen to the word, record yourself saying it and play it back.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("Speak", text(speak, R.id.TxtMainHeading));
		assertEquals(R.drawable.wl_12_1, picture(speak));
		Host.click(speak, R.id.ButAudio);
		assertEquals(R.raw.wl_12_1, shadowOf(Host.player(speak)).getSourceResId());
		// ButShowHideText toggles the word on the picture.
		Host.click(speak, R.id.ButShowHideText);
		assertEquals("ichi", text(speak, R.id.ButImage));
		Host.click(speak, R.id.ButShowHideText);
		assertEquals("", text(speak, R.id.ButImage));

		Host.click(speak, R.id.ButRecord);
		// Host.field reads the screen's recorder field so that its shadow's state can be checked.
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) Host.field(speak, "recorder"));
		// The first Record click starts recording and shows the progress bar. The second releases
		// the recorder and hides the bar.
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals(View.VISIBLE, speak.findViewById(R.id.progress_horizontal).getVisibility());
		Host.click(speak, R.id.ButRecord);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals(View.INVISIBLE, speak.findViewById(R.id.progress_horizontal).getVisibility());

		Host.click(speak, R.id.ButPlay);
		// Play uses the recorder's output file as the player's source.
		assertEquals(DataSource.toDataSource(recorder.getOutputPath()), shadowOf(Host.player(speak)).getDataSource());
		assertTrue(Host.player(speak).isPlaying());
	}

	@Test
	public void speakNextAndPrevStayWithinTheListAndHideAtTheEnds() {
		PraticeSpeak speak = openTab(R.id.ButPracticeSpeak, PraticeSpeak.class);

		assertEquals(View.INVISIBLE, speak.findViewById(R.id.ButPrev).getVisibility());
		// The word is shown on item 1 but not on item 5, so moving between items resets the
		// toggle. The fifth Next lands on the hidden button.
		Host.click(speak, R.id.ButShowHideText);
		for (int i = 0; i < 5; i++) {
			Host.click(speak, R.id.ButNext);
		}
		assertEquals(R.drawable.wl_12_5, picture(speak));
		assertEquals("", text(speak, R.id.ButImage));
		assertEquals(View.INVISIBLE, speak.findViewById(R.id.ButNext).getVisibility());
		Host.click(speak, R.id.ButPrev);
		assertEquals(R.drawable.wl_12_4, picture(speak));
		assertEquals(View.VISIBLE, speak.findViewById(R.id.ButNext).getVisibility());
	}

	@Test
	public void firstTimeHintShowsUntilItsOkButtonIsPressed() {
		openPractice();
		// For each screen, a fresh build shows the hint. After its negative button the next build
		// shows it again, and after its positive button the next build shows none. reset clears
		// the latest dialog, so null means this build raised no dialog.
		for (Class<? extends Activity> screen : java.util.List.of(PracticeRead.class, PraticeSpeak.class)) {
			ShadowAlertDialog.reset();
			Robolectric.buildActivity(screen).setup();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			// Lets the work posted by the button click run before the next build.
			Host.idle();

			ShadowAlertDialog.reset();
			Robolectric.buildActivity(screen).setup();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Host.idle();

			ShadowAlertDialog.reset();
			Robolectric.buildActivity(screen).setup();
			assertNull(screen.getSimpleName(), ShadowAlertDialog.getLatestAlertDialog());
		}
	}
}
