/*
 * Calls the JavaScript bridge's startVideo from a menu and from a page screen with each link kind,
 * then checks which intent or dialog follows. assertLinksWork covers the kinds that both hosts
 * handle alike: the SCREENS rows, then message, mail and web links. Each test ends with page:, the
 * one kind that differs, which a menu shows in its dialog and a page opens as a new screen.
 */
package ir.jalritix.myapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static ir.jalritix.myapp.AppSteps.assertOpens;
import static ir.jalritix.myapp.AppSteps.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

// the links that the app maker's editors write: <a href="javascript:JSInterface.startVideo('<kind>:<arg>')">
@RunWith(RobolectricTestRunner.class)
public class PageLinkTest {
	/**
	 * Each row holds a link, the screen class it must open, the extra name, and the id that extra
	 * must carry, which equals the link's argument.
	 */
	static final Object[][] SCREENS = {
			{ "lst:1", list.class, "list_id", "1" }, { "mnu:1", menu.class, "menu_id", "1" }, { "f_page:1", page.class, "page_id", "1" },
			{ "img:1", image_viewer.class, "image_id", "1" }, { "vdo:1", video_player.class, "video_id", "1" }, { "snd:1", audio_player.class, "audio_id", "1" } };

	// each link that opens a screen, then the message, e-mail and web links
	static void assertLinksWork(Activity screen, WebView view) throws Exception {
		for (Object[] each : SCREENS) {
			link(view, (String) each[0]);
			assertOpens(shadowOf(screen).getNextStartedActivity(), (Class<?>) each[1], (String) each[2], (String) each[3]);
		}
		// The message itself contains a colon. Only the first colon splits the kind from the
		// argument, so the whole remainder is shown.
		link(view, "msg:سلام: خوش آمدید");
		assertEquals("سلام: خوش آمدید", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		link(view, "mail:info@example.com");
		Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("info@example.com", mail.getData().getSchemeSpecificPart());
		link(view, "link:www.example.com");
		assertEquals("http://www.example.com", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void menuLinks() throws Exception {
		menu menu = AppSteps.start();
		assertLinksWork(menu, (WebView) menu.findViewById(R.id.preview2));
		// on a menu a page opens in its dialog, and that page's links are the menu's too
		link((WebView) menu.findViewById(R.id.preview1), "page:2");
		// No activity is started because the page appeared in the menu's dialog.
		assertNull(shadowOf(menu).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("متن قابل اشتراک", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
		// A link in the dialog's web view still starts its screen from the menu that owns the
		// dialog.
		link((WebView) dialog.findViewById(R.id.preview), "img:1");
		assertOpens(shadowOf(menu).getNextStartedActivity(), image_viewer.class, "image_id", "1");
	}

	@Test
	public void pageScreenLinks() throws Exception {
		menu menu = AppSteps.start();
		menu.findViewById(3).performClick();
		page page = (page) AppSteps.next(menu);
		assertLinksWork(page, (WebView) page.findViewById(R.id.preview));
		// from a page, a page opens on its own screen
		link((WebView) page.findViewById(R.id.preview), "page:2");
		// From a page screen, page:2 behaves as f_page:2 does.
		assertOpens(shadowOf(page).getNextStartedActivity(), page.class, "page_id", "2");
	}
}
