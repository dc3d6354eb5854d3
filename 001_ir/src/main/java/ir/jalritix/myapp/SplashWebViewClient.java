/*
 * When the splash page finishes loading, makes the WebView background transparent. From API level
 * 11, where setLayerType exists, it also switches the view to a software layer.
 */
package ir.jalritix.myapp;

import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SplashWebViewClient extends WebViewClient {

	final splash splash;

	SplashWebViewClient(splash splash) {
		this.splash = splash;
	}

	public void onPageFinished(WebView view, String url) {
		this.splash.webView.setBackgroundColor(0x00000000);
		if (Build.VERSION.SDK_INT >= 11) {
		  splash.webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
	}
	
}
