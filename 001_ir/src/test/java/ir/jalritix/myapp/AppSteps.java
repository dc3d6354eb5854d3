package ir.jalritix.myapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the tests share: the device's ANDROID_ID, the app's start from its launcher, and the screen that an
 * activity started.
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
}
