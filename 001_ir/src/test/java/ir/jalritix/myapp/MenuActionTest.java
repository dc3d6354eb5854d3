/*
 * Clicks menu 0's buttons, each wired to the action code equal to its id, and checks what each one
 * starts. Codes 1-7 open their screens, except 4, which shows a page dialog. Codes 8-12 give a
 * message, e-mail, SMS and web intents, 13 exits the process, and 14-16 share the app and open the
 * store. tap clicks a button and pops the single intent that click queued, or returns null when it
 * started none.
 */
package ir.jalritix.myapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static ir.jalritix.myapp.AppSteps.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

// menu 0 of the sample has a button for each action code, its id the code
@RunWith(RobolectricTestRunner.class)
public class MenuActionTest {
	/**
	 * Each test assigns this from AppSteps.start before it calls tap.
	 */
	menu menu;

	Intent tap(int button) {
		menu.findViewById(button).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void codes1To7OpenTheirScreens() throws Exception {
		menu = AppSteps.start();
		assertOpens(tap(1), list.class, "list_id", "0");
		// Button 2 is followed into menu 1 itself, so the test can check its bitmap background and
		// that back closes it.
		menu.findViewById(2).performClick();
		menu second = (menu) AppSteps.next(menu);
		assertEquals("1", second.menuId);
		assertTrue(second.findViewById(R.id.content).getBackground() instanceof BitmapDrawable);
		second.onBackPressed();
		assertTrue(second.isFinishing());
		assertOpens(tap(3), page.class, "page_id", "1");
		// Code 4 starts no activity, and its page appears in the menu's own dialog, identified by
		// its title.
		assertNull(tap(4));
		assertEquals("متن قابل اشتراک", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString());
		assertOpens(tap(5), image_viewer.class, "image_id", "1");
		assertOpens(tap(6), video_player.class, "video_id", "1");
		assertOpens(tap(7), audio_player.class, "audio_id", "1");
	}

	@Test
	public void codes8To12ShowAMessageOrWrite() throws Exception {
		menu = AppSteps.start();
		assertNull(tap(8));
		assertEquals("سلام! این یک پیام نمونه است.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// E-mail goes through a chooser, so the SENDTO intent itself is read from the chooser's
		// EXTRA_INTENT.
		Intent mail = tap(9).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getScheme());
		assertEquals("info@example.com", mail.getData().getSchemeSpecificPart());
		// Codes 10 and 11 start SENDTO without a chooser. Code 10 puts the number in the smsto
		// URI, and code 11 leaves the address empty and carries the text in sms_body.
		Intent sms = tap(10);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:09120000000", sms.getDataString());
		Intent smsText = tap(11);
		assertEquals("smsto:", smsText.getDataString());
		assertEquals("سلام از برنامه من", smsText.getStringExtra("sms_body"));
		Intent web = tap(12);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.example.com", web.getDataString());
	}

	@Test
	public void code13EndsTheApp() throws Exception {
		menu = AppSteps.start();
		SecurityManager none = System.getSecurityManager();
		// System.exit would end the test JVM. This manager allows every permission but throws on
		// exit, which turns the exit into an exception that carries its status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			tap(13);
			// Reaching fail means tap(13) returned without attempting an exit.
			fail();
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Restoring the earlier manager keeps the throwing exit check out of later tests.
			System.setSecurityManager(none);
		}
	}

	@Test
	public void codes14To16ShareTheAppAndOpenTheStore() throws Exception {
		menu = AppSteps.start();
		// Code 14 targets the Bluetooth app's package and attaches the installed APK at sourceDir
		// as the stream.
		Intent share = tap(14).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.android.bluetooth", share.getPackage());
		assertEquals(Uri.fromFile(new File(menu.getApplicationInfo().sourceDir)), share.getParcelableExtra(Intent.EXTRA_STREAM));
		// without the store app: its web page, or only a toast
		assertEquals("http://cafebazaar.ir/app/?id=ir.jalritix.myapp", tap(15).getDataString());
		// Without the store package, code 16 starts nothing and only shows a toast.
		assertNull(tap(16));
		assertEquals("خطا : بازار روی گوشی شما نصب نیست", ShadowToast.getTextOfLatestToast());
		PackageInfo store = new PackageInfo();
		store.packageName = "com.farsitel.bazaar";
		// Registering the store package with the shadow package manager switches codes 15 and 16
		// to the store app's own scheme.
		shadowOf(menu.getPackageManager()).installPackage(store);
		Intent details = tap(15), comment = tap(16);
		assertEquals(Intent.ACTION_VIEW, details.getAction());
		assertEquals(Intent.ACTION_EDIT, comment.getAction());
		assertEquals("bazaar://details?id=ir.jalritix.myapp", comment.getDataString());
		// Once the store is installed, the two codes differ only in action, VIEW versus EDIT, and
		// use the same details URI.
		assertEquals(details.getDataString(), comment.getDataString());
		assertEquals("com.farsitel.bazaar", comment.getPackage());
	}
}
