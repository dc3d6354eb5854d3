/*
 * Checks that a connectivity change makes NetworkChangedReceiver fetch an ad over HTTPS from a
 * local AdServer and post it as a notification whose tap opens the ad's link. A change with no
 * active network first has to leave the "current" preference unset. For the whole run the default
 * SSL socket factory is swapped for the server's own, and the finally block restores it and stops
 * the server, so later tests see neither.
 */
package ir.jalritix.app_maker;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNotificationManager;

import example.ads.AdServer;

import static ir.jalritix.app_maker.ScreenTest.androidId;
import static ir.jalritix.app_maker.ScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// the device's TLS is the JDK's here, not Conscrypt, which Robolectric would put before it
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AdNotificationTest {
	@Test
	public void aConnectionComingUpPostsTheServersAdWhichOpensItsLink() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		androidId();
		// the manifest registers the receiver for connectivity changes
		assertEquals(NetworkChangedReceiver.class.getName(), app.getPackageManager()
				.queryBroadcastReceivers(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), 0).get(0).activityInfo.name);
		// the run points the receiver's host ads.example at this machine (stubs/hosts), where the stand-in answers over
		// HTTPS, whose certificate the device trusts
		AdServer server = new AdServer(443);
		// Kept so the finally block can put back the original factory.
		SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
		// Lets HttpsURLConnection accept the server's certificate for the duration of the test.
		HttpsURLConnection.setDefaultSSLSocketFactory(server.context.getSocketFactory());
		try {
			// The 12 here is the id the test later looks up with getNotification(12); the title,
			// text and link are what the notification must carry.
			server.add(12, "New app", "Try it", "http://www.example.com/offer", 2);
			// no connection: nothing is asked, and the next change is not held back
			ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Saved so the connection can be brought back after the no-network case.
			NetworkInfo up = connectivity.getActiveNetworkInfo();
			// A null active network makes the broadcast look like a connection going down.
			shadowOf(connectivity).setActiveNetworkInfo(null);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			idle();
			assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("current"));
			shadowOf(connectivity).setActiveNetworkInfo(up);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
			// The fetch completes off the main thread, so the loop polls up to 100 times with 50
			// ms sleeps (about 5 s in all), running queued main-looper work each time, until a
			// notification appears.
			for (int i = 0; i < 100 && notes.size() == 0; i++) {
				Thread.sleep(50);
				idle();
			}
			Notification note = notes.getNotification(12);
			assertEquals("New app", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals("Try it", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			// Auto-cancel means the notification is dismissed once it is tapped.
			assertTrue((note.flags & Notification.FLAG_AUTO_CANCEL) != 0);
			// The pending intent's saved intent is what a tap would start: a VIEW of the ad's
			// link.
			Intent open = shadowOf(note.contentIntent).getSavedIntent();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertEquals("http://www.example.com/offer", open.getDataString());
		} finally {
			// Runs even when an assertion fails, so the swapped SSL factory never leaks into other
			// tests.
			HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
			server.stop();
		}
	}
}
