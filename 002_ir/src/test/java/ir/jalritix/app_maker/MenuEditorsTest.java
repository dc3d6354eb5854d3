package ir.jalritix.app_maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static ir.jalritix.app_maker.ScreenTest.androidId;
import static ir.jalritix.app_maker.ScreenTest.base;
import static ir.jalritix.app_maker.ScreenTest.buttons;
import static ir.jalritix.app_maker.ScreenTest.click;
import static ir.jalritix.app_maker.ScreenTest.confirm;
import static ir.jalritix.app_maker.ScreenTest.idle;
import static ir.jalritix.app_maker.ScreenTest.item;
import static ir.jalritix.app_maker.ScreenTest.json;
import static ir.jalritix.app_maker.ScreenTest.open;
import static ir.jalritix.app_maker.ScreenTest.read;
import static ir.jalritix.app_maker.ScreenTest.select;
import static ir.jalritix.app_maker.ScreenTest.start;
import static ir.jalritix.app_maker.ScreenTest.tab;
import static ir.jalritix.app_maker.ScreenTest.touch;
import static ir.jalritix.app_maker.ScreenTest.views;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The menu editors, each opened from Tab2 on the working copy that MainActivity makes from the generated app's
 * sample. What they write is checked against the shape that 001_ir's menu.java and MenuButtonClickListener.java read.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuEditorsTest {
	@Before
	public void deviceId() {
		androidId();
		// a spinner reports a new selection once, on its layout, as on a device (not at once as well)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void spinners() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void buttonsAreAddedRenamedDeletedAndDraggedIntoTheMenuFile() throws Exception {
		Activity screen = screen(0, 0);
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		add(screen, "Shop", true);
		add(screen, "News", false);
		// the sample's menu 0 holds ids 1-17: new ids follow them, and the list shows the new rows
		assertEquals(19, list.getCount());
		assertEquals("{item2=18, item1=Shop [B] }", menu(0).getString(17));
		assertEquals("{item2=19, item1=News}", menu(0).getString(18));
		assertEquals(19, PreferenceManager.getDefaultSharedPreferences(screen).getInt("menu_id_0", 0));

		list.setSelection(17);
		idle();
		rowButton(list, "Shop [B] ", "ویرایش").performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = views(dialog.getWindow().getDecorView(), EditText.class).get(0);
		CheckBox notFree = views(dialog.getWindow().getDecorView(), CheckBox.class).get(0);
		assertEquals("Shop", name.getText().toString());
		assertTrue(notFree.isChecked());
		name.setText("Store");
		confirm(dialog);
		assertEquals("{item2=18, item1=Store [B] }", menu(0).getString(17));

		list.setSelection(0);
		idle();
		assertTrue(new File(base() + "menu_0_1.txt").isFile() && new File(base() + "menu_action_0_1.txt").isFile());
		rowButton(list, "فهرست مطالب", "حذف").performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(new File(base() + "menu_0_1.txt").exists() || new File(base() + "menu_action_0_1.txt").exists());

		// a touch drag on the first row's handle, down to the third row, shifts it there
		View first = list.getChildAt(0), third = list.getChildAt(2);
		float x = first.getWidth() - first.findViewById(com.sysatro.draggablelist.R.id.ma_button_overlay).getWidth() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, x, first.getTop() + first.getHeight() / 2f);
		touch(list, MotionEvent.ACTION_MOVE, x, third.getTop() + third.getHeight() / 2f);
		// while it hovers, its new place shows the placeholder (out of touch mode, as here, the list scrolls to the
		// selected row, which is the dragged one)
		assertEquals(View.VISIBLE, list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(com.sysatro.draggablelist.R.id.ma_placeholder_overlay).getVisibility());
		touch(list, MotionEvent.ACTION_UP, x, third.getTop() + third.getHeight() / 2f);
		click(screen, "تایید");

		// menu.java 693-709 cuts each entry with substring(6): the id before the first comma is the button's id (and
		// names menu_0_<id>.txt), the rest its caption, " [B] " tags it "B" (locked) and is cut from the text
		JSONArray menu = menu(0);
		List<String> ids = new ArrayList<String>(), captions = new ArrayList<String>();
		for (int i = 0; i < menu.length(); i++) {
			String data = item(menu, i);
			ids.add(data.substring(0, data.indexOf(",")));
			captions.add(data.substring(data.indexOf(",") + 1));
		}
		assertEquals(Arrays.asList("3", "4", "2", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19"), ids);
		assertEquals(Arrays.asList("Store [B] ", "News"), captions.subList(16, 18));
	}

	@Test
	public void withNoButtonsStylesAndActionsSayDefineItemsFirstAndClose() throws Exception {
		for (int button : new int[] {1, 2}) {
			// menu 3 has no file in the sample
			Activity screen = screen(button, 3);
			assertTrue(screen.isFinishing());
			assertEquals("لطفا ابتدا گزینه های منو را تعریف کنید ...", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void stylesWriteThe23ValuesThatTheMenuAndThePreviewDrawWith() throws Exception {
		Activity screen = screen(1, 0);
		((SeekBar) screen.findViewById(R.id.seekBar1)).setProgress(20);
		pick(screen.findViewById(R.id.btn_color), 255, 0, 0);
		select((Spinner) screen.findViewById(R.id.s_bg_type), 3);
		// colour 4 is 0 (transparent) in the sample: the picked colour is opaque
		pick(screen.findViewById(R.id.btn_color44), 0, 255, 0);
		((Spinner) screen.findViewById(R.id.s_color_dir)).setSelection(3);
		((Spinner) screen.findViewById(R.id.s3)).setSelection(1);
		((Spinner) screen.findViewById(R.id.s_right_icon)).setSelection(0);
		((Spinner) screen.findViewById(R.id.s_left_icon)).setSelection(1);
		int[] bars = {R.id.seekBar2, R.id.seekBar3, R.id.seekBar4, R.id.seekBart1, R.id.seekBart2, R.id.seekBart3, R.id.seekBart4, R.id.seekBart5, R.id.seekBart6};
		int[] values = {30, 200, 4, 50, 6, 1, 2, 4, 5};
		for (int i = 0; i < bars.length; i++)
			((SeekBar) screen.findViewById(bars[i])).setProgress(values[i]);
		idle();
		Button sample = (Button) screen.findViewById(R.id.button1);
		String[] style = {"20", "-65536", "1", "3", "0", "-16776961", "-16711681", "0", "-16711936", "3", "1", "30", "200", "0", "1", "4", "-16777216", "50", "6", "1", "2", "4", "5"};
		drawnAsTheMenuDraws(sample, style, null);
		assertNotNull(sample.getCompoundDrawablesRelative()[0]);
		assertNull(sample.getCompoundDrawablesRelative()[2]);

		click(screen, "پیش نمایش");
		Intent preview = shadowOf(screen).getNextStartedActivity();
		assertEquals("0", preview.getStringExtra("menu_id"));
		// item 1's file: 23 values, read by index at menu.java 741-901
		assertEquals(new JSONArray(Arrays.asList(style)).toString(), read("menu_0_1.txt"));
		Activity shown = start(preview);
		drawnAsTheMenuDraws((Button) shown.findViewById(1), style, shown);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void onADenseScreenTheStylesIconIsSizedInPixelsToItsButton() throws Exception {
		Activity screen = screen(1, 0);
		select((Spinner) screen.findViewById(R.id.s_left_icon), 1);
		Button sample = (Button) screen.findViewById(R.id.button1);
		// a new border redraws it: the button's height less 30 and the border, not that times the density
		int height = sample.getHeight();
		((SeekBar) screen.findViewById(R.id.seekBar4)).setProgress(5);
		assertEquals(height - 30 - 5, ((BitmapDrawable) sample.getCompoundDrawablesRelative()[0]).getBitmap().getWidth());
	}

	@Test
	@Config(qualifiers = "ldpi")
	public void onALowDensityScreenThePreviewShowsTheButtonsIconsAsAtDensity1() throws Exception {
		Activity preview = open(screen(3, 0), "پیش نمایش", mnu_preview.class);
		// the sample's button 1 has the right icon 1, sized as 001_ir's menu sizes it there
		int height = preview.getWindowManager().getDefaultDisplay().getHeight();
		assertEquals(4 * 2 * height / 100, ((BitmapDrawable) ((Button) preview.findViewById(1)).getCompoundDrawables()[2]).getBitmap().getWidth());
	}

	@Test
	public void aButtonStyleThatCannotBeReadStopsThePreviewWithTheStorageError() throws Exception {
		Activity back = screen(3, 0);
		File style = new File(base() + "menu_0_1.txt");
		style.delete();
		style.mkdir();
		Activity preview = open(back, "پیش نمایش", mnu_preview.class);
		assertTrue(preview.isFinishing());
		assertEquals("خطا در دسترسی به حافظه ...", ShadowToast.getTextOfLatestToast());
	}

	// what menu.java 757-901 makes of a button's 23 values; with the screen, also its size, margins and icon
	void drawnAsTheMenuDraws(Button button, String[] style, Activity screen) {
		int[] v = new int[23];
		for (int i = 0; i < 23; i++)
			v[i] = Integer.parseInt(style[i]);
		DisplayMetrics metrics = button.getResources().getDisplayMetrics();
		assertEquals((11 + v[0]) * metrics.scaledDensity, button.getTextSize(), 0.01);
		assertEquals(v[1], button.getCurrentTextColor());
		assertTrue(button.getTypeface() != null && button.getTypeface() != Typeface.DEFAULT);
		GradientDrawable background = (GradientDrawable) button.getBackground();
		assertArrayEquals(new int[] {v[5], v[6], v[7], v[8]}, background.getColors());
		assertEquals(Arrays.asList(Orientation.RIGHT_LEFT, Orientation.LEFT_RIGHT, Orientation.TOP_BOTTOM, Orientation.BOTTOM_TOP).get(v[9]), background.getOrientation());
		assertEquals(v[10] == 0 ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL, background.getShape());
		assertEquals(v[11], background.getCornerRadius(), 0);
		assertEquals(v[12], background.getAlpha());
		if (screen == null)
			return;
		int width = screen.getWindowManager().getDefaultDisplay().getWidth(), height = screen.getWindowManager().getDefaultDisplay().getHeight();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
		assertEquals(3 * v[18] * height / 100, params.height);
		assertEquals(Arrays.asList(2 * v[19] * width / 100, 2 * v[20] * width / 100, 2 * v[21] * width / 100, 2 * v[22] * width / 100),
				Arrays.asList(params.leftMargin, params.rightMargin, params.topMargin, params.bottomMargin));
		// the left icon (14; the right one, 13, is 0), a square of v[18] * (int) density * 2 % of the screen height
		assertEquals(v[18] * (int) metrics.density * 2 * height / 100, ((BitmapDrawable) button.getCompoundDrawables()[0]).getBitmap().getWidth());
		assertNull(button.getCompoundDrawables()[2]);
	}

	@Test
	public void actionsWriteTheCodesAndOptionsThatTheMenuButtonsRun() throws Exception {
		Activity screen = screen(2, 0);
		Spinner items = (Spinner) screen.findViewById(R.id.s1), actions = (Spinner) screen.findViewById(R.id.s2), options = (Spinner) screen.findViewById(R.id.s3);
		EditText text = (EditText) screen.findViewById(R.id.txt_edit);
		// item i (id i + 1) gets action code i: 1-7 choose from a spinner (list, menu, page, page in the dialog, image,
		// video, audio), 8-12 take text (message, e-mail, SMS number, SMS text, web address), 0 and 13-16 take none
		String[] option = {"0", "1", "1", "2", "1", "1", "1", "1", "Hello", "a@b.ir", "0912", "Hi", "www.b.ir", "0", "0", "0", "0"};
		int[] row = {0, 1, 1, 2, 1, 1, 1, 1};
		for (int i = 0; i < 17; i++) {
			select(items, i);
			select(actions, i);
			if (i >= 1 && i <= 7)
				options.setSelection(row[i]);
			if (i >= 8 && i <= 12)
				text.setText(option[i]);
		}
		// back on item 1, now ["0","0"]: a message starts empty, not with the stored "0"
		select(items, 0);
		select(actions, 8);
		assertEquals("", text.getText().toString());
		text.setText("Hello");
		option[0] = "Hello";
		click(screen, "تایید");

		// MenuButtonClickListener 63-89 reads menu_action_0_<id>.txt, act() 93-325 runs code getString(0) with
		// getString(1): 1-7 open list_<n>, menu_<n>, page_<n> (screen or dialog), files/images|video|audio/<n>
		String[] target = {null, "list_%s.txt", "menu_%s.txt", "page_%s.txt", "page_%s.txt", "files/images/%s.jpg", "files/video/%s.mp4", "files/audio/%s.mp3"};
		for (int i = 0; i < 17; i++) {
			JSONArray action = json("menu_action_0_" + (i + 1) + ".txt");
			assertEquals(Arrays.asList(i == 0 ? "8" : "" + i, option[i]), Arrays.asList(action.getString(0), action.getString(1)));
			if (i >= 1 && i <= 7)
				assertTrue(new File(base() + String.format(target[i], option[i])).isFile());
		}
	}

	@Test
	public void backgroundWritesColoursAndDirectionOrAnImage() throws Exception {
		Activity screen = screen(3, 0);
		select((Spinner) screen.findViewById(R.id.s_bg_type), 2);
		pick(screen.findViewById(R.id.btn_color33), 0, 0, 255);
		select((Spinner) screen.findViewById(R.id.s_color_dir), 3);
		click(screen, "پیش نمایش");
		// menu.java 1078-1127: [0] 0-3 is 1-4 colours of [1] or [2..5] in direction [6]
		assertEquals("[\"2\",\"0\",\"-1\",\"-3355444\",\"-16776961\",\"0\",\"3\",\"0\"]", read("menu_config_0.txt"));
		GradientDrawable background = (GradientDrawable) start(shadowOf(screen).getNextStartedActivity()).findViewById(R.id.content).getBackground();
		assertArrayEquals(new int[] {-1, -3355444, -16776961}, background.getColors());
		assertEquals(Orientation.BOTTOM_TOP, background.getOrientation());

		((Spinner) screen.findViewById(R.id.s_bg_type)).setSelection(4);
		((Spinner) screen.findViewById(R.id.s_image)).setSelection(1);
		idle();
		click(screen, "تایید");
		// 4 is the image files/images/<[7]>.jpg (menu.java 1128-1141)
		JSONArray config = json("menu_config_0.txt");
		assertEquals(Arrays.asList("4", "1"), Arrays.asList(config.getString(0), config.getString(7)));
		assertTrue(new File(base() + "files/images/1.jpg").isFile());
	}

	@Test
	public void topAndBottomEditorsSendTheToolbarsScriptsAndSaveTheirHtml() throws Exception {
		for (String part : new String[] {"top", "bottom"}) {
			Activity back = screen(3, 0);
			click(back, part.equals("top") ? "متن بالای منو" : "متن پایین منو");
			Intent next = shadowOf(back).getNextStartedActivity();
			assertEquals("0", next.getStringExtra("menu_id"));
			Activity screen = start(next);
			assertEquals("mnu_" + part + "_edit", screen.getClass().getSimpleName());
			RichEditor editor = (RichEditor) screen.findViewById(R.id.editor);
			// the editor page has loaded: the scripts held back until then run
			shadowOf(editor).getWebViewClient().onPageFinished(editor, shadowOf(editor).getLastLoadedUrl());
			idle();
			assertEquals(read("menu_" + part + "_0.txt") + "\n", editor.getHtml()); // read line by line

			Object[][] toolbar = {{R.id.action_undo, "RE.undo();"}, {R.id.action_redo, "RE.redo();"}, {R.id.action_bold, "RE.setBold();"},
					{R.id.action_italic, "RE.setItalic();"}, {R.id.action_strikethrough, "RE.setStrikeThrough();"}, {R.id.action_underline, "RE.setUnderline();"},
					{R.id.action_align_left, "RE.setJustifyLeft();"}, {R.id.action_align_center, "RE.setJustifyCenter();"}, {R.id.action_align_right, "RE.setJustifyRight();"},
					{R.id.action_cut, "REClipboard.copy(window.getSelection().toString());"}, {R.id.action_copy, "REClipboard.copy(window.getSelection().toString());"}};
			for (Object[] button : toolbar) {
				screen.findViewById((Integer) button[0]).performClick();
				idle();
				assertTrue(script(editor), script(editor).endsWith((String) button[1]));
			}
			// the page hands the selection to the clipboard bridge; paste inserts the clipboard's text
			Method copy = shadowOf(editor).getJavascriptInterface("REClipboard").getClass().getMethod("copy", String.class);
			copy.setAccessible(true);
			copy.invoke(shadowOf(editor).getJavascriptInterface("REClipboard"), "abc");
			idle();
			assertEquals("abc", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
			screen.findViewById(R.id.action_paste).performClick();
			assertTrue(script(editor), script(editor).contains("insertText', false, abc"));
			choose(screen, R.id.action_font_size, 2);
			assertEquals("javascript:RE.setFontSize('3');", script(editor));
			// the generated app declares its fonts as font_<id> (menu.java 962, 1046)
			choose(screen, R.id.action_font, 0);
			assertTrue(script(editor), script(editor).contains("'fontName', false, v);") && script(editor).endsWith("})(font_1);"));
			pick(screen.findViewById(R.id.action_txt_color), 255, 0, 0);
			assertEquals("javascript:RE.setTextColor('#FF0000');", script(editor));
			pick(screen.findViewById(R.id.action_bg_color), 0, 0, 255);
			assertEquals("javascript:RE.setTextBackgroundColor('#0000FF');", script(editor));
			choose(screen, R.id.action_insert_image, 0);
			String image = "<img src=\"file:///" + base() + "files/images/1.jpg\">";
			assertTrue(script(editor), script(editor).contains(image));

			// a link of each kind as the generated app's bridge answers it (MenuReference.startVideo, PageLinkTask 32 maps
			// each kind to its action code)
			String[] links = {"img:1", "vdo:1", "snd:1", "f_page:2", "page:1", "mnu:1", "lst:1", "msg:Hello", "mail:a@b.ir", "link:www.b.ir"};
			int[] row = {0, 0, 0, 1, 0, 1, 1};
			for (int kind = 0; kind < links.length; kind++) {
				screen.findViewById(R.id.action_insert_link).performClick();
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				idle();
				List<Spinner> spinners = views(dialog.getWindow().getDecorView(), Spinner.class);
				select(spinners.get(0), kind);
				if (kind < row.length)
					spinners.get(1).setSelection(row[kind]);
				else
					views(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(links[kind].substring(links[kind].indexOf(":") + 1));
				confirm(dialog);
				assertTrue(script(editor), script(editor).contains("javascript:JSInterface.startVideo('" + links[kind] + "')"));
			}

			// the page reports its HTML after the edits; preview saves it to menu_<part>_0.txt, which menu.java 912/996 reads as
			// it is, and shows it
			String html = image + "<a href=\"javascript:JSInterface.startVideo('f_page:2')\">page</a>";
			shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));
			click(screen, "پیش نمایش");
			assertEquals(html, read("menu_" + part + "_0.txt"));
			Activity preview = start(shadowOf(screen).getNextStartedActivity());
			assertTrue(shadowOf((android.webkit.WebView) preview.findViewById(part.equals("top") ? R.id.preview1 : R.id.preview2)).getLastLoadDataWithBaseURL().data.contains(html));
			// menu.java 987/1069 points the working copy's addresses at its assets
			assertTrue(read("menu_" + part + "_0.txt").replaceAll("(file:///)(.*?)(/BarnamehSaz/)", "$1android_asset$3").startsWith("<img src=\"file:///android_asset/BarnamehSaz/files/images/1.jpg\">"));
		}
	}

	// MainActivity (which makes the working copy), its Tab2 (pager position 8) on the given menu, then its button
	Activity screen(int button, int menu) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = tab(main, 8);
		select((Spinner) tab.findViewById(R.id.s1), menu);
		buttons(tab).get(button).performClick();
		return start(shadowOf(main).getNextStartedActivity());
	}

	JSONArray menu(int menu) throws Exception {
		return json("menu_" + menu + ".txt");
	}

	// the last script that the editor ran in its page, with its quoted texts (RichEditor.quote) decoded
	static String script(RichEditor editor) throws Exception {
		Matcher quoted = Pattern.compile("decodeURIComponent\\('(.*?)'\\.replace\\(/\\\\\\+/g, '%20'\\)\\)").matcher(shadowOf(editor).getLastEvaluatedJavascript());
		StringBuffer script = new StringBuffer();
		while (quoted.find())
			quoted.appendReplacement(script, Matcher.quoteReplacement(URLDecoder.decode(quoted.group(1), "UTF-8")));
		return quoted.appendTail(script).toString();
	}

	static void add(Activity screen, String name, boolean notFree) {
		click(screen, "افزودن");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		views(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(name);
		views(dialog.getWindow().getDecorView(), CheckBox.class).get(0).setChecked(notFree);
		confirm(dialog);
	}

	// the colour picker that the view opens: the colour set on its red, green and blue bars, then OK
	static void pick(View opens, int red, int green, int blue) {
		opens.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<SeekBar> bars = views(dialog.getWindow().getDecorView(), SeekBar.class);
		bars.get(0).setProgress(red);
		bars.get(1).setProgress(green);
		bars.get(2).setProgress(blue);
		confirm(dialog);
	}

	static void choose(Activity screen, int opens, int item) {
		screen.findViewById(opens).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	static View rowButton(ListView list, String name, String button) {
		for (int i = 0; i < list.getChildCount(); i++)
			for (TextView view : views(list.getChildAt(i), TextView.class))
				if (view.getText().toString().equals(name))
					for (Button b : views(list.getChildAt(i), Button.class))
						if (b.getText().toString().equals(button))
							return b;
		throw new AssertionError(name);
	}
}
