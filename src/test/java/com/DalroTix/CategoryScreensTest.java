package com.DalroTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.IxriTo.EnglishBasicMain;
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

	static MainCategory openCategories() {
		EnglishBasicMain main = Host.launch(EnglishBasicMain.class);
		Host.click(main, R.id.ButLearn);
		return Host.next(main, MainCategory.class);
	}

	static View cell(AdapterView<?> grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void categoryGridShowsTheCategoriesWithTheFirstFreeAndTheBuyAllBar() {
		MainCategory categories = openCategories();
		GridView grid = (GridView) categories.findViewById(R.id.CategoryList);

		assertEquals("Categories", text(categories.findViewById(android.R.id.content), R.id.TxtMainHeading));
		assertEquals(2, grid.getAdapter().getCount());
		View numbers = cell(grid, 0);
		assertEquals("Numbers", text(numbers, R.id.icon_text));
		assertEquals(View.INVISIBLE, numbers.findViewById(R.id.butPrice).getVisibility());
		assertEquals(R.drawable.numbers,
				shadowOf(((ImageView) numbers.findViewById(R.id.icon_image)).getDrawable()).getCreatedFromResId());

		View food = cell(grid, 1);
		assertEquals("Food", text(food, R.id.icon_text));
		assertEquals("3.99", text(food, R.id.butPrice));
		assertEquals(80, ((ImageView) food.findViewById(R.id.icon_image)).getImageAlpha());
		assertEquals("$9.99", ((Button) categories.findViewById(R.id.ButPriceAll)).getText().toString());
		assertEquals("70% Off", ((Button) categories.findViewById(R.id.ButDiscount)).getText().toString());
	}

	@Test
	public void subCategoryGridOpensTheWordListOfTheTappedSubCategory() {
		MainCategory categories = openCategories();
		cell((GridView) categories.findViewById(R.id.CategoryList), 0).findViewById(R.id.icon_image).performClick();
		SubCategory numbers = Host.next(categories, SubCategory.class);
		GridView grid = (GridView) numbers.findViewById(R.id.CategoryList);

		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Numbers 1-20", text(cell(grid, 0), R.id.icon_text));
		assertEquals("Colors", text(cell(grid, 1), R.id.icon_text));
		cell(grid, 1).findViewById(R.id.icon_image).performClick();
		Host.next(numbers, ListView_Description.class);
		assertEquals("wl 33", CommonStrings.AppWL);
	}

	@Test
	public void lockedCategoryShowsItsItemsFadedAndOneBuyCell() {
		MainCategory categories = openCategories();
		cell((GridView) categories.findViewById(R.id.CategoryList), 1).findViewById(R.id.icon_image).performClick();
		SubCategory food = Host.next(categories, SubCategory.class);
		GridView grid = (GridView) food.findViewById(R.id.CategoryList);

		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(80, ((ImageView) cell(grid, 0).findViewById(R.id.icon_image)).getImageAlpha());
		View buy = cell(grid, 2);
		assertEquals("Food", text(buy, R.id.icon_text));
		assertEquals(View.VISIBLE, buy.findViewById(R.id.buy_text).getVisibility());
		assertEquals("3.99", text(buy, R.id.butPrice));
		cell(grid, 0).findViewById(R.id.icon_image).performClick();
		assertEquals(null, shadowOf(food).getNextStartedActivity());
	}

	@Test
	public void categoryListReloadsTheSubListForAFreeGroupAndNotForALockedOne() {
		MainCategory categories = openCategories();
		Host.click(categories, R.id.ButList);
		CategoryListView lists = Host.next(categories, CategoryListView.class);
		ListView groups = (ListView) lists.findViewById(R.id.CatList);
		ListView subs = (ListView) lists.findViewById(R.id.SubCatList);

		assertEquals(2, groups.getAdapter().getCount());
		assertEquals("Food", text(cell(groups, 1), R.id.TextRow));
		Adapter before = subs.getAdapter();
		groups.performItemClick(cell(groups, 1), 1, 1);
		assertSame(before, subs.getAdapter());
		groups.performItemClick(cell(groups, 0), 0, 0);
		assertNotSame(before, subs.getAdapter());
		assertEquals("Numbers 1-20", text(cell(subs, 0), R.id.TextRow));

		subs.performItemClick(cell(subs, 1), 1, 1);
		Host.next(lists, ListView_Description.class);
		assertEquals("wl 33", CommonStrings.AppWL);
	}
}
