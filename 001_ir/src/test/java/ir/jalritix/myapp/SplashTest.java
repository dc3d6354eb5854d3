/*
 * Robolectric tests of splash. The first checks the page it loads into preview1 and checks that
 * menu 0 opens only once its timer ends. The second builds splash from a sample whose duration is
 * 0 and expects menu 0 at once. InstantSplash swaps in that sample's AssetManager, so the activity
 * reads the sample's files instead of the app's own.
 */
package ir.jalritix.myapp;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void showsItsPageThenOpensMenu0() throws Exception {
		AppSteps.androidId();
		splash splash = Robolectric.buildActivity(splash.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		String page = shadowOf((WebView) splash.findViewById(R.id.preview1)).getLastLoadDataWithBaseURL().data;
		// The page is the assertion message, so a failure shows what was loaded.
		assertTrue(page, page.contains("برنامه من") && page.contains("src=\"file:///android_asset/BarnamehSaz/files/images/1.jpg\"") && page.contains("font_1"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
		// At 2400 ms nothing has started yet. After 200 ms more, 2600 ms in all, splash has
		// finished, so its timer ends in between.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(splash.isFinishing());
		ViewGroup buttons = (ViewGroup) AppSteps.next(splash).findViewById(R.id.my_layout);
		// Menu 0 has 17 buttons, and the first and the last are checked by their text.
		assertEquals(17, buttons.getChildCount());
		assertEquals("فهرست مطالب", ((Button) buttons.getChildAt(0)).getText().toString());
		assertEquals("بخش ویژه", ((Button) buttons.getChildAt(16)).getText().toString());
	}

	@Test
	public void durationZeroOpensMenu0AtOnce() throws Exception {
		AppSteps.androidId();
		// the app as the app maker builds it from a sample whose splash setting says 0 s
		InstantSplash.assets = AppSteps.sample("splash_setting.txt", "[\"0\",\"-16777216\",\"0\",\"0\",\"0\",\"0\",\"0\",\"0\",\"0\"]");
		splash splash = Robolectric.buildActivity(InstantSplash.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// With a duration of 0 the start happens during setup, so the looper needs no idling
		// before this read.
		Intent opened = shadowOf(splash).getNextStartedActivity();
		assertEquals(menu.class.getName(), opened.getComponent().getClassName());
		assertEquals("0", opened.getStringExtra("menu_id"));
		assertTrue(splash.isFinishing());
	}

	// splash, reading its assets from that app
	public static class InstantSplash extends splash {
		/**
		 * It is static because Robolectric creates the activity itself, so the test must set it
		 * before buildActivity.
		 */
		static AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets;
		}
	}
}
