package ir.jalritix.myapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.FutureTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the tests share: the device's ANDROID_ID, the app's start from its launcher, the screen that an
 * activity started, and a link clicked in a page's HTML.
 */
class AppSteps {
	// a device has an ANDROID_ID, which the version checks read; Robolectric's device has none until it is set
	static void androidId() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	// starts the app at its launcher as a user does, lets the splash run out, and returns the menu it opens
	static menu start() throws Exception {
		androidId();
		splash splash = Robolectric.buildActivity(splash.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return (menu) next(splash);
	}

	// the screen that the activity started last, opened with the intent it was started with
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Activity shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return shown;
	}

	static void assertOpens(Intent intent, Class<?> screen, String extra, String id) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra(extra));
	}

	// clicks <a href="javascript:JSInterface.startVideo('<link>')"> as the WebView runs it: the bridge's script
	// method, called on the WebView's own thread
	static void link(WebView view, String link) throws Exception {
		Object bridge = shadowOf(view).getJavascriptInterface("JSInterface");
		Method startVideo = bridge.getClass().getMethod("startVideo", String.class);
		assertTrue(startVideo.isAnnotationPresent(JavascriptInterface.class));
		FutureTask<Object> call = new FutureTask<>(() -> startVideo.invoke(bridge, link));
		new Thread(call).start();
		call.get();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
