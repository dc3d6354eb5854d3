/*
 * Drives the settings screens reached from the tabs at pager positions 0, 2 and 3 the way a user
 * does, then reads back what they left behind. Each test gets a fresh MainActivity from
 * ScreenTest's start. A screen is opened by tapping its labelled button on a tab and starting the
 * intent that the tap fires. The checks then read the working copy's JSON text files with json or
 * read, so they pin the exact shape of each array. Some checks also use the default shared
 * preferences or the views of a tab that is shown again. Native graphics mode gives real pixels,
 * which the icon tests compare.
 */
package ir.jalritix.app_maker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app tab (Tab10) and its screens, the ads tab (Tab8) and the billing tab (Tab7), on the working copy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends ScreenTest {
	@Test
	public void settingMainKeepsNameAndPackageOfTwoLettersEachAndTab10ShowsTheName() throws Exception {
		setting_main screen = open(0, "نام برنامه", setting_main.class);
		// a working copy without setting_main.txt starts from the seed
		assertEquals("برنامه جدید", text(screen, R.id.my_txt1));
		assertEquals("ir.example.myapp", text(screen, R.id.my_txt5));
		// The name is typed but the package has only its middle part, " a ", so the save is
		// refused. The toast says it was not saved, and the file still holds the seed's name and
		// package parts, not the typed name. The screen closes anyway.
		type(screen, R.id.my_txt1, "فروشگاه من");
		type(screen, R.id.my_txt3, " a ");
		click(screen, "تایید");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("ذخیره نشد"));
		assertEquals("[\"برنامه جدید\",\"ir\",\"example\",\"myapp\"]", json("setting_main.txt").toString());
		assertTrue(screen.isFinishing());

		// A refused save has already finished the first screen, so a new one is opened from the
		// tab.
		screen = open(0, "نام برنامه", setting_main.class);
		type(screen, R.id.my_txt1, "فروشگاه من");
		type(screen, R.id.my_txt2, "com");
		type(screen, R.id.my_txt3, "acme");
		type(screen, R.id.my_txt4, "shop");
		// The package preview is built while typing: parts two, three and four joined with dots,
		// before anything is confirmed.
		assertEquals("com.acme.shop", text(screen, R.id.my_txt5));
		click(screen, "تایید");
		assertEquals("[\"فروشگاه من\",\"com\",\"acme\",\"shop\"]", json("setting_main.txt").toString());
		// The name is kept twice: in the file and under "app_name" in the default preferences.
		assertEquals("فروشگاه من", PreferenceManager.getDefaultSharedPreferences(screen).getString("app_name", null));
		// The main screen is paused and resumed, as when coming back from a settings screen, and
		// only then is the tab's name read.
		main.pause().resume();
		assertEquals("فروشگاه من", text(tab(0), R.id.txt_name));
	}

	@Test
	public void settingIconRoundsTheChosenIconIntoTheLauncherIconWhichTab10ShowsAndPreviews() throws Exception {
		setting_icon screen = open(0, "آیکون", setting_icon.class);
		// icon.txt lists icon 1, files/icon/1.jpg
		Bitmap source = BitmapFactory.decodeFile(myapp("assets/BarnamehSaz/files/icon/1.jpg").getPath());
		// Spinner position 1 is icon 1, since position 0 is not an icon.
		select((Spinner) screen.findViewById(R.id.s_image), 1);
		((SeekBar) screen.findViewById(R.id.seekBar1)).setProgress(40);
		// The label follows the slider, so a progress of 40 reads as a corner radius of 40.
		assertEquals("گرد بودن گوشه : 40", text(screen, R.id.tt1));
		Bitmap preview = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.my_icon)).getDrawable()).getBitmap();
		// The top byte of the corner pixel, taken with >>> 24, is its alpha. A value of 0 means
		// the rounding cut the corner away.
		assertEquals(0, preview.getPixel(0, 0) >>> 24);
		// The centre lies far from the rounded corners, so it keeps the source image's colour.
		assertEquals(source.getPixel(source.getWidth() / 2, source.getHeight() / 2), preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 2));

		click(screen, "پیش نمایش");
		assertEquals(splash_preview.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The icon is stored as its spinner index and its radius, both as strings.
		assertEquals("[\"1\",\"40\"]", json("setting_icon.txt").toString());
		Bitmap icon = BitmapFactory.decodeFile(myapp("res/drawable-xxhdpi-v4/ic_launcher.png").getPath());
		// The launcher icon written to the working copy's resources is, pixel for pixel, the
		// previewed bitmap.
		assertTrue(icon.sameAs(preview));

		main.pause().resume();
		Bitmap shown = ((BitmapDrawable) ((ImageView) tab(0).findViewById(R.id.img_icon)).getDrawable()).getBitmap();
		assertTrue(shown.sameAs(preview));
	}

	@Test
	public void anIconWhoseFileIsMissingLeavesThePreviewAsItWas() throws Exception {
		// Icon 1 stays listed but its image file is gone. Selecting it must then change nothing,
		// not even the bitmap the preview held when the screen opened.
		myapp("assets/BarnamehSaz/files/icon/1.jpg").delete();
		setting_icon screen = open(0, "آیکون", setting_icon.class);
		ImageView preview = (ImageView) screen.findViewById(R.id.my_icon);
		Bitmap none = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		select((Spinner) screen.findViewById(R.id.s_image), 1);
		assertTrue(none.sameAs(((BitmapDrawable) preview.getDrawable()).getBitmap()));
	}

	// a settings, menu or list file that does not parse (here cut short) is shown as unreadable, and kept as it is
	@Test
	public void aFileThatDoesNotParseShowsTheStorageErrorAndIsNotSavedOver() throws Exception {
		// Each row holds a file, the pager position of the tab whose button opens the screen that
		// reads that file, and that button's label.
		Object[][] screens = {{"setting_main.txt", 0, "نام برنامه"}, {"setting_icon.txt", 0, "آیکون"}, {"setting_version.txt", 0, "نسخه"},
				{"menu_0.txt", 8, "دکمه های منو"}, {"menu_config_0.txt", 8, "زمینه منو"}, {"list_option_0.txt", 7, "عنوان فهرست"}};
		for (Object[] screen : screens) {
			// The JSON array is cut off after its first element, so parsing fails.
			Files.write(new File(base() + screen[0]).toPath(), "[\"1\",".getBytes());
			click(tab((Integer) screen[1]), (String) screen[2]);
			// The screen class comes from the intent's component, so one loop covers six different
			// screens.
			Activity shown = start(shadowOf(main.get()).getNextStartedActivity());
			assertTrue(screen[0] + " kept open", shown.isFinishing());
			// (list_title writes its ی as the Arabic ي)
			assertTrue(ShadowToast.getTextOfLatestToast().matches("خطا در دسترس[یي] به حافظه \\.\\.\\."));
			// The cut-off text is still there, byte for byte, so the failing screen did not write
			// its defaults over it.
			assertEquals("[\"1\",", read((String) screen[0]));
		}
	}

	@Test
	public void settingVersionKeepsTheChosenVersion() throws Exception {
		setting_version screen = open(0, "نسخه", setting_version.class);
		// Position 3 shows "13", but the file keeps the index "3" and not the shown number.
		select((Spinner) screen.findViewById(R.id.s1), 3);
		assertEquals("13", text(screen, R.id.my_txt5));
		click(screen, "تایید");
		assertEquals("[\"3\"]", json("setting_version.txt").toString());
	}

	@Test
	public void tab10SwitchCreatesAndDeletesTestTxt() {
		View tab = tab(0);
		// The file is checked at the root of external storage, not in the working copy.
		File test = new File(Environment.getExternalStorageDirectory(), "test.txt");
		tab.findViewById(R.id.my_switch1).performClick();
		assertTrue(test.isFile());
		tab.findViewById(R.id.my_switch1).performClick();
		assertFalse(test.exists());
	}

	@Test
	public void adsScreensWriteWhatTheGeneratedAppReads() throws Exception {
		ads_setting ads = open(2, "تنظیمات تبلیغات", ads_setting.class);
		// the sample's [true,"sample-ad-token",false]
		assertEquals("sample-ad-token", text(ads, R.id.my_txt));
		type(ads, R.id.my_txt, "my-token");
		// One tap on the first switch turns on test mode, index 2 in the file.
		ads.findViewById(R.id.my_switch1).performClick();
		click(ads, "تایید");
		// 001_ir menu.java:628-646 (and list.java:402-429, page.java:263-276): [0] shows ads, [1] the token, [2] test mode
		JSONArray setting = json("ads_setting.txt");
		assertTrue(setting.getBoolean(0));
		assertEquals("my-token", setting.getString(1));
		assertTrue(setting.getBoolean(2));

		ads_section section = open(2, "تبلیغات بخش ها", ads_section.class);
		// Only the second switch is tapped, and only the second flag then reads false.
		section.findViewById(R.id.my_switch2).performClick();
		click(section, "تایید");
		// ads in menus: 001_ir menu.java:591; in lists: list.java:336; on pages: page.java:226
		JSONArray sections = json("ads_section.txt");
		assertTrue(sections.getBoolean(0));
		assertFalse(sections.getBoolean(1));
		assertTrue(sections.getBoolean(2));
	}

	@Test
	public void billingSettingWritesWhatTheGeneratedAppReads() throws Exception {
		billing_setting screen = open(3, "پرداخت درون برنامه ای", billing_setting.class);
		screen.findViewById(R.id.my_switch).performClick();
		// The key is typed with spaces around it and compared trimmed, so the check holds whether
		// or not the screen trims it.
		type(screen, R.id.my_txt, " MY-RSA-KEY ");
		click(screen, "تایید");
		// billing on: 001_ir menu.java:520, list.java:222, page.java:154; the key handed to BillingHelper: ShopPanel.java:97
		JSONArray billing = json("billing_setting.txt");
		assertFalse(billing.getBoolean(0));
		assertEquals("MY-RSA-KEY", billing.getString(1).trim());
	}
}
