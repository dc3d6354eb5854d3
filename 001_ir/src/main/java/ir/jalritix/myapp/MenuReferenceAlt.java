package ir.jalritix.myapp;

import android.webkit.JavascriptInterface;

/**
 * The "JSInterface" bridge of the page shown in the menu's dialog.
 */
public class MenuReferenceAlt {
	final menu menu;
	public MenuReferenceAlt(menu menu) {
		this.menu = menu;
	}

	// A link of the page shown in the menu's dialog (PageLinkTask); the WebView calls this off the UI thread
	@JavascriptInterface
	public void startVideo(String link) {
		menu.runOnUiThread(new PageLinkTask(menu, link));
	}
}
