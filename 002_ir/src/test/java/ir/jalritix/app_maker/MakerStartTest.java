/*
 * Follows the app maker's start path: after three seconds the splash starts MainActivity and
 * finishes. MainActivity must have written the working copy's menu_0.txt and launcher icon, and
 * its pager must hold ten tabs. On each tab, the buttons and then the first row of the tab's list
 * must open the screens in OPENS, in that order. The shop must store "version" only after a
 * purchase that succeeds.
 */
package ir.jalritix.app_maker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.jalritix.myapp.billing.BillingHelper;

import static ir.jalritix.app_maker.ScreenTest.androidId;
import static ir.jalritix.app_maker.ScreenTest.buttons;
import static ir.jalritix.app_maker.ScreenTest.myapp;
import static ir.jalritix.app_maker.ScreenTest.select;
import static ir.jalritix.app_maker.ScreenTest.start;
import static ir.jalritix.app_maker.ScreenTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakerStartTest {
	@Before
	public void deviceId() {
		// Runs before each test, so both tests start with the same device id set up.
		androidId();
	}

	// the screens each tab's buttons open, in the order of its buttons (then its list's first row), by pager position
	static final Class<?> OPENS[][] = {
			{setting_main.class, setting_icon.class, setting_version.class},
			{splash_setting.class},
			{ads_setting.class, ads_section.class},
			{billing_setting.class},
			{file_audio.class},
			{video_player.class},
			{page_style.class, page_editor.class},
			{list_edit.class, list_title.class, list_style.class, list_action.class},
			{mnu_button.class, mnu_select.class, mnu_action.class, mnu_back.class},
			{help.class, about.class}};

	@Test
	public void splashOpensTheTabsWhoseButtonsOpenTheirScreens() {
		Activity splash = Robolectric.buildActivity(splash.class).setup().get();
		// Advances the main looper three seconds so the splash's delayed start runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Built from the splash's own intent, as it would be on a device.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(myapp("assets/BarnamehSaz/menu_0.txt").isFile());
		assertTrue(myapp("res/drawable-xxhdpi-v4/ic_launcher.png").isFile());
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(10, pager.getAdapter().getCount());

		// The ten positions match OPENS's ten rows, indexed by pager position.
		for (int position = 0; position < 10; position++) {
			View tab = tab(main, position);
			List<Intent> started = new ArrayList<Intent>();
			for (Button button : buttons(tab)) {
				// getNextStartedActivity removes the intent from the queue, so each intent is read
				// right after its own click.
				button.performClick();
				started.add(shadowOf(main).getNextStartedActivity());
			}
			ListView list = (ListView) tab.findViewById(R.id.list);
			if (list != null) {
				// The row view comes from the adapter because performItemClick needs a view for
				// position 0.
				list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
				started.add(shadowOf(main).getNextStartedActivity());
			}
			// For example, position 7 gives four buttons and no list, matching OPENS[7].
			assertEquals(OPENS[position].length, started.size());
			for (int i = 0; i < started.size(); i++) {
				Activity screen = start(started.get(i), OPENS[position][i].asSubclass(Activity.class));
				// A screen that finishes immediately fails, with its class name as the message.
				assertFalse(OPENS[position][i].getSimpleName(), screen.isFinishing());
				if (screen instanceof page_editor) {
					// The first entry of page.txt has id "1", which Tab4 passes as "position".
					assertEquals("1", started.get(i).getStringExtra("position"));
					assertEquals("درباره برنامه", started.get(i).getStringExtra("title"));
				}
				if (screen instanceof video_player)
					assertTrue(new File(started.get(i).getStringExtra("audio")).isFile());
				if (screen instanceof help || screen instanceof about)
					assertTrue(shadowOf((WebView) screen.findViewById(R.id.preview)).getLastLoadDataWithBaseURL().data.contains(screen instanceof help ? "راهنمای برنامه ساز" : "نسخه 1.0"));
			}
			// Tab3 chooses the list the list editors work on
			if (position == 7) {
				// Selecting position 1 must store 1 under "list" through Tab3's listener.
				select((Spinner) tab.findViewById(R.id.s1), 1);
				assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getInt("list", 0));
			}
		}
	}

	@Test
	public void shopStoresTheTierOnlyOnAPurchaseThatSucceeds() {
		// With no store package installed, billing setup fails, so clicking a tier starts no
		// activity.
		shop unpaid = Robolectric.buildActivity(shop.class).setup().get();
		// The tier buttons are found by their tag; "2" is tier 2.
		unpaid.findViewById(android.R.id.content).findViewWithTag("2").performClick();
		assertEquals(null, shadowOf(unpaid).getNextStartedActivity());

		PackageInfo store = new PackageInfo();
		store.packageName = BillingHelper.STORE_PACKAGE;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
		shop screen = Robolectric.buildActivity(shop.class).setup().get();
		View silver = screen.findViewById(android.R.id.content).findViewWithTag("2");
		silver.performClick();
		// A cancelled purchase must leave "version" unset.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).contains("version"));

		silver.performClick();
		// a test stands in for the store's purchase screen and hands a purchase back
		Intent purchase = new Intent().putExtra(BillingHelper.RESPONSE_PURCHASE_DATA, "{\"productId\":\"menu_7\"}");
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, purchase);
		// The stored value must be tier 2 encoded by Tab2.encode_Ver.
		assertEquals(Tab2.encode_Ver(2, screen), PreferenceManager.getDefaultSharedPreferences(screen).getInt("version", 0));
		// A successful purchase closes the shop.
		assertTrue(screen.isFinishing());
	}
}
