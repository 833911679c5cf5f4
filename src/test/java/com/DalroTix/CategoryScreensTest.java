/*
 * Robolectric tests that walk from the main screen into the category grid, a category's
 * sub-category grid and the two-pane category lists, checking labels, prices, fading and which
 * screen opens next. Each test starts from Host.prepare, which resets the app's static state,
 * because the screens read and write CommonStrings. Screens are reached the way a user reaches
 * them, by tapping buttons and grid cells, and a tap's effect is read from the next started intent
 * or from CommonStrings.AppWL.
 */
package com.DalroTix;

import static com.IxriTo.Host.cell;
import static com.IxriTo.Host.resIdOf;
import static com.IxriTo.Host.tapCell;
import static com.IxriTo.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.IxriTo.Host;
import com.IxriTo.R;
import com.Talnono.ListView_Description;
import com.TorveRia.CommonStrings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 to 4: the category grid, the sub-category grid and the category lists. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

	@Before
	public void setUp() {
		Host.prepare();
	}

	/**
	 * Counts every grid cell, including a buy cell when one is present.
	 */
	static int count(SubCategory screen) {
		return ((GridView) screen.findViewById(R.id.CategoryList)).getAdapter().getCount();
	}

	/**
	 * Builds the row the way the list's adapter makes it, with no recycled view.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void categoryGridShowsTheCategoriesWithTheFirstFreeAndTheBuyAllBar() {
		MainCategory categories = Host.openCategories(R.id.ButLearn);

		assertEquals("Categories", text(categories.findViewById(R.id.TxtMainHeading)));
		assertEquals(2, ((GridView) categories.findViewById(R.id.CategoryList)).getAdapter().getCount());
		View numbers = cell(categories, 0);
		assertEquals("Numbers", text(numbers.findViewById(R.id.icon_text)));
		// A free category hides its price.
		assertEquals(View.INVISIBLE, numbers.findViewById(R.id.butPrice).getVisibility());
		assertEquals(R.drawable.numbers, resIdOf(((ImageView) numbers.findViewById(R.id.icon_image)).getDrawable()));

		View food = cell(categories, 1);
		assertEquals("Food", text(food.findViewById(R.id.icon_text)));
		assertEquals("3.99", text(food.findViewById(R.id.butPrice)));
		// A locked category's picture is faded to alpha 80 out of 255.
		assertEquals(80, ((ImageView) food.findViewById(R.id.icon_image)).getImageAlpha());
		assertEquals("$9.99", text(categories.findViewById(R.id.ButPriceAll)));
		assertEquals("70% Off", text(categories.findViewById(R.id.ButDiscount)));
	}

	@Test
	public void subCategoryGridOpensTheWordListOfTheTappedSubCategory() {
		SubCategory numbers = Host.openSubCategories(R.id.ButLearn, 0);

		assertEquals(2, count(numbers));
		assertEquals("Numbers 1-20", text(cell(numbers, 0).findViewById(R.id.icon_text)));
		assertEquals("Colors", text(cell(numbers, 1).findViewById(R.id.icon_text)));
		tapCell(numbers, 1);
		Host.next(numbers, ListView_Description.class);
		// Opening a word list sets AppWL, which later screens use as their database key.
		assertEquals("wl 33", CommonStrings.AppWL);
	}

	@Test
	public void lockedCategoryShowsItsItemsFadedAndOneBuyCell() {
		SubCategory food = Host.openSubCategories(R.id.ButLearn, 1);

		// Two faded items plus one buy cell at position 2.
		assertEquals(3, count(food));
		assertEquals(80, ((ImageView) cell(food, 0).findViewById(R.id.icon_image)).getImageAlpha());
		View buy = cell(food, 2);
		assertEquals("Food", text(buy.findViewById(R.id.icon_text)));
		assertEquals(View.VISIBLE, buy.findViewById(R.id.buy_text).getVisibility());
		assertEquals("3.99", text(buy.findViewById(R.id.butPrice)));
		tapCell(food, 0);
		// Tapping a locked item starts no screen.
		assertNull(shadowOf(food).getNextStartedActivity());
	}

	@Test
	public void categoryListReloadsTheSubListForAFreeGroupAndNotForALockedOne() {
		MainCategory categories = Host.openCategories(R.id.ButLearn);
		Host.click(categories, R.id.ButList);
		CategoryListView lists = Host.next(categories, CategoryListView.class);
		ListView groups = (ListView) lists.findViewById(R.id.CatList);
		ListView subs = (ListView) lists.findViewById(R.id.SubCatList);

		assertEquals(2, groups.getAdapter().getCount());
		assertEquals("Food", text(row(groups, 1).findViewById(R.id.TextRow)));
		Adapter before = subs.getAdapter();
		// A tap on the locked group keeps the same sub-list adapter, so the sub-list is not
		// reloaded.
		groups.performItemClick(row(groups, 1), 1, 1);
		assertSame(before, subs.getAdapter());
		// A tap on the free group replaces the adapter with that group's sub-categories.
		groups.performItemClick(row(groups, 0), 0, 0);
		assertNotSame(before, subs.getAdapter());
		assertEquals("Numbers 1-20", text(row(subs, 0).findViewById(R.id.TextRow)));

		subs.performItemClick(row(subs, 1), 1, 1);
		Host.next(lists, ListView_Description.class);
		assertEquals("wl 33", CommonStrings.AppWL);
	}
}
