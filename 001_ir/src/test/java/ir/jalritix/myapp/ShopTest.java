/*
 * Robolectric tests of the shop, reached through menu 0's locked button. Each test decides which
 * apps the device has: install adds packages to the shadow package manager before the shop opens.
 * openShop drives the prompt and waits for the shop's background install check. version then reads
 * back the stored version, so a test can see whether a purchase took effect.
 */
package ir.jalritix.myapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop, reached from a locked item's prompt, on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * Runs before every test so that each test starts with an ANDROID_ID set on the device.
	 */
	@Before
	public void androidId() {
		AppSteps.androidId();
	}

	/**
	 * Makes the package look installed. Both the PackageInfo and its ApplicationInfo carry the
	 * name, and the label is the one the package manager reports for it.
	 */
	static void install(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Opens the shop as a user does: the locked menu button's prompt, then its purchase button. */
	static shop openShop() throws InterruptedException {
		menu menu = AppSteps.menu0();
		// View id 17 is the locked button: its click shows a prompt, and the prompt's positive
		// button starts the shop.
		menu.findViewById(17).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppSteps.idle();
		shop shop = AppSteps.next(menu, shop.class);
		// the install check runs in its own thread and then hands over to the main thread
		for (int i = 0; i < 1000 && shop.purchaseButton == null && !shop.isFinishing(); i++) {
			// There are at most 1000 rounds of 10 ms, about 10 s. The loop stops early once
			// purchaseButton is set, or once the shop finishes, as it does in
			// luckyPatcherStopsTheShop.
			Thread.sleep(10);
			AppSteps.idle();
		}
		return shop;
	}

	static int version() {
		// Falls back to the code derived from 110 when nothing is stored, then decodes it. An
		// unpaid app therefore reads 110, and after a purchase it reads 120.
		return shop.decodeShopVersionCode(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("version", shop.deriveShopVersionCode(110, RuntimeEnvironment.getApplication())), RuntimeEnvironment.getApplication());
	}

	@Test
	public void withoutTheStoreAppTheShopSaysSo() throws Exception {
		shop shop = openShop();
		assertEquals("خطا : برنامه بازار روی گوشی دستگاه شما نصب نیست", ShadowToast.getTextOfLatestToast());
		// Without the store app the shop shows its error toast on opening and never creates
		// billingHelper.
		assertNull(shop.billingHelper);
		// The reset makes the next assertion prove that the click itself showed the toast again.
		ShadowToast.reset();
		shop.purchaseButton.performClick();
		assertEquals("خطا : برنامه بازار روی گوشی دستگاه شما نصب نیست", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(shop).getNextStartedActivity());
	}

	@Test
	public void theStoreAnswersUnpaidUntilATestHandsBackAPaidResult() throws Exception {
		install("com.farsitel.bazaar", "Bazaar");
		shop shop = openShop();
		shop.purchaseButton.performClick();
		Intent store = shadowOf(shop).getNextStartedActivity();
		// The purchase intent targets the installed store package.
		assertEquals("com.farsitel.bazaar", store.getPackage());
		// the store's purchase screen comes back without a payment
		shadowOf(shop).receiveResult(store, Activity.RESULT_CANCELED, null);
		assertEquals("خطا : پرداخت انجام نشد .", ShadowToast.getTextOfLatestToast());
		// A cancelled result leaves the version at 110 and keeps the shop open.
		assertEquals(110, version());
		assertTrue(!shop.isFinishing());

		// only a test hands back a paid result
		shop.purchaseButton.performClick();
		store = shadowOf(shop).getNextStartedActivity();
		shadowOf(shop).receiveResult(store, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"barnamehsaz\"}"));
		assertEquals("خرید نسخه اصلی با موفقیت انجام شد .", ShadowToast.getTextOfLatestToast());
		// A RESULT_OK carrying purchase data for product barnamehsaz raises the version to 120 and
		// closes the shop.
		assertEquals(120, version());
		assertTrue(shop.isFinishing());

		// bought: no ad banner, and the locked button opens its page
		menu menu = AppSteps.menu0();
		assertEquals(View.GONE, menu.findViewById(R.id.headerLayout1).getVisibility());
		menu.findViewById(17).performClick();
		AppSteps.assertOpens(shadowOf(menu).getNextStartedActivity(), page.class, "page_id", "2");
	}

	@Test
	public void luckyPatcherStopsTheShop() throws Exception {
		// A package with this label is installed next to the store, and the shop must finish
		// before billing starts.
		install("com.example.patch", "Lucky Patcher");
		install("com.farsitel.bazaar", "Bazaar");
		shop shop = openShop();
		assertTrue(shop.isFinishing());
		assertNull(shop.billingHelper);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Lucky Patcher"));
	}
}
