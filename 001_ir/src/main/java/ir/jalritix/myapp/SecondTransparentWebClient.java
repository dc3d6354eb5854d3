package ir.jalritix.myapp;

import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SecondTransparentWebClient
  extends WebViewClient
{
  final menu activity;

  SecondTransparentWebClient(menu paramMenu) {
    this.activity = paramMenu;
  }

  /**
   * After each load, webViewBottom's background becomes transparent; API 11 and up also get layer
   * type 1, software.
   */
  public void onPageFinished(WebView paramWebView, String paramString) {
    this.activity.webViewBottom.setBackgroundColor(0);
    if (Build.VERSION.SDK_INT >= 11) {
      this.activity.webViewBottom.setLayerType(1, null);
    }
  }
}
