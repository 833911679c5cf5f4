/*
 * Covers the Learn-mode screens of Numbers 1-20: the word list, and the flash cards and picture
 * grid opened from its buttons. Items are matched by their wl_12_n drawable and raw ids. Each tap
 * that plays a word gets a new player from Host.player. The tests check that the previous player
 * has reached END, and that the flash cards end theirs when the screen is destroyed.
 */
package com.Talnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.IxriTo.Host.resIdOf;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.DalroTix.SubCategory;
import com.IxriTo.Host;
import com.IxriTo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 5 to 7: the word list, the flash cards and the picture grid of a sub-category. */
@RunWith(RobolectricTestRunner.class)
public class DescriptionScreensTest {

	@Before
	public void setUp() {
		Host.prepare();
	}

	/** Main screen, Learn, Numbers, Numbers 1-20: the word list of "wl 12". */
	static ListView_Description openWordList() {
		SubCategory numbers = Host.openSubCategories(R.id.ButLearn, 0);
		Host.tapCell(numbers, 0);
		return Host.next(numbers, ListView_Description.class);
	}

	static String text(View root, int id) {
		return Host.text(root.findViewById(id));
	}

	@Test
	public void wordListShowsTheWordsAndATappedRowsWordPictureAndSound() throws Exception {
		ListView_Description words = openWordList();
		ListView list = (ListView) words.findViewById(R.id.SubCatList);
		ImageView picture = (ImageView) words.findViewById(R.id.ImageDescription);

		// The list rows show English, while the description shows the Japanese of the selected
		// item, which is item 1 on opening.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("one", text(list.getAdapter().getView(0, null, list), R.id.TextRow));
		assertEquals("ichi", text(words.getWindow().getDecorView(), R.id.TextDescription));
		assertEquals(R.drawable.wl_12_1, resIdOf(picture.getDrawable()));

		// Tapping row 3 shows its Japanese and its picture, plays its sound and marks the row:
		// cyan for the selected row, listbackrow for the others.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertEquals("san", text(words.getWindow().getDecorView(), R.id.TextDescription));
		assertEquals(R.drawable.wl_12_3, resIdOf(picture.getDrawable()));
		assertEquals(Color.CYAN, ((ColorDrawable) list.getAdapter().getView(2, null, list).getBackground()).getColor());
		assertEquals(R.drawable.listbackrow, resIdOf(list.getAdapter().getView(1, null, list).getBackground()));
		assertEquals(R.raw.wl_12_3, shadowOf(Host.player(words)).getSourceResId());
		assertTrue(Host.player(words).isPlaying());
	}

	/**
	 * Returns the controller rather than the activity, so a test can drive the pause, stop and
	 * destroy steps itself.
	 */
	static ActivityController<Flashcard_Description> openFlashCards() {
		ListView_Description words = openWordList();
		Host.click(words, R.id.ButFlashCard);
		return Host.nextController(words, Flashcard_Description.class);
	}

	@Test
	public void flashCardsStepThroughTheCardsAndStopAtTheEnds() {
		Flashcard_Description cards = openFlashCards().get();
		View root = cards.getWindow().getDecorView();

		assertEquals("ichi", text(root, R.id.Text_Image));
		assertEquals(R.drawable.wl_12_1, resIdOf(cards.findViewById(R.id.Image_Image).getBackground()));
		assertEquals(View.INVISIBLE, cards.findViewById(R.id.but_prev).getVisibility());
		// Four Nexts reach card 5, go, and hide Next, so the fifth press changes nothing. The five
		// Prevs back to card 1 work the same way.
		for (int i = 0; i < 5; i++) {
			Host.click(cards, R.id.but_next);
		}
		assertEquals("go", text(root, R.id.Text_Image));
		assertEquals(View.INVISIBLE, cards.findViewById(R.id.but_next).getVisibility());
		for (int i = 0; i < 5; i++) {
			Host.click(cards, R.id.but_prev);
		}
		assertEquals("ichi", text(root, R.id.Text_Image));
		assertEquals(View.INVISIBLE, cards.findViewById(R.id.but_prev).getVisibility());

		// A swipe from right to left moves to the next card, and one from left to right moves
		// back.
		swipe(cards.findViewById(R.id.Image_Image), 200, 50);
		assertEquals("ni", text(root, R.id.Text_Image));
		swipe(cards.findViewById(R.id.Image_Image), 50, 200);
		assertEquals("ichi", text(root, R.id.Text_Image));
	}

	/**
	 * Sends only down and up events, 100 ms apart on the same row; the direction comes from the
	 * two x positions.
	 */
	static void swipe(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	/**
	 * Clicks Flip, then steps the card's animation from its start to 600 ms later so that it
	 * reaches its end without looper time. The card text is read only after this.
	 */
	static void flip(Flashcard_Description cards) {
		Host.click(cards, R.id.but_flip);
		ImageView card = (ImageView) cards.findViewById(R.id.Image_Image);
		long start = SystemClock.uptimeMillis();
		card.getAnimation().getTransformation(start, new Transformation());
		card.getAnimation().getTransformation(start + 600, new Transformation());
	}

	@Test
	public void flipAndLanguageButtonsSwitchTheCardTextAndAudioShowsTheJapanese() throws Exception {
		ActivityController<Flashcard_Description> screen = openFlashCards();
		Flashcard_Description cards = screen.get();
		View root = cards.getWindow().getDecorView();
		assertEquals("English", text(root, R.id.but_Selected));
		assertEquals("Japanese", text(root, R.id.but_unSelected));

		// Flip shows English for that card only: Next returns to Japanese on card 2.
		flip(cards);
		assertEquals("one", text(root, R.id.Text_Image));
		Host.click(cards, R.id.but_next);
		assertEquals("ni", text(root, R.id.Text_Image));
		flip(cards);
		assertEquals("two", text(root, R.id.Text_Image));
		Host.click(cards, R.id.but_prev);

		// The language buttons set the text for the following cards too and swap their
		// backgrounds, as the Next that shows two confirms.
		Host.click(cards, R.id.but_Selected);
		assertEquals("one", text(root, R.id.Text_Image));
		assertEquals(R.drawable.english_selected, resIdOf(cards.findViewById(R.id.but_Selected).getBackground()));
		assertEquals(R.drawable.spanish_usselected, resIdOf(cards.findViewById(R.id.but_unSelected).getBackground()));
		// Audio switches the card to its Japanese as well as playing it.
		Host.click(cards, R.id.but_audio);
		assertEquals("ichi", text(root, R.id.Text_Image));
		MediaPlayer first = Host.player(cards);
		assertEquals(R.raw.wl_12_1, shadowOf(first).getSourceResId());

		Host.click(cards, R.id.but_next);
		assertEquals("two", text(root, R.id.Text_Image));
		Host.click(cards, R.id.but_unSelected);
		assertEquals("ni", text(root, R.id.Text_Image));
		assertEquals(R.drawable.spa_selected, resIdOf(cards.findViewById(R.id.but_unSelected).getBackground()));

		// A second Audio click ends the first player, and destroying the screen through the
		// controller ends the second.
		Host.click(cards, R.id.but_audio);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer second = Host.player(cards);
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
	}

	@Test
	public void pictureGridShowsTheJapaneseWordsAndPlaysATappedPicture() throws Exception {
		ListView_Description words = openWordList();
		Host.click(words, R.id.ButImageview);
		ImageView_Description pictures = Host.next(words, ImageView_Description.class);

		// The grid has one cell per word, five here.
		assertEquals(5, ((GridView) pictures.findViewById(R.id.CategoryList)).getAdapter().getCount());
		View cell = Host.cell(pictures, 3);
		assertEquals("yon", text(cell, R.id.icon_text));
		assertEquals(R.drawable.wl_12_4, resIdOf(((ImageView) cell.findViewById(R.id.icon_image)).getDrawable()));
		// Clicking the image plays the cell's word. Tapping another cell ends that player and
		// starts the next.
		cell.findViewById(R.id.icon_image).performClick();
		MediaPlayer first = Host.player(pictures);
		assertEquals(R.raw.wl_12_4, shadowOf(first).getSourceResId());
		assertTrue(first.isPlaying());
		Host.tapCell(pictures, 1);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(R.raw.wl_12_2, shadowOf(Host.player(pictures)).getSourceResId());
	}
}
