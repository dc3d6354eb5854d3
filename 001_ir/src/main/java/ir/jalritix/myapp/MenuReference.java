package ir.jalritix.myapp;

import android.webkit.JavascriptInterface;

/**
 * The "JSInterface" bridge of the menu's top and bottom HTML.
 */
public class MenuReference {
	final menu menu;
	public MenuReference(menu menu) {
		this.menu = menu;
	}

	// A link of the menu's top or bottom HTML (PageLinkTask); the WebView calls this off the UI thread
	@JavascriptInterface
	public void startVideo(String link) {
		menu.runOnUiThread(new PageLinkTask(menu, link));
	}
}
