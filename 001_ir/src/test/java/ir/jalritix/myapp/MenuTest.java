/*
 * Checks menu 0 as the splash opens it: its buttons' text, size, colors and icons, the HTML its
 * two web views load, the toast for a missing menu, the two-press back exit, the free-build
 * notice, and ads per screen section. html reads the document a web view last received through
 * loadDataWithBaseURL. SampleMenu swaps the menu's assets for an APK that AppSteps.sample builds,
 * so one test can run the menu on different sample files.
 */
package ir.jalritix.myapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	static String html(menu menu, int webView) {
		// This returns the generated document with its font rules, as the menu passed it, not what
		// the web view rendered.
		return shadowOf((WebView) menu.findViewById(webView)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void buttonsHtmlAndBackgroundFollowTheSample() throws Exception {
		menu menu = AppSteps.start();
		// Button 1 has its own style in the sample, while button 2 keeps the menu's default look.
		Button styled = (Button) menu.findViewById(1), plain = (Button) menu.findViewById(2);
		assertEquals("فهرست مطالب", styled.getText().toString());
		assertEquals(25, styled.getTextSize(), 0);
		assertEquals(-1, styled.getCurrentTextColor());
		// The colors are signed ARGB ints for a blue-to-cyan gradient; for example, -16776961 is
		// 0xFF0000FF.
		assertArrayEquals(new int[] { -16776961, -16711681 }, ((GradientDrawable) styled.getBackground()).getColors());
		// Index 2 of getCompoundDrawables is the right-hand drawable, where the button's icon
		// goes.
		assertNotNull(styled.getCompoundDrawables()[2]);
		assertArrayEquals(new int[] { -16739851, -16739851 }, ((GradientDrawable) plain.getBackground()).getColors());
		// Button 17 is the locked one: it carries the tag "B" and keeps its own title.
		assertEquals("B", menu.findViewById(17).getTag());
		assertEquals("بخش ویژه", ((Button) menu.findViewById(17)).getText().toString());
		// Each font is declared with @font-face pointing into the app's assets by file URL, so the
		// web view can load it.
		assertTrue(html(menu, R.id.preview1).contains("@font-face { font-family: font_1; src: url('file:///android_asset/BarnamehSaz/files/font/1.ttf'); }"));
		assertTrue(html(menu, R.id.preview1).contains("به برنامه من خوش آمدید"));
		assertTrue(html(menu, R.id.preview2).contains("startVideo('img:1')"));
		assertArrayEquals(new int[] { -1, -3355444 }, ((GradientDrawable) menu.findViewById(R.id.content).getBackground()).getColors());
	}

	@Test
	@Config(qualifiers = "ldpi")
	public void onALowDensityScreenTheButtonsStillShowTheirIcons() throws Exception {
		menu menu = AppSteps.start();
		assertNotNull(((Button) menu.findViewById(1)).getCompoundDrawables()[2]);
	}

	@Test
	public void aMissingMenuSaysSoAndCloses() throws Exception {
		menu menu = AppSteps.start();
		AppSteps.assertMissing(menu, (WebView) menu.findViewById(R.id.preview1), "mnu:9", "خطا : این منو وجود ندارد");
	}

	@Test
	public void backTwiceWithin2sLeavesMenu0() throws Exception {
		menu menu = AppSteps.start();
		// The first press only shows the press-again toast.
		menu.onBackPressed();
		assertEquals("برای خروج یکبار دیگر کلید بازگشت را بزنید", ShadowToast.getTextOfLatestToast());
		// Idling 2.1 s lets the 2 s window lapse, so the next press counts as a first press again
		// and keeps the menu open, while the press right after it finishes the menu.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		menu.onBackPressed();
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aFreeBuildShowsItsNotice() throws Exception {
		// start() leaves the free-build notice over menu 0, so the latest dialog is that notice.
		AppSteps.start();
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertEquals("توجه", shadowOf(notice).getTitle().toString());
		assertTrue(shadowOf(notice).getMessage().toString().contains("'برنامه ساز همراه'"));
	}

	static boolean adShown(Activity screen, int ad) {
		// An ad counts as shown only when the header layout is visible and the given ad view's
		// text holds the sample's ad token.
		return screen.findViewById(R.id.headerLayout1).getVisibility() == View.VISIBLE && ((TextView) screen.findViewById(ad)).getText().toString().contains("sample-ad-token");
	}

	@Test
	public void adsShowOnEachScreenWhoseSectionIsOn() throws Exception {
		menu menu = AppSteps.start();
		assertTrue(adShown(menu, R.id.ad));
		menu.findViewById(1).performClick();
		// The list screen shows its ad in ad1, and the page screen (button 3) in ad2.
		assertTrue(adShown(AppSteps.next(menu), R.id.ad1));
		menu.findViewById(3).performClick();
		assertTrue(adShown(AppSteps.next(menu), R.id.ad2));
		// with the menus' ads section off, a menu shows none
		SampleMenu.assets = AppSteps.sample("menu_0.txt", "[\"{item2=1, item1=A}\"]", "billing_setting.txt", "[true,\"\"]",
				"ads_setting.txt", "[true,\"sample-ad-token\",false]", "ads_section.txt", "[false,true,true]");
		menu = Robolectric.buildActivity(SampleMenu.class, new Intent().putExtra("menu_id", "0")).setup().get();
		// There is one child in the button layout, matching the single item in menu_0.txt.
		assertEquals(1, ((ViewGroup) menu.findViewById(R.id.my_layout)).getChildCount());
		assertEquals(View.GONE, menu.findViewById(R.id.headerLayout1).getVisibility());
	}

	// a menu, reading its assets from the app that AppSteps.sample builds
	public static class SampleMenu extends menu {
		/**
		 * The field is static because Robolectric constructs the activity itself. It must be set
		 * before buildActivity.
		 */
		static AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets;
		}
	}
}
