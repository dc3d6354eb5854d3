/*
 * Keeps the page activity's WebView transparent after every load: once a page finishes it clears
 * the view's background and, on API 11 or later, moves the view to a software layer.
 */
package ir.jalritix.myapp;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressWarnings("deprecation")
class PageWebViewClient extends WebViewClient
{
 final page pageView;

 // ////////
 PageWebViewClient ( page pageView )
 {
  this.pageView = pageView;
 }

 // ////////

 @Override
 public void onPageFinished ( WebView view , String url )
 {
  // Reapplied after every page load. Software rendering is set only on API 11+.
  pageView.webView.setBackgroundColor ( Color.TRANSPARENT );
  if ( Build.VERSION.SDK_INT >= 11 )
  {
   pageView.webView.setLayerType ( View.LAYER_TYPE_SOFTWARE , null );
  }
 }

}
