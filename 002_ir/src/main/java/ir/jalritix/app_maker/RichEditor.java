package ir.jalritix.app_maker;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

// The page editor's HTML editor: wasabeef's RichEditor with the clipboard, the generated app's fonts and images,
// and links that the generated app's JSInterface.startVideo answers.
public class RichEditor extends jp.wasabeef.richeditor.RichEditor {

	public RichEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The editor page hands the selection back through this object (see getSelect).
		addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void copy(final String text) {
				post(new Runnable() {
					public void run() {
						((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
					}
				});
			}
		}, "REClipboard");
	}

	// Copies the selected text to the clipboard.
	public void getSelect() {
		exec("javascript:RE.restorerange();REClipboard.copy(window.getSelection().toString());");
	}

	// Inserts the text at the caret, in place of the selection.
	public void pasteText(String text) {
		exec("javascript:RE.restorerange();document.execCommand('insertText', false, " + quote(text) + ");");
	}

	// Lets the user pick one of the generated app's fonts and gives the selection its font-family, font_<id>, the
	// name under which the generated app's pages declare it.
	public void setEditorFontFamily() {
		choose("font_setting.txt", "لطفا ابتدا فونت ها را تعریف کنید ...", "font_", "",
				"document.execCommand('styleWithCSS', false, true);document.execCommand('fontName', false, v);"
						+ "document.execCommand('styleWithCSS', false, false);");
	}

	// Lets the user pick one of the generated app's images and inserts it at the caret by its address in the
	// working copy, which the generated app rewrites to its assets.
	public void insertImage() {
		String path = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("path",
				Environment.getExternalStorageDirectory().getPath() + "/");
		choose("images.txt", "لطفا ابتدا تصاویر را تعریف کنید ...",
				"<img src=\"file:///" + path + "myapp/assets/BarnamehSaz/files/images/", ".jpg\">",
				"document.execCommand('insertHTML', false, v);");
	}

	// Makes the selection a link to JSInterface.startVideo('s'); with nothing selected, s itself is the link's
	// text.
	public void insertLink(String s) {
		String href = "javascript:JSInterface.startVideo('" + s.replace("\\", "\\\\").replace("'", "\\'") + "')";
		exec("javascript:RE.restorerange();var r=window.getSelection().getRangeAt(0);var a=document.createElement('a');"
				+ "a.setAttribute('href', " + quote(href) + ");"
				+ "if(r.collapsed)a.textContent=" + quote(s) + ";else a.appendChild(r.cloneContents());"
				+ "document.execCommand('insertHTML', false, a.outerHTML);");
	}

	// A script string literal holding the text, passed the way the base's setHtml passes its HTML.
	private String quote(String text) {
		try {
			return "decodeURIComponent('" + URLEncoder.encode(text, "UTF-8") + "'.replace(/\\+/g, '%20'))";
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	// Shows the names in the working copy's list file; for the one chosen, runs the script at the caret with v set to
	// prefix + its id + suffix.
	private void choose(String list, String empty, final String prefix, final String suffix, final String script) {
		exec("javascript:RE.prepareInsert();");
		String path = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("path",
				Environment.getExternalStorageDirectory().getPath() + "/");
		List<String[]> items = Tab4.read(new File(path + "myapp/assets/BarnamehSaz/" + list));
		if (items.isEmpty()) {
			Toast.makeText(getContext(), empty, Toast.LENGTH_SHORT).show();
			return;
		}
		final String[] ids = new String[items.size()];
		String[] names = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ids[i] = items.get(i)[0];
			names[i] = items.get(i)[1];
		}
		new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exec("javascript:RE.restorerange();(function(v){" + script + "})(" + quote(prefix + ids[which] + suffix)
						+ ");");
			}
		}).show();
	}
}
