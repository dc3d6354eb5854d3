package ir.jalritix.app_maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.sysatro.draggablelist.DraggableListView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static ir.jalritix.app_maker.ScreenTest.androidId;
import static ir.jalritix.app_maker.ScreenTest.base;
import static ir.jalritix.app_maker.ScreenTest.click;
import static ir.jalritix.app_maker.ScreenTest.confirm;
import static ir.jalritix.app_maker.ScreenTest.idle;
import static ir.jalritix.app_maker.ScreenTest.item;
import static ir.jalritix.app_maker.ScreenTest.json;
import static ir.jalritix.app_maker.ScreenTest.open;
import static ir.jalritix.app_maker.ScreenTest.read;
import static ir.jalritix.app_maker.ScreenTest.select;
import static ir.jalritix.app_maker.ScreenTest.tab;
import static ir.jalritix.app_maker.ScreenTest.text;
import static ir.jalritix.app_maker.ScreenTest.touch;
import static ir.jalritix.app_maker.ScreenTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list editors on the working copy, each opened from Tab3 (pager position 7), and what the generated
 * app's list.java, ListItemAdapter and ListItemClickListener read from the files they write.
 */
@RunWith(RobolectricTestRunner.class)
public class ListEditorsTest {
	@Test
	public void listEditAddsRenamesRemovesAndDragsTheItemsOfTheListChosenInTab3() throws Exception {
		MainActivity main = main(7);
		select((Spinner) tab(main, 7).findViewById(R.id.s1), 1);
		list_edit screen = open(main, "موارد فهرست", list_edit.class);
		// list 1 of the working copy holds the sample's item 1, so new items are numbered from 2
		add(screen, "Intro", true, true);
		add(screen, "Second", false, false);
		DraggableListView list = (DraggableListView) screen.findViewById(R.id.listView1);
		assertEquals(3, list.getChildCount());
		assertEquals("3", text(list.getChildAt(2), R.id.textView2));

		// the edit dialog shows the name without the markers and ticks their boxes
		click(list.getChildAt(1), "ویرایش");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
		assertEquals("Intro", ((EditText) form.getChildAt(0)).getText().toString());
		assertTrue(((CheckBox) form.getChildAt(1)).isChecked() && ((CheckBox) form.getChildAt(2)).isChecked());
		((EditText) form.getChildAt(0)).setText("Start");
		confirm(dialog);

		click(list.getChildAt(0), "حذف");
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(new File(base() + "list_action_1_1.txt").exists());

		// a drag by the handle at the row's right edge, from the first row onto the second
		View first = list.getChildAt(0), second = list.getChildAt(1);
		float x = list.getWidth() - 4;
		touch(list, MotionEvent.ACTION_DOWN, x, first.getTop() + first.getHeight() / 2);
		touch(list, MotionEvent.ACTION_MOVE, x, second.getTop() + second.getHeight() / 2);
		touch(list, MotionEvent.ACTION_UP, x, second.getTop() + second.getHeight() / 2);
		assertEquals("Second", text(list.getChildAt(0), R.id.textView1));
		click(screen, "تایید");

		// 001_ir list.java:525-543 shows each label (the text after the first comma, without " [B] "; the sub-list's
		// six spaces on each side stay), ListItemClickListener.java:36 locks a label holding "[B]", and :66-69 takes
		// the id before the comma for list_action_1_<id>.txt
		assertEquals("[\"{item2=3, item1=Second}\",\"{item2=2, item1=      Start [B]       }\"]", read("list_1.txt"));
		assertEquals("2,      Start [B]       ", item(json("list_1.txt"), 1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void listTitleAndListStyleWriteTheOptionsAndRowStyleThatTheGeneratedAppReads() throws Exception {
		MainActivity main = main(7);
		list_title title = open(main, "عنوان فهرست", list_title.class);
		type(title, R.id.txt_edit, "My list");
		((SeekBar) title.findViewById(R.id.seekBar1)).setProgress(14);
		select((Spinner) title.findViewById(R.id.s_bg_type), 4);
		select((Spinner) title.findViewById(R.id.s_image), 1);
		select((Spinner) title.findViewById(R.id.s2), 0);
		select((Spinner) title.findViewById(R.id.s_bg_typexx), 1);
		select((Spinner) title.findViewById(R.id.s_color_dirxx), 2);
		click(title, "تایید");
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
		click(style, "تایید");
		// 001_ir ListItemAdapter.java:68-111 styles each row: size 0 + 11, colour 1, font 2, fill 3 (0: the colour 4),
		// direction 9, corner radius 11, alpha 12, border width 15 in colour 16 (13 and 14, the icons, only show in
		// list_style's sample)
		assertEquals("[\"3\",\"-16777216\",\"0\",\"0\",\"0\",\"-1\",\"-3355444\",\"0\",\"0\",\"2\",\"\",\"20\",\"128\",\"1\",\"0\",\"4\",\"-7829368\"]",
				read("list_style_0.txt"));
		assertTrue(style.isFinishing());
		// opened again with that icon, its sample button shows it once laid out
		style = open(main, "ظاهر فهرست", list_style.class);
		assertNotNull(((Button) style.findViewById(R.id.button1)).getCompoundDrawablesRelative()[2]);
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
		click(screen, "تایید");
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
		assertEquals("فهرست مطالب", text(screen, R.id.txt_title));
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(6, list.getChildCount());
		// the [B] marker is not shown
		assertEquals("بخش ویژه", text(list.getChildAt(5), R.id.txt));

		View clear = screen.findViewById(R.id.clear);
		type(screen, android.R.id.input, "فهرست");
		filtered(list, 1);
		assertEquals("فهرست دوم", text(list.getChildAt(0), R.id.txt));
		// the row keeps its index in the whole list
		assertEquals("1", text(list.getChildAt(0), R.id.item_id));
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
		click(screen, "افزودن");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
		((EditText) form.getChildAt(0)).setText(name);
		((CheckBox) form.getChildAt(1)).setChecked(subList);
		((CheckBox) form.getChildAt(2)).setChecked(notFree);
		confirm(dialog);
	}

	// Starts the app maker as its launcher does (splash, then MainActivity) and shows the tab at the pager position.
	static MainActivity main(int position) {
		androidId();
		Activity splash = Robolectric.buildActivity(splash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		tab(main, position);
		return main;
	}
}
