/*
 * Tests the Search screen opened from the main screen. Text typed into EdtSearch is searched by
 * word with ButSearchWL or by category with ButSearchCat. The results fill the screen's list with
 * rows holding a Japanese word and its English. Phrases heard by speech recognition go through a
 * pick list into the same word search, and tapping a result row plays its word, ending any earlier
 * player.
 */
package com.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.IxriTo.EnglishBasicMain;
import com.IxriTo.Host;
import com.IxriTo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** Job 12: search by word or by category, and by voice. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

	private Search search;

	@Before
	public void setUp() {
		Host.prepare();
		EnglishBasicMain main = Host.launch(EnglishBasicMain.class);
		Host.click(main, R.id.ButSearch);
		search = Host.next(main, Search.class);
	}

	/**
	 * Types the text and then presses the chosen search button, after which the list holds that
	 * search's rows.
	 */
	private void find(String words, int button) {
		((EditText) search.findViewById(R.id.EdtSearch)).setText(words);
		Host.click(search, button);
	}

	private ListView list() {
		return search.getListView();
	}

	/** The Japanese and the chosen-language text of a result row, in either order. */
	private HashSet<String> row(int position) {
		View row = list().getAdapter().getView(position, null, list());
		return new HashSet<>(Arrays.asList(((TextView) row.findViewById(R.id.TextRow)).getText().toString(),
				((TextView) row.findViewById(R.id.TextRow2)).getText().toString()));
	}

	@Test
	public void wordAndCategorySearchShowRowsInJapaneseAndTheChosenLanguage() throws Exception {
		find("ichi", R.id.ButSearchWL);
		// Word search matches more than the exact word: ichigo is listed after ichi.
		assertEquals(2, list().getAdapter().getCount());
		assertEquals(new HashSet<>(Arrays.asList("ichi", "one")), row(0));
		assertEquals(new HashSet<>(Arrays.asList("ichigo", "strawberry")), row(1));
		list().performItemClick(list().getAdapter().getView(0, null, list()), 0, 0);
		MediaPlayer first = Host.player(search);
		assertEquals(R.raw.wl_12_1, shadowOf(first).getSourceResId());
		assertTrue(first.isPlaying());
		// Tapping the row again ends the first player.
		list().performItemClick(list().getAdapter().getView(0, null, list()), 0, 0);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

		// A category search on colo lists five rows, starting with aka and red.
		find("colo", R.id.ButSearchCat);
		assertEquals(5, list().getAdapter().getCount());
		assertEquals(new HashSet<>(Arrays.asList("aka", "red")), row(0));
	}

	@Test
	public void tooShortAndFruitlessSearchesShowTheirToastAndNoRows() {
		// A one-character text, letter or space, is refused as empty: a toast is shown and no
		// adapter is set at all.
		find("i", R.id.ButSearchWL);
		assertEquals("Search box is empty", ShadowToast.getTextOfLatestToast());
		assertNull(list().getAdapter());

		find(" ", R.id.ButSearchCat);
		assertEquals("Search box is empty", ShadowToast.getTextOfLatestToast());
		assertNull(list().getAdapter());

		// A search with no match sets an empty adapter and shows a toast quoting the text, with a
		// trailing space.
		find("xyz", R.id.ButSearchWL);
		assertEquals("Sorry no data found related to \"xyz\" ", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list().getAdapter().getCount());
	}

	@Test
	public void heardWordsAreListedAndThePickedOneIsSearched() {
		Host.click(search, R.id.ButAudio);
		// Audio starts speech recognition for a result, and the test answers with two heard
		// phrases in place of a recognizer.
		Intent request = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());

		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("zwei", "two")));
		shadowOf(search).receiveResult(request, Activity.RESULT_OK, heard);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("zwei", "two"), Arrays.asList(shadowOf(dialog).getItems()));

		// Picking the second phrase puts it in the search box and runs a word search. idle lets
		// the work posted by the click finish.
		shadowOf(dialog).clickOnItem(1);
		Host.idle();
		assertEquals("two", ((EditText) search.findViewById(R.id.EdtSearch)).getText().toString());
		assertEquals(1, list().getAdapter().getCount());
		assertEquals(new HashSet<>(Arrays.asList("ni", "two")), row(0));
	}
}
