package ir.jalritix.app_maker;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app maker's main screen, which makes the working copy, and opens its tabs' screens as a user does. */
public abstract class ScreenTest {
	ActivityController<MainActivity> main;

	@Before
	public void start() {
		// a device has an ANDROID_ID, which the version checks read; Robolectric's device has none until it is set
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		main = Robolectric.buildActivity(MainActivity.class).setup();
	}

	// a file of the working copy
	static File myapp(String name) {
		return new File(Environment.getExternalStorageDirectory().getPath() + "/myapp/" + name);
	}

	static JSONArray read(String name) throws Exception {
		return new JSONArray(new String(Files.readAllBytes(myapp("assets/BarnamehSaz/" + name).toPath()), StandardCharsets.UTF_8));
	}

	// the tab at this pager position (0 is Tab10), shown
	View tab(int position) {
		((ViewPager) main.get().findViewById(R.id.pager)).setCurrentItem(position);
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment fragment : main.get().getSupportFragmentManager().getFragments())
			if (fragment != null && fragment.getClass().getSimpleName().equals("Tab" + (10 - position)))
				return fragment.getView();
		return null;
	}

	// taps the button of the tab at this position and starts the screen that it opens
	<T extends Activity> T open(int position, String label, Class<T> screen) {
		click(tab(position), label);
		return start(shadowOf(main.get()).getNextStartedActivity(), screen);
	}

	static <T extends Activity> T start(Intent intent, Class<T> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T shown = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return shown;
	}

	static void click(View in, String label) {
		ArrayList<View> found = new ArrayList<View>();
		in.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity screen, String label) {
		click(screen.getWindow().getDecorView(), label);
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}
}
