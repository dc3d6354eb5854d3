package ir.jalritix.myapp;

import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ThirdTransparentWebClient
  extends WebViewClient  	
{
  final menu activity;

  ThirdTransparentWebClient(menu menu){
    this.activity = menu;
  }

  /**
   * After each load, previewWebView's background becomes transparent; API 11 and up also get a software
   * layer.
   */
  public void onPageFinished(WebView view, String url) {
    this.activity.previewWebView.setBackgroundColor(0);
    if (Build.VERSION.SDK_INT >= 11) {
      this.activity.previewWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
  }
}
