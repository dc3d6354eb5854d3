package ir.jalritix.app_maker;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.lamerman.FileDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static ir.jalritix.app_maker.ListEditorsTest.main;
import static ir.jalritix.app_maker.ScreenTest.base;
import static ir.jalritix.app_maker.ScreenTest.confirm;
import static ir.jalritix.app_maker.ScreenTest.idle;
import static ir.jalritix.app_maker.ScreenTest.open;
import static ir.jalritix.app_maker.ScreenTest.read;
import static ir.jalritix.app_maker.ScreenTest.select;
import static ir.jalritix.app_maker.ScreenTest.start;
import static ir.jalritix.app_maker.ScreenTest.tab;
import static ir.jalritix.app_maker.ScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page and splash editors on the working copy, opened from Tab4 (pager position 6) and Tab9 (1), and
 * what the generated app's page.java and splash.java read from the files they write. The editor's script does not
 * run here: the tests check the script that each action sends to the editor page, and hand the editor's HTML back as
 * its script does.
 */
@RunWith(RobolectricTestRunner.class)
public class PageEditorsTest {
	// the page file format's markers (page_editor.encode, 001_ir page.java:95-98)
	static final String M1 = "Ba\u00a0r\u21a8n\u00a0\u00a0a\u00a0m\u25a0eh.\u00a0S@\u00a0zZ", M2 = "Bba\u00a0r\u21a8n\u00a0\u00a0@\u00a0M\u25a0eh.\u00a0S@\u00a0zZ";

	@Test
	public void pageEditorEditsThePageChosenInTab4WithItsToolbarLinksAndImportAndSavesItInThePageFileFormat() throws Exception {
		MainActivity main = main(6);
		ListView pages = (ListView) tab(main, 6).findViewById(R.id.list);
		pages.performItemClick(pages.getAdapter().getView(0, null, pages), 0, 0);
		page_editor screen = start(shadowOf(main).getNextStartedActivity(), page_editor.class);
		assertEquals("ویرایش صفحه : درباره برنامه", text(screen, R.id.txt_title));
		RichEditor editor = (RichEditor) screen.findViewById(R.id.editor);
		// the editor page has loaded: the scripts held back until then run
		shadowOf(editor).getWebViewClient().onPageFinished(editor, shadowOf(editor).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		String page = decode(read("page_1.txt"));
		assertTrue(page.contains("این برنامه"));
		assertEquals(page, editor.getHtml());

		((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).setText("pasted");
		int toolbar[] = {R.id.action_undo, R.id.action_redo, R.id.action_cut, R.id.action_copy, R.id.action_paste, R.id.action_bold,
				R.id.action_italic, R.id.action_strikethrough, R.id.action_underline, R.id.action_align_left, R.id.action_align_center,
				R.id.action_align_right};
		String scripts[] = {"RE.undo()", "RE.redo()", "REClipboard.copy(window.getSelection()", "REClipboard.copy(window.getSelection()",
				"document.execCommand('insertText', false, decodeURIComponent('pasted'", "RE.setBold()", "RE.setItalic()",
				"RE.setStrikeThrough()", "RE.setUnderline()", "RE.setJustifyLeft()", "RE.setJustifyCenter()", "RE.setJustifyRight()"};
		for (int i = 0; i < toolbar.length; i++) {
			screen.findViewById(toolbar[i]).performClick();
			assertTrue(scripts[i], script(editor).contains(scripts[i]));
		}
		// the toolbar's choices: size 4, the font font_1, black text and background, the image 1 of the working copy
		int choosing[] = {R.id.action_font_size, R.id.action_font, R.id.action_txt_color, R.id.action_bg_color, R.id.action_insert_image};
		String chosen[] = {"RE.setFontSize('4')", "})(decodeURIComponent('font_1'", "RE.setTextColor('#000000')",
				"RE.setTextBackgroundColor('#000000')", "<img src=\"file:///" + base() + "files/images/1.jpg\">"};
		for (int i = 0; i < choosing.length; i++) {
			screen.findViewById(choosing[i]).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (i == 0 || i == 1 || i == 4)
				shadowOf(dialog).clickOnItem(i == 0 ? 3 : 0);
			else
				confirm(dialog);
			assertTrue(chosen[i], script(editor).contains(chosen[i]));
		}

		// a link of each kind (action_list0): its kind, then the target's position or the text typed, and the call that
		// the generated app's page bridge JSInterface answers
		String links[][] = {{"0", "0", "img:1"}, {"1", "0", "vdo:1"}, {"2", "0", "snd:1"}, {"3", "1", "page:2"}, {"4", "3", "mnu:3"},
				{"5", "4", "lst:4"}, {"6", "سلام", "msg:سلام"}, {"7", "a@b.c", "mail:a@b.c"}, {"8", "www.example.com", "link:www.example.com"}};
		for (String link[] : links) {
			screen.findViewById(R.id.action_insert_link).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
			select((Spinner) form.getChildAt(0), Integer.parseInt(link[0]));
			if (Integer.parseInt(link[0]) < 6)
				select((Spinner) form.getChildAt(1), Integer.parseInt(link[1]));
			else
				((EditText) form.getChildAt(2)).setText(link[1]);
			confirm(dialog);
			assertTrue(link[2], script(editor).contains("a.setAttribute('href', decodeURIComponent('javascript:JSInterface.startVideo('" + link[2] + "')"));
		}
		// the editor's script hands its HTML back through the callback address
		String edited = page + "<a href=\"javascript:JSInterface.startVideo('lst:4')\">فهرست</a>";
		shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(edited));

		// import: FileDialog opens at the storage root, goes into docs/ and hands back its .txt file (not the .jpg)
		File docs = new File(Environment.getExternalStorageDirectory(), "docs");
		docs.mkdirs();
		new File(docs, "photo.jpg").createNewFile();
		FileOutputStream out = new FileOutputStream(new File(docs, "notes.txt"));
		out.write("<p>وارد شده</p>".getBytes("UTF-8"));
		out.close();
		screen.findViewById(R.id.action_import).performClick();
		Intent request = shadowOf(screen).getNextStartedActivity();
		FileDialog files = Robolectric.buildActivity(FileDialog.class, request).setup().get();
		ListView rows = (ListView) ((ViewGroup) ((ViewGroup) files.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		click(rows, "docs/");
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("../", rows.getAdapter().getItem(0));
		click(rows, "notes.txt");
		assertTrue(files.isFinishing());
		shadowOf(screen).receiveResult(request, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
		assertEquals(edited + "<p>وارد شده</p>\n", editor.getHtml());

		page_preview preview = open(screen, "پیش نمایش", page_preview.class);
		String file = read("page_1.txt");
		assertTrue(file.startsWith(M1) && file.endsWith(M2) && !file.contains("="));
		assertEquals(edited + "<p>وارد شده</p>\n", decode(file));
		// the preview shows the saved page; page 1 is not shareable
		assertTrue(shadowOf((WebView) preview.findViewById(R.id.preview)).getLastLoadDataWithBaseURL().data.contains(edited));
		assertEquals(View.GONE, preview.findViewById(R.id.img_share).getVisibility());
	}

	@Test
	public void pageStyleWritesEachPagesStyleAndItsPreviewSharesAShareablePage() throws Exception {
		MainActivity main = main(6);
		// with no fonts defined the page can still be switched
		new File(base() + "font_setting.txt").delete();
		page_style screen = open(main, "ظاهر صفحات", page_style.class);
		((SeekBar) screen.findViewById(R.id.seekBar1)).setProgress(12);
		select((Spinner) screen.findViewById(R.id.s_bg_type), 1);
		select((Spinner) screen.findViewById(R.id.s_color_dir), 3);
		select((Spinner) screen.findViewById(R.id.s1), 1);
		assertFalse(screen.isFinishing());
		select((Spinner) screen.findViewById(R.id.s_bg_type), 4);
		select((Spinner) screen.findViewById(R.id.s_image), 1);
		page_preview preview = open(screen, "پیش نمایش", page_preview.class);
		// 001_ir page.java:487-575 draws the page: background type 0 (1: colours 2 and 3 in direction 6; 4: the image
		// files/images/<7>.jpg), the title at 8 + 11 sp in colour 9 and font 10, the title bar's type 11, colours
		// 12-16 and direction 17
		assertEquals("[\"1\",\"-1\",\"0\",\"0\",\"0\",\"0\",\"3\",\"0\",\"12\",\"-1\",\"0\",\"0\",\"-16777088\",\"0\",\"0\",\"0\",\"0\",\"0\"]", read("page_style_1.txt"));
		assertEquals("[\"4\",\"0\",\"-1\",\"-3355444\",\"0\",\"0\",\"2\",\"1\",\"5\",\"-1\",\"0\",\"1\",\"0\",\"-16777088\",\"-16776961\",\"0\",\"0\",\"1\"]", read("page_style_2.txt"));

		// page 2's entry in page.txt holds " [S] ", which shows the share icon (as 001_ir page.java:330 and :366-369)
		assertEquals("متن قابل اشتراک", text(preview, R.id.txt_title));
		String page = decode(read("page_2.txt"));
		assertTrue(shadowOf((WebView) preview.findViewById(R.id.preview)).getLastLoadDataWithBaseURL().data.contains(page));
		assertTrue(preview.findViewById(R.id.preview).getBackground() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, preview.findViewById(R.id.img_share).getVisibility());
		preview.findViewById(R.id.img_share).performClick();
		Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Html.fromHtml(page).toString(), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void splashSettingWritesTheBackgroundAndDurationThatTheGeneratedAppsSplashReadsAndPreviewsThem() throws Exception {
		MainActivity main = main(1);
		splash_setting screen = open(main, "تنظیمات اسپلش", splash_setting.class);
		select((Spinner) screen.findViewById(R.id.s_bg_type), 4);
		select((Spinner) screen.findViewById(R.id.s_image), 1);
		((SeekBar) screen.findViewById(R.id.seekBar1)).setProgress(7);
		assertEquals("3.5 ثانیه", text(screen, R.id.txt_seek));
		splash_preview preview = open(screen, "پیش نمایش", splash_preview.class);
		// 001_ir splash.java:110 reads the duration with getDouble(8) and :337 waits that many seconds; :261-331 read
		// 0-7 with getString: background type 4 is the image files/images/<7>.jpg
		String file = read("splash_setting.txt");
		assertEquals("[\"4\",\"0\",\"-16776961\",\"-65536\",\"0\",\"0\",\"2\",\"1\",3.5]", file);
		assertEquals(3.5, new JSONArray(file).getDouble(8), 0);

		// the preview shows the image and splash_page.txt, raw HTML as splash.java:129-253 reads it
		assertTrue(preview.findViewById(R.id.content).getBackground() instanceof BitmapDrawable);
		assertTrue(shadowOf((WebView) preview.findViewById(R.id.preview1)).getLastLoadDataWithBaseURL().data.contains(read("splash_page.txt")));
	}

	// a page file read as 001_ir page.java:89-98 (decodeBase64Content) reads it
	static String decode(String file) throws Exception {
		return new String(Base64.decode(file.replace("#", "=").replace(M1, "").replace(M2, ""), 0), "UTF-8");
	}

	// the last script the editor ran, its quoted texts decoded
	static String script(RichEditor editor) throws Exception {
		return URLDecoder.decode(shadowOf(editor).getLastEvaluatedJavascript(), "UTF-8");
	}

	static void click(ListView rows, String name) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (name.equals(rows.getAdapter().getItem(i))) {
				rows.performItemClick(null, i, i);
				break;
			}
		idle();
	}
}
