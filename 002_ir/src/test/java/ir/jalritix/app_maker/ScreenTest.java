package ir.jalritix.app_maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app maker's main screen, which makes the working copy, and opens its tabs' screens as a user does; its
 * static steps are the ones all the app maker's tests take.
 */
public abstract class ScreenTest {
	ActivityController<MainActivity> main;

	@Before
	public void start() {
		androidId();
		main = Robolectric.buildActivity(MainActivity.class).setup();
	}

	// a device has an ANDROID_ID, which the version checks read; Robolectric's device has none until it is set
	static void androidId() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// a file of the working copy
	static File myapp(String name) {
		return new File(Environment.getExternalStorageDirectory().getPath() + "/myapp/" + name);
	}

	// the working copy's folder of the generated app's files
	static String base() {
		return Environment.getExternalStorageDirectory().getPath() + "/myapp/assets/BarnamehSaz/";
	}

	static String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(base() + name).toPath()), StandardCharsets.UTF_8);
	}

	static JSONArray json(String name) throws Exception {
		return new JSONArray(read(name));
	}

	// an entry of a list file as the generated app cuts it (e.g. list.java:527-537): "<id>,<name>"
	static String item(JSONArray list, int i) throws Exception {
		return list.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
	}

	// the tab at this pager position (0 is Tab10), shown
	View tab(int position) {
		return tab(main.get(), position);
	}

	static View tab(MainActivity main, int position) {
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
		idle();
		for (Fragment fragment : main.getSupportFragmentManager().getFragments())
			if (fragment != null && fragment.getClass().getSimpleName().equals("Tab" + (10 - position)))
				return fragment.getView();
		return null;
	}

	// taps the button of the tab at this position and starts the screen that it opens
	<T extends Activity> T open(int position, String label, Class<T> screen) {
		click(tab(position), label);
		return start(shadowOf(main.get()).getNextStartedActivity(), screen);
	}

	// taps the button with the label and starts the screen that it opens
	static <T extends Activity> T open(Activity from, String label, Class<T> screen) {
		click(from, label);
		return start(shadowOf(from).getNextStartedActivity(), screen);
	}

	static <T extends Activity> T start(Intent intent, Class<T> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T shown = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return shown;
	}

	// the screen that the intent names
	static Activity start(Intent intent) throws Exception {
		return start(intent, Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class));
	}

	static void click(View in, String label) {
		ArrayList<View> found = new ArrayList<View>();
		in.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		idle();
	}

	static void click(Activity screen, String label) {
		click(screen.getWindow().getDecorView(), label);
	}

	static void confirm(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		idle();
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

	// a touch at x, y of the list (a DraggableListView drags a row by the handle at its right edge)
	static void touch(ListView list, int action, float x, float y) {
		list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
		idle();
	}

	static <T extends View> List<T> views(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found.addAll(views(((ViewGroup) view).getChildAt(i), type));
		return found;
	}

	// the view's buttons, without its switches and boxes
	static List<Button> buttons(View view) {
		List<Button> found = views(view, Button.class);
		found.removeIf(button -> button instanceof CompoundButton);
		return found;
	}
}
