/*
 * Drives list 0 of the sample, which open() reaches through the splash and menu 0's button 1. The
 * tests check the title and row styling, the search box with its clear button, the screen each row
 * opens, and the toast for a missing list. search and rows poll because the filter's result
 * arrives after the text changes. tap hands a click on as a ListView does, with a freshly built
 * row view.
 */
package ir.jalritix.myapp;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static ir.jalritix.myapp.AppSteps.assertOpens;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// list 0 of the sample: rows 1-5 with the row actions 1-5, and a locked row 6 (LockedItemTest)
@RunWith(RobolectricTestRunner.class)
public class ListTest {
	/**
	 * Going through start() runs the splash, the version checks and the notice as a user meets
	 * them. next then builds whatever screen the click queued, and the cast fails if that is not a
	 * list.
	 */
	static list open() throws Exception {
		menu menu = AppSteps.start();
		menu.findViewById(1).performClick();
		return (list) AppSteps.next(menu);
	}

	// types into the search box, and waits until the filter, which runs on its own thread, shows that many rows
	static ListView search(list list, String text, int count) throws Exception {
		((EditText) list.findViewById(android.R.id.input)).setText(text);
		return rows(list, count);
	}

	static ListView rows(list list, int count) throws Exception {
		ListView rows = (ListView) list.findViewById(R.id.list);
		// The loop polls up to 100 times with 20 ms sleeps, about 2 s in all, and idles the main
		// looper each time so the filter's posted result gets applied. A timeout surfaces as the
		// count mismatch in the assert below.
		for (int wait = 0; wait < 100 && rows.getAdapter().getCount() != count; wait++) {
			Thread.sleep(20);
			AppSteps.idle();
		}
		assertEquals(count, rows.getAdapter().getCount());
		return rows;
	}

	// taps the row at position, as a ListView hands the tap on with the row's view
	static void tap(ListView rows, int position) {
		// getView with a null convertView inflates a new row, and the position is passed as the
		// row id too.
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
	}

	@Test
	public void titleAndRowsAreStyled() throws Exception {
		list list = open();
		TextView title = (TextView) list.findViewById(R.id.txt_title);
		assertEquals("فهرست مطالب", title.getText().toString());
		// -1 is the ARGB int 0xFFFFFFFF, opaque white. The gradient pairs below are start and end
		// colors, so an equal pair gives a flat fill.
		assertEquals(-1, title.getCurrentTextColor());
		assertArrayEquals(new int[] { -16777088, -16777088 }, ((GradientDrawable) list.findViewById(R.id.title_bar).getBackground()).getColors());
		ListView rows = (ListView) list.findViewById(R.id.list);
		assertArrayEquals(new int[] { -1, -1 }, ((GradientDrawable) rows.getBackground()).getColors());
		// There are six rows: rows 1-5 plus the locked row 6, which sits at adapter position 5
		// below.
		assertEquals(6, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(5, null, rows);
		TextView text = (TextView) row.findViewById(R.id.txt);
		assertEquals("بخش ویژه", text.getText().toString());
		// getTextSize returns pixels, and 20 equals the sp size at Robolectric's default mdpi
		// density.
		assertEquals(20, text.getTextSize(), 0);
		assertEquals(-16777216, text.getCurrentTextColor());
		GradientDrawable background = (GradientDrawable) row.getBackground();
		assertArrayEquals(new int[] { -1, -3355444 }, background.getColors());
		assertEquals(8, background.getCornerRadius(), 0);
	}

	@Test
	public void searchFiltersAndClearEmptiesTheBox() throws Exception {
		list list = open();
		ListView rows = search(list, "صدا", 1);
		assertEquals(View.VISIBLE, list.findViewById(R.id.clear).getVisibility());
		// After filtering, position 0 is the audio row, so the tap must open the audio player
		// rather than run unfiltered row 0's action.
		tap(rows, 0);
		assertOpens(shadowOf(list).getNextStartedActivity(), audio_player.class, "audio_id", "1");
		list.findViewById(R.id.clear).performClick();
		assertEquals("", ((EditText) list.findViewById(android.R.id.input)).getText().toString());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.clear).getVisibility());
		// Clearing the box brings back all six rows once the filter has run again.
		rows(list, 6);
	}

	@Test
	public void rowsRunTheirActions() throws Exception {
		list list = open();
		ListView rows = (ListView) list.findViewById(R.id.list);
		Object[][] actions = { { page.class, "page_id" }, { list.class, "list_id" }, { image_viewer.class, "image_id" },
				{ video_player.class, "video_id" }, { audio_player.class, "audio_id" } };
		// Rows 0-4 carry actions 1-5 in order. Each tap pops its own intent, so a row that starts
		// nothing fails in assertOpens.
		for (int row = 0; row < 5; row++) {
			tap(rows, row);
			assertOpens(shadowOf(list).getNextStartedActivity(), (Class<?>) actions[row][0], (String) actions[row][1], "1");
		}
	}

	@Test
	public void aMissingListSaysSoAndCloses() throws Exception {
		menu menu = AppSteps.start();
		// lst:9 is clicked as a link in menu 0's first web view, and the list screen it starts
		// must toast and finish.
		AppSteps.assertMissing(menu, (WebView) menu.findViewById(R.id.preview1), "lst:9", "خطا : این فهرست وجود ندارد");
	}
}
