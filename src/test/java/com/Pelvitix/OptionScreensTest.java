/*
 * Drives the option screens from the category screen reached through Learn: more options to the
 * language list, the about page, the share sheet and contact. Each screen a click starts is taken
 * with Host.next. The chosen language must still apply after Host.prepare and a new launch. The
 * about page is picked by the static language flags in CommonStrings, which one test sets
 * directly.
 */
package com.Pelvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.BelreZa.Hello_Setting;
import com.DalroTix.AboutUS;
import com.DalroTix.MainCategory;
import com.IxriTo.EnglishBasicMain;
import com.IxriTo.Host;
import com.IxriTo.R;
import com.TorveRia.CommonStrings;
import com.TorveRia.ShareAppActionSheet;
import com.facebook.android.Example;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 13 to 15: language setting, more options and about, share and contact. */
@RunWith(RobolectricTestRunner.class)
public class OptionScreensTest {

	/**
	 * The category screen opened in setUp. The share and contact steps click on it directly, and
	 * openMoreOptions starts from it.
	 */
	private MainCategory categories;

	@Before
	public void setUp() {
		Host.prepare();
		categories = Host.openCategories(R.id.ButLearn);
	}

	/**
	 * ButSetting on the category screen leads to HHMoreOption, whose About, Settings and Contact
	 * Us buttons the tests use.
	 */
	private HHMoreOption openMoreOptions() {
		Host.click(categories, R.id.ButSetting);
		return Host.next(categories, HHMoreOption.class);
	}

	private static String text(View root, int id) {
		return Host.text(root.findViewById(id));
	}

	@Test
	public void chosenLanguageRelabelsTheMainScreenAndIsKeptAfterARestart() {
		HHMoreOption options = openMoreOptions();
		Host.click(options, R.id.ButSettingmore);
		Hello_Setting setting = Host.next(options, Hello_Setting.class);
		ListView languages = setting.getListView();

		// There are eight language rows. The current language, English after prepare, is drawn
		// blue and the others black.
		assertEquals(8, languages.getAdapter().getCount());
		TextView english = (TextView) languages.getAdapter().getView(0, null, languages).findViewById(R.id.TextRow);
		TextView spanish = (TextView) languages.getAdapter().getView(1, null, languages).findViewById(R.id.TextRow);
		assertEquals(Color.BLUE, english.getCurrentTextColor());
		assertEquals(Color.BLACK, spanish.getCurrentTextColor());

		// Choosing Spanish finishes the setting screen and opens a new EnglishBasicMain that is
		// already relabelled.
		languages.performItemClick(spanish, 1, 1);
		assertTrue(setting.isFinishing());
		EnglishBasicMain main = Host.next(setting, EnglishBasicMain.class);
		assertEquals("Aprender", text(main.getWindow().getDecorView(), R.id.ButLearn));
		assertEquals("Practicar", text(main.getWindow().getDecorView(), R.id.ButPractice));

		// Right after Host.prepare the static flag is English again. The Spanish labels and
		// flagSpa after the relaunch therefore show that the choice is restored during launch, not
		// left over in the statics.
		Host.prepare();
		assertTrue(CommonStrings.flagEng);
		main = Host.launch(EnglishBasicMain.class);
		assertEquals("Aprender", text(main.getWindow().getDecorView(), R.id.ButLearn));
		assertTrue(CommonStrings.flagSpa);
	}

	@Test
	public void moreOptionsOpensAboutWhichLoadsThePageOfTheLanguage() throws Exception {
		HHMoreOption options = openMoreOptions();
		assertEquals("About", text(options.getWindow().getDecorView(), R.id.ButAboutus));
		assertEquals("Settings", text(options.getWindow().getDecorView(), R.id.ButSettingmore));
		assertEquals("Contact Us", text(options.getWindow().getDecorView(), R.id.ButContact));

		Host.click(options, R.id.ButAboutus);
		AboutUS about = Host.next(options, AboutUS.class);
		assertEquals("file:///android_asset/Eaboutusbottom.html",
				shadowOf((WebView) about.findViewById(R.id.WebAboutUS)).getLastLoadedUrl());

		// Both flags are switched so that only German is set, and the loaded page then changes
		// from the E asset to the G asset.
		CommonStrings.flagEng = false;
		CommonStrings.flagGer = true;
		Host.click(options, R.id.ButAboutus);
		about = Host.next(options, AboutUS.class);
		assertEquals("file:///android_asset/Gaboutusbottom.html",
				shadowOf((WebView) about.findViewById(R.id.WebAboutUS)).getLastLoadedUrl());
		// open throws if the asset is missing, so the loaded URL points at a real file.
		about.getAssets().open("Gaboutusbottom.html").close();
	}

	@Test
	public void shareSheetMailsTheAppTextOpensFacebookAndCancelsAndContactMails() {
		Host.click(categories, R.id.ButShareApp);
		ShareAppActionSheet sheet = Host.next(categories, ShareAppActionSheet.class);

		// The sheet's Facebook button starts Example.
		Host.click(sheet, R.id.Facebook);
		Host.next(sheet, Example.class);

		// Mail wraps an ACTION_SEND in a chooser, and the inner intent is the chooser's
		// EXTRA_INTENT.
		Host.click(sheet, R.id.Mail);
		Intent chooser = shadowOf(sheet).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Super Cool Android App!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Lingo-Lingo Basic Japanese"));
		assertTrue(sheet.isFinishing());

		// The sheet finished after mailing, so a fresh one is opened to test Cancel.
		Host.click(categories, R.id.ButShareApp);
		sheet = Host.next(categories, ShareAppActionSheet.class);
		Host.click(sheet, R.id.Cancel);
		assertTrue(sheet.isFinishing());

		Host.click(categories, R.id.ButContactus);
		// Contact also goes through a chooser, and only the first recipient is checked.
		mail = shadowOf(categories).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("android@lingoapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}
}
