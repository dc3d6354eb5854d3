package ir.jalritix.myapp;

import android.webkit.JavascriptInterface;

// Page Holder For Keep a Reference To the page Instance
public class PageHolder
{
 /**
  * Assigned once in the constructor and never replaced.
  */
 final page pageView;

 // ////////
 public PageHolder ( page pageView )
 {
  this.pageView = pageView;
 }
 // ////////
 // A link of the page screen's HTML (PageLinkTask); the WebView calls this off the UI thread
 @JavascriptInterface
 public void startVideo ( String link )
 {
  pageView.runOnUiThread ( new PageLinkTask ( pageView , link ) );
 }
}
