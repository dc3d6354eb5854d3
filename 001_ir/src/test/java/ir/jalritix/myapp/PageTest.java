/*
 * Shows the sample's pages in a menu's dialog and on the page screen. It checks the title, colors,
 * the loaded HTML, whether the share icon appears and what it shares, and what a missing page does
 * in each host. shared clicks a share icon and unwraps the chooser to read the plain text. That
 * text is trimmed because turning a paragraph's HTML into text can leave trailing line breaks.
 */
package ir.jalritix.myapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// page 1 of the sample is plain, page 2 is marked [S] (shareable)
@RunWith(RobolectricTestRunner.class)
public class PageTest {
	/**
	 * This is the page 2 paragraph, both loaded as HTML and shared as plain text.
	 */
	static final String SHARED = "این متن را می توانید با دوستان خود به اشتراک بگذارید.";

	static String title(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString();
	}

	static String body(View webView) {
		return shadowOf((WebView) webView).getLastLoadDataWithBaseURL().data;
	}

	// the page's text, as its share icon hands it on
	static String shared(Activity screen, View share) {
		share.performClick();
		// Sharing goes through a chooser, and the ACTION_SEND intent is the chooser's
		// EXTRA_INTENT.
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		return send.getStringExtra(Intent.EXTRA_TEXT).trim();
	}

	@Test
	public void pageInADialogOfTheMenu() throws Exception {
		menu menu = AppSteps.start();
		// Button 4 runs the page-in-a-dialog action, and its title shows it is page 2.
		menu.findViewById(4).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("متن قابل اشتراک", title(dialog));
		assertEquals(-1, ((TextView) dialog.findViewById(R.id.txt_title)).getCurrentTextColor());
		// In the dialog the title bar is a gradient from navy, -16777088 or 0xFF000080, to blue,
		// unlike the flat bar on the page screen.
		assertArrayEquals(new int[] { -16777088, -16776961 }, ((GradientDrawable) dialog.findViewById(R.id.title_bar).getBackground()).getColors());
		assertArrayEquals(new int[] { -1, -3355444 }, ((GradientDrawable) dialog.findViewById(R.id.preview).getBackground()).getColors());
		assertTrue(body(dialog.findViewById(R.id.preview)).contains("<p>" + SHARED + "</p>"));
		assertEquals(SHARED, shared(menu, dialog.findViewById(R.id.img_share)));
		// a plain page after it has no share icon
		AppSteps.link((WebView) menu.findViewById(R.id.preview1), "page:1");
		assertEquals("درباره برنامه", title(ShadowDialog.getLatestDialog()));
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.img_share).getVisibility());
		// a missing page: its toast, and no empty dialog under it
		int shown = ShadowDialog.getShownDialogs().size();
		AppSteps.link((WebView) menu.findViewById(R.id.preview1), "page:9");
		assertEquals("خطا : این صفحه وجود ندارد", ShadowToast.getTextOfLatestToast());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void pageScreen() throws Exception {
		menu menu = AppSteps.start();
		menu.findViewById(3).performClick();
		page plain = (page) AppSteps.next(menu);
		assertEquals("درباره برنامه", ((TextView) plain.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(View.GONE, plain.findViewById(R.id.img_share).getVisibility());
		String body = body(plain.findViewById(R.id.preview));
		// The page screen loads page 1's HTML, with its image referenced by an asset file URL.
		assertTrue(body.contains("<p>این برنامه با برنامه ساز ساخته شده است.</p>"));
		assertTrue(body.contains("<img src=\"file:///android_asset/BarnamehSaz/files/images/1.jpg\">"));
		assertArrayEquals(new int[] { -16777088, -16777088 }, ((GradientDrawable) plain.findViewById(R.id.title_bar).getBackground()).getColors());
		// its link to page 2, which is shareable
		AppSteps.link((WebView) plain.findViewById(R.id.preview), "page:2");
		// On the page screen, page:2 starts another page screen, which next builds from the popped
		// intent.
		page shareable = (page) AppSteps.next(plain);
		assertEquals("متن قابل اشتراک", ((TextView) shareable.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(View.VISIBLE, shareable.findViewById(R.id.img_share).getVisibility());
		assertEquals(SHARED, shared(shareable, shareable.findViewById(R.id.img_share)));
		// a missing page: its toast, and the screen closes
		AppSteps.assertMissing(plain, (WebView) plain.findViewById(R.id.preview), "f_page:9", "خطا : این صفحه وجود ندارد");
	}
}
