package ir.jalritix.myapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the tests share: the device's ANDROID_ID, the app's start from its launcher or at menu 0, the screen
 * that an activity started, a link clicked in a page's HTML, and the app built from another sample.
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

	// menu 0, opened by its id without the splash
	static menu menu0() {
		return Robolectric.buildActivity(menu.class, new Intent().putExtra("menu_id", "0")).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the screen that the activity started last, opened with the intent it was started with
	static Activity next(Activity from) throws Exception {
		return next(from, Class.forName(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class));
	}

	// the same, which must be this screen
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T shown = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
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
		idle();
	}

	// a link to what the sample lacks: the screen it opens says so and closes
	static void assertMissing(Activity from, WebView view, String link, String toast) throws Exception {
		link(view, link);
		assertTrue(next(from).isFinishing());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	// the assets of the app as the app maker builds it from a sample of these files (name, text, name, text ...)
	static AssetManager sample(String... files) throws Exception {
		File apk = File.createTempFile("sample", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
			for (int i = 0; i < files.length; i += 2) {
				out.putNextEntry(new ZipEntry("assets/BarnamehSaz/" + files[i]));
				out.write(files[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		ApplicationInfo app = new ApplicationInfo(RuntimeEnvironment.getApplication().getApplicationInfo());
		app.packageName = "sample.n" + System.nanoTime();
		app.sourceDir = app.publicSourceDir = apk.getPath();
		return RuntimeEnvironment.getApplication().getPackageManager().getResourcesForApplication(app).getAssets();
	}
}
