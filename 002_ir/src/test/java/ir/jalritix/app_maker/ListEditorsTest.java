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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysatro.draggablelist.DraggableListView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list editors (issue 8) on the working copy, each opened from Tab3 (pager position 7), and what the generated
 * app's list.java, ListItemAdapter and ListItemClickListener read from the files they write.
 */
@RunWith(RobolectricTestRunner.class)
public class ListEditorsTest {
	@Test
	public void listEditAddsRenamesRemovesAndDragsTheItemsOfTheListChosenInTab3() throws Exception {
		MainActivity main = main(7);
		select((Spinner) tab(main, "Tab3").findViewById(R.id.s1), 1);
		list_edit screen = open(main, "موارد فهرست", list_edit.class);
		// list 1 of the working copy holds the sample's item 1, so new items are numbered from 2
		add(screen, "Intro", true, true);
		add(screen, "Second", false, false);
		DraggableListView list = (DraggableListView) screen.findViewById(R.id.listView1);
		assertEquals(3, list.getChildCount());
		assertEquals("3", ((TextView) list.getChildAt(2).findViewById(R.id.textView2)).getText().toString());

		// the edit dialog shows the name without the markers and ticks their boxes
		button(list.getChildAt(1), "ویرایش").performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
		assertEquals("Intro", ((EditText) form.getChildAt(0)).getText().toString());
		assertTrue(((CheckBox) form.getChildAt(1)).isChecked() && ((CheckBox) form.getChildAt(2)).isChecked());
		((EditText) form.getChildAt(0)).setText("Start");
		confirm(dialog);

		button(list.getChildAt(0), "حذف").performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(new File(base() + "list_action_1_1.txt").exists());

		// a drag by the handle at the row's right edge, from the first row onto the second
		View first = list.getChildAt(0), second = list.getChildAt(1);
		float x = list.getWidth() - 4;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, first.getTop() + first.getHeight() / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, second.getTop() + second.getHeight() / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, second.getTop() + second.getHeight() / 2, 0));
		idle();
		assertEquals("Second", ((TextView) list.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
		button(screen, "تایید").performClick();

		// 001_ir list.java:525-543 shows each label (the text after the first comma, without " [B] "; the sub-list's
		// six spaces on each side stay), ListItemClickListener.java:36 locks a label holding "[B]", and :66-69 takes
		// the id before the comma for list_action_1_<id>.txt
		assertEquals("[\"{item2=3, item1=Second}\",\"{item2=2, item1=      Start [B]       }\"]", read("list_1.txt"));
		assertEquals("2,      Start [B]       ", item(new JSONArray(read("list_1.txt")), 1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void listTitleAndListStyleWriteTheOptionsAndRowStyleThatTheGeneratedAppReads() throws Exception {
		MainActivity main = main(7);
		list_title title = open(main, "عنوان فهرست", list_title.class);
		((EditText) title.findViewById(R.id.txt_edit)).setText("My list");
		((SeekBar) title.findViewById(R.id.seekBar1)).setProgress(14);
		select((Spinner) title.findViewById(R.id.s_bg_type), 4);
		select((Spinner) title.findViewById(R.id.s_image), 1);
		select((Spinner) title.findViewById(R.id.s2), 0);
		select((Spinner) title.findViewById(R.id.s_bg_typexx), 1);
		select((Spinner) title.findViewById(R.id.s_color_dirxx), 2);
		button(title, "تایید").performClick();
		// 001_ir list.java:705-785 draws the list's background: option 0 = 4 is the image files/images/<option 7>.jpg;
		// :790-808 the title at option 8 + 11 sp in colour 9, font 10 (0: the phone's), text 18; :814-865 the title
		// bar's gradient of type 11 (1: colours 13 and 14) in direction 17 (2: top to bottom)
		assertEquals("[\"4\",\"-1\",\"0\",\"0\",\"0\",\"0\",\"0\",\"1\",\"14\",\"-1\",\"0\",\"1\",\"-16777088\",\"0\",\"0\",\"0\",\"0\",\"2\",\"My list\"]",
				read("list_option_0.txt"));
		assertTrue(title.isFinishing());

		list_style style = open(main, "ظاهر فهرست", list_style.class);
		((SeekBar) style.findViewById(R.id.seekBar1)).setProgress(3);
		select((Spinner) style.findViewById(R.id.s2), 0);
		select((Spinner) style.findViewById(R.id.s_bg_type), 0);
		((SeekBar) style.findViewById(R.id.seekBar2)).setProgress(20);
		((SeekBar) style.findViewById(R.id.seekBar3)).setProgress(128);
		select((Spinner) style.findViewById(R.id.s_right_icon), 1);
		((SeekBar) style.findViewById(R.id.seekBar4)).setProgress(4);
		button(style, "تایید").performClick();
		// 001_ir ListItemAdapter.java:68-111 styles each row: size 0 + 11, colour 1, font 2, fill 3 (0: the colour 4),
		// direction 9, corner radius 11, alpha 12, border width 15 in colour 16 (13 and 14, the icons, only show in
		// list_style's sample)
		assertEquals("[\"3\",\"-16777216\",\"0\",\"0\",\"0\",\"-1\",\"-3355444\",\"0\",\"0\",\"2\",\"\",\"20\",\"128\",\"1\",\"0\",\"4\",\"-7829368\"]",
				read("list_style_0.txt"));
		assertTrue(style.isFinishing());
	}

	@Test
	public void listActionWritesEachItemsActionAsTheCodeThatListItemClickListenerRuns() throws Exception {
		MainActivity main = main(7);
		list_action screen = open(main, "عملکرد موارد", list_action.class);
		Spinner item = (Spinner) screen.findViewById(R.id.s1), action = (Spinner) screen.findViewById(R.id.s2), target = (Spinner) screen.findViewById(R.id.s3);
		// item (position in list_0.txt, whose ids are 1..6) -> action, the target's position on s3
		int choices[][] = {{0, 5, 1}, {1, 4, 1}, {2, 2, 3}, {3, 1, 2}, {4, 3, 1}, {5, 0, 0}};
		for (int choice[] : choices) {
			select(item, choice[0]);
			select(action, choice[1]);
			select(target, choice[2]);
		}
		button(screen, "تایید").performClick();
		// 001_ir ListItemClickListener.java:85 reads list_action_<list>_<id>.txt and :130-189 runs its code with
		// element 1 as the extra: 1 page (page_id), 2 list (list_id), 3 image_viewer (image_id), 4 video_player
		// (video_id), 5 audio_player (audio_id), 0 nothing
		String written[] = {"[\"5\",\"1\"]", "[\"4\",\"1\"]", "[\"2\",\"3\"]", "[\"1\",\"2\"]", "[\"3\",\"1\"]", "[\"0\",\"0\"]"};
		for (int id = 1; id <= 6; id++)
			assertEquals(written[id - 1], read("list_action_0_" + id + ".txt"));
	}

	@Test
	public void listPreviewShowsTheListWithItsTitleAndFiltersItBySearch() throws Exception {
		MainActivity main = main(7);
		list_preview screen = open(open(main, "عنوان فهرست", list_title.class), "پیش نمایش", list_preview.class);
		assertEquals("فهرست مطالب", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(6, list.getChildCount());
		// the [B] marker is not shown
		assertEquals("بخش ویژه", ((TextView) list.getChildAt(5).findViewById(R.id.txt)).getText().toString());

		View clear = screen.findViewById(R.id.clear);
		((EditText) screen.findViewById(android.R.id.input)).setText("فهرست");
		filtered(list, 1);
		assertEquals("فهرست دوم", ((TextView) list.getChildAt(0).findViewById(R.id.txt)).getText().toString());
		// the row keeps its index in the whole list
		assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.item_id)).getText().toString());
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		filtered(list, 6);
		assertEquals(View.INVISIBLE, clear.getVisibility());
	}

	// waits for the list's filter, which runs on its own thread, to show the rows
	static void filtered(ListView list, int rows) throws InterruptedException {
		for (int i = 0; i < 100 && list.getChildCount() != rows; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(rows, list.getChildCount());
	}

	static void add(list_edit screen, String name, boolean subList, boolean notFree) {
		button(screen, "افزودن").performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
		((EditText) form.getChildAt(0)).setText(name);
		((CheckBox) form.getChildAt(1)).setChecked(subList);
		((CheckBox) form.getChildAt(2)).setChecked(notFree);
		confirm(dialog);
	}

	static void confirm(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	// Starts the app maker as its launcher does (splash, then MainActivity) and shows the tab at the pager position.
	static MainActivity main(int position) {
		// a device has an ANDROID_ID, which the version checks read; Robolectric's device has none until it is set
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		Activity splash = Robolectric.buildActivity(splash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
		idle();
		return main;
	}

	static View tab(MainActivity main, String name) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments())
			if (fragment != null && fragment.getClass().getSimpleName().equals(name))
				return fragment.getView();
		throw new AssertionError(name);
	}

	// the screen that the button with the text opens from the activity
	static <T extends Activity> T open(Activity from, String text, Class<T> screen) {
		button(from, text).performClick();
		return open(from, screen);
	}

	static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		T opened = Robolectric.buildActivity(screen, next).setup().get();
		idle();
		return opened;
	}

	static View button(Activity activity, String text) {
		return button(activity.getWindow().getDecorView(), text);
	}

	static View button(View in, String text) {
		ArrayList<View> found = new ArrayList<View>();
		in.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the working copy's folder of the generated app's files
	static String base() {
		return Environment.getExternalStorageDirectory().getPath() + "/myapp/assets/BarnamehSaz/";
	}

	static String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(base() + name).toPath()), StandardCharsets.UTF_8);
	}

	// an entry of a list file as the generated app cuts it (e.g. list.java:527-537): "<id>,<name>"
	static String item(JSONArray list, int i) throws Exception {
		return list.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
	}
}
