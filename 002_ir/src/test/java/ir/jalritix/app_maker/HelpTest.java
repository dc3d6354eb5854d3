/*
 * Opens the help and about screens from pager position 9 and checks that their WebView page holds
 * the expected text. It then finds each JSInterface.startVideo('...') call in the HTML in order,
 * invokes the bridge's method with that argument, and compares the started intent's data with the
 * expected sms, mailto and http targets.
 */
package ir.jalritix.app_maker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help tab's pages: their links call JSInterface.startVideo, which starts what the link names. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest extends ScreenTest {
	@Test
	public void helpAndAboutLinksStartTheIntentsTheyName() throws Exception {
		// Each row holds the button text, the screen class, text the page must contain, then the
		// three targets at indexes 3 to 5, in the order the links appear.
		Object pages[][] = {
				{"راهنما", help.class, "راهنمای برنامه ساز", "sms:5550100000", "mailto:support@helpdesk.example", "http://www.helpdesk.example"},
				{"درباره ما", about.class, "نسخه 1.0", "sms:5550100", "mailto:support@app-maker.example", "http://www.app-maker.example"}};
		for (Object page[] : pages) {
			Activity screen = open(9, (String) page[0], ((Class<?>) page[1]).asSubclass(Activity.class));
			ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.preview));
			String html = web.getLastLoadDataWithBaseURL().data;
			assertTrue(html.contains((String) page[2]));
			// The bridge's class is not known to the test, so startVideo is reached by reflection.
			Object bridge = web.getJavascriptInterface("JSInterface");
			Matcher link = Pattern.compile("JSInterface.startVideo\\('(\\w+)'\\)").matcher(html);
			for (int i = 3; i < 6; i++) {
				// find continues from the previous match, so the expected targets must follow the
				// page's link order.
				assertTrue(link.find());
				bridge.getClass().getMethod("startVideo", String.class).invoke(bridge, link.group(1));
				Intent started = shadowOf(screen).getNextStartedActivity();
				// A chooser wraps the real intent in EXTRA_INTENT; it is unwrapped before
				// comparing.
				if (Intent.ACTION_CHOOSER.equals(started.getAction()))
					started = started.getParcelableExtra(Intent.EXTRA_INTENT);
				// Decoding lets percent-encoded characters compare equal to the plain expected
				// strings.
				assertEquals(page[i], Uri.decode(started.getDataString()));
			}
		}
	}
}
