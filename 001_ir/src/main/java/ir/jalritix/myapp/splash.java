/*
 * Shows the splash screen from JSON settings kept in assets, or skips it. onCreate reads
 * splash_setting.txt into a JSON array; element 8 is the duration in seconds. A zero duration
 * opens the menu activity at once. Otherwise it reads splash_page.txt and font_setting.txt, builds
 * a right-to-left HTML page with @font-face rules and loads it into the WebView, then sets a
 * gradient or an asset image as the layout background and posts SplashOpenMenuTask after the
 * duration. A failed read of either of the first two files shows a short toast and finishes the
 * activity.
 */
package ir.jalritix.myapp;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("deprecation")
public class splash extends AppCompatActivity
{
	 // ////Splash Setting Variables///////
	 GradientDrawable gradient;
	 /**
	  * Reset before each asset read and set only by an IOException during that read.
	  */
	 Boolean hasError;
	 RelativeLayout contentLayout;
	 WebView webView;
	 /**
	  * Each settings element as a string: 0 background mode, 1 solid color, 2 to 5 gradient
	  * colors, 6 gradient direction, 7 image id.
	  */
	 List settingValues;
	 JSONArray settings;
	 BufferedReader reader;
	 String line;
	 /**
	  * Holds splash_setting.txt first, then is replaced with a new builder for font_setting.txt.
	  */
	 StringBuilder text;
	 JSONArray fonts;
	 /**
	  * Display names of the fonts, one per font_setting entry, in file order.
	  */
	 CharSequence[] fontNames;

	 // //////Methods/////////
	 @Override
	 protected void onCreate ( Bundle savedInstanceState )
	 {
	  super.onCreate ( savedInstanceState );
	  setContentView ( R.layout.splash_preview_layout );
	  contentLayout = (RelativeLayout) this.findViewById ( R.id.content );
	  webView = (WebView) this.findViewById ( R.id.preview1 );
	  settingValues = new ArrayList();
	  hasError = false;
	  text = new StringBuilder();
	  line = null;
	  reader = null;
	  try
	  {
	   // Each line is appended with '\n', so the whole file arrives as one string for the JSON
	   // parser.
	   reader = new BufferedReader ( new InputStreamReader ( 
	     getAssets ().open ( "BarnamehSaz/splash_setting.txt" ), "UTF-8" ) );
	   while ( (line = reader.readLine ()) != null )
	   {
	    text.append ( line );
	    text.append ( '\n' );
	   }
	  }
	  catch ( IOException e )
	  {
	   hasError = true;
	  }
	  finally
	  {
	   if (reader != null)
	    try
	   { reader.close (); }
	   catch ( IOException e1 ) { e1.printStackTrace (); }
	  }

	  // =====if there is error in reading splash_setting file====
	  if ( hasError == true )
	  {
	   Toast.makeText ( getApplicationContext () ,
	     "\u062E\u0637\u0627 \u062F\u0631 \u062F\u0633\u062A\u0631\u0633\u06CC \u0628\u0647 \u062D\u0627\u0641\u0638\u0647 ..." ,
	     Toast.LENGTH_SHORT ).show ();
	   finish ();
	  }
	  // ===============
	  else
	  {
	   try
	   {
	    settings = new JSONArray ( text.toString () );
	   }
	   catch ( JSONException e1 )
	   {
	    e1.printStackTrace ();
	   }

	   Double splashDuration = null;
	   try
	   {
	    // Element 8 is the splash duration in seconds; 0.0 means no splash.
	    splashDuration = settings.getDouble ( 8 );
	   }
	   catch ( JSONException e1 )
	   {
	    e1.printStackTrace ();
	   }

	   // =====if splash is active ====
	   if ( splashDuration != 0.0 )
	   {
	    hasError = false;
	    StringBuilder pageBuilder = new StringBuilder();
	    line = null;
	    reader = null;
	    try
	    {
	     // The body HTML of the splash page, wrapped later in a generated header and closing tags.
	     reader = new BufferedReader ( new InputStreamReader ( getAssets ()
	       .open ( "BarnamehSaz/splash_page.txt" ), "UTF-8" ) );
	     while ( (line = reader.readLine ()) != null )
	     {
	      pageBuilder.append ( line );
	      pageBuilder.append ( '\n' );
	     }
	    }
	    catch ( IOException e )
	    {
	     hasError = true;
	    }
	    finally
	    {
	     if (reader != null)
	      try
	     { reader.close (); }
	     catch ( IOException e1 ) { e1.printStackTrace (); }
	    }

	    // ==========
	    if ( hasError == true )
	    {
	     Toast.makeText ( getApplicationContext () ,
	       "\u062E\u0637\u0627 \u062F\u0631 \u062F\u0633\u062A\u0631\u0633\u06CC \u0628\u0647 \u062D\u0627\u0641\u0638\u0647 ..." ,
	       Toast.LENGTH_SHORT ).show ();
	     finish ();
	    }
	    // =======
	    else
	    {
	     // ///Font setting////
	     text = new StringBuilder();
	     line = null;
	     reader = null;
	     try
	     {
	      reader = new BufferedReader ( new InputStreamReader ( getAssets ()
	        .open ( "BarnamehSaz/font_setting.txt" ), "UTF-8" ) );
	      while ( (line = reader.readLine ()) != null )
	      {
	       text.append ( line );
	       text.append ( '\n' );
	      }
	     }
	     catch ( IOException e )
	     {
	      hasError = true;
	     }
	     finally
	     {
	      if (reader != null)
	       try
	      { reader.close (); }
	      catch ( IOException e1 ) { e1.printStackTrace (); }
	     }

	     try
	     {
	      fonts = new JSONArray ( text.toString () );
	     }
	     catch ( JSONException e1 )
	     {
	      e1.printStackTrace ();
	     }

	     // =====Set Font Face=
	     String fontCssProperty = "";
	     try
	     {
	      // fonts stays null when font_setting.txt has never parsed, and then no @font-face rules
	      // are added.
	      if ( fonts != null )
	      {
	       fontNames = new CharSequence[fonts.length ()];
	       for (int i = 0; i < fonts.length (); ++i)
	       {
	        String font = fonts.get ( i ).toString ().replace ( "{" , "" )
	          .replace ( "}" , "" );
	        // For an entry whose text is {item0=Abc, item1=My Font}, removing braces and the first
	        // 6 characters and then " item1=" gives "Abc,My Font", so the rule names font_Abc with
	        // src Abc.ttf and the display name is "My Font".
	        font = font.substring ( 6 ).replace ( " item1=" , "" );
	        fontCssProperty += "@font-face { font-family: font_" +
	          font.substring ( 0 , font.indexOf ( "," ) ).trim () +
	          "; src: url('file:///android_asset/BarnamehSaz/files/font/" +
	          font.substring ( 0 , font.indexOf ( "," ) ).trim () +
	          ".ttf'); }\r\n";
	        fontNames[i] = font.substring ( font.indexOf ( "," ) + 1 );
	       }
	      }
	     }
	     catch ( JSONException e1 )
	     {
	      e1.printStackTrace ();
	     }

	     // ///////
	     String mobileHeader = "";
	     // The xxx placeholder in the style block is replaced by the @font-face rules; the page is
	     // right-to-left and its context menu is suppressed.
	     mobileHeader = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"user-scalable=no\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style>@charset \"UTF-8\";xxx html {height: 100%;direction:rtl;}</style></head><body oncontextmenu=\"return false;\">"
	       .replace ( "xxx" , fontCssProperty );

	     // ============
	     webView.setBackgroundColor ( Color.TRANSPARENT );
	     if ( Build.VERSION.SDK_INT >= 11 )
	     {
	      // Software rendering. The call is limited to API 11+, where setLayerType exists.
	      webView.setLayerType ( View.LAYER_TYPE_SOFTWARE , null );
	     }
	     webView.setWebViewClient ( new SplashWebViewClient ( this ) );
	     webView.setScrollbarFadingEnabled ( false );

	     // =========
	     String html = mobileHeader +
	       pageBuilder
	         .toString ()
	         .replaceAll ( "(file:///)(.*?)(/BarnamehSaz/)" ,
	           "$1android_asset$3" ) +
	       "</body>" +
	       "</html>";
	     webView.loadDataWithBaseURL ( null , html , "text/html" , "UTF-8" ,
	       null );
	    }
	    // Every setting is kept as a string so each use below can parse it with Integer.parseInt.
	    settingValues.clear ();
	    // =====================
	    // ///Get Splash Setting ////
	    for (int i = 0; i < settings.length (); ++i)
	    {
	     try
	     {
	      settingValues.add ( settings.getString ( i ) );
	     }
	     catch ( JSONException e )
	     {
	      e.printStackTrace ();
	     }
	    }
	    // /////////
	    if ( Integer.parseInt ( (String) settingValues.get ( 0 ) ) != 4 )
	    {
	     // Any mode other than 4 draws a gradient; direction values 0 to 3 map to right-left,
	     // left-right, top-bottom and bottom-top, and any other value leaves currentOrientation
	     // null.
	     Orientation currentOrientation = null;
	     if ( Integer.parseInt ( (String) settingValues.get ( 6 ) ) == 0 )
	      currentOrientation = Orientation.RIGHT_LEFT;
	     if ( Integer.parseInt ( (String) settingValues.get ( 6 ) ) == 1 )
	      currentOrientation = Orientation.LEFT_RIGHT;
	     if ( Integer.parseInt ( (String) settingValues.get ( 6 ) ) == 2 )
	      currentOrientation = Orientation.TOP_BOTTOM;
	     if ( Integer.parseInt ( (String) settingValues.get ( 6 ) ) == 3 )
	      currentOrientation = Orientation.BOTTOM_TOP;
	     // Colors are decimal ARGB ints, so "-1" is opaque white; mode 0 repeats color 1 for a
	     // solid fill, while modes 1, 2 and 3 use two, three and four colors starting at index 2.
	     if ( Integer.parseInt ( (String) settingValues.get ( 0 ) ) == 0 )
	      gradient = new GradientDrawable ( currentOrientation , new int[]{
	       Integer.parseInt ( (String) settingValues.get ( 1 ) ) ,
	       Integer.parseInt ( (String) settingValues.get ( 1 ) ) } );

	     if ( Integer.parseInt ( (String) settingValues.get ( 0 ) ) == 1 )
	      gradient = new GradientDrawable ( currentOrientation , new int[]{
	       Integer.parseInt ( (String) settingValues.get ( 2 ) ) ,
	       Integer.parseInt ( (String) settingValues.get ( 3 ) ) } );

	     if ( Integer.parseInt ( (String) settingValues.get ( 0 ) ) == 2 )
	      gradient = new GradientDrawable ( currentOrientation , new int[]{
	       Integer.parseInt ( (String) settingValues.get ( 2 ) ) ,
	       Integer.parseInt ( (String) settingValues.get ( 3 ) ) ,
	       Integer.parseInt ( (String) settingValues.get ( 4 ) ) } );

	     if ( Integer.parseInt ( (String) settingValues.get ( 0 ) ) == 3 )
	      gradient = new GradientDrawable ( currentOrientation , new int[]{
	       Integer.parseInt ( (String) settingValues.get ( 2 ) ) ,
	       Integer.parseInt ( (String) settingValues.get ( 3 ) ) ,
	       Integer.parseInt ( (String) settingValues.get ( 4 ) ) ,
	       Integer.parseInt ( (String) settingValues.get ( 5 ) ) } );
	     // A mode outside 0 to 3 sets no new gradient, so whatever the field already holds is
	     // applied.
	     contentLayout.setBackgroundDrawable ( gradient );
	    }
	    else
	    {
	     // Mode 4 uses an image whose id is element 7, with 0 meaning no image: "12" loads
	     // BarnamehSaz/files/images/12.jpg.
	     if ( Integer.parseInt ( (String) settingValues.get ( 7 ) ) != 0 )
	     {
	      // load the background image by its id from the assets
	      AssetManager am = this.getAssets ();
	      InputStream open = null;
	      Drawable d = null;
	      try
	      {
	       open = am.open ( "BarnamehSaz/files/images/" +
	         (String) settingValues.get ( 7 ) + ".jpg" );
	       d = Drawable.createFromStream ( open , null );
	       open.close ();
	      }
	      catch ( IOException e )
	      {
	       e.printStackTrace ();
	      }
	      // If the asset cannot be opened, d is still null when it is set as the background.
	      contentLayout.setBackgroundDrawable ( d );
	     }
	    }
	    Handler handler = new Handler ();
	    Runnable r = new SplashOpenMenuTask ( this );
	    // A duration of 2.5 gives a 2500 ms delay before SplashOpenMenuTask runs on the
	    // main-thread handler.
	    handler.postDelayed ( r , (long) (splashDuration * 1000.0) );
	   }
	   // ====if splash is not active===
	   else
	   {
	    // A zero duration goes straight to the menu activity with menu_id "0".
	    Intent desIntent = new Intent ( this , menu.class );
	    desIntent.putExtra ( "menu_id" , "0" );
	    startActivity ( desIntent );
	    finish ();
	   }
	  }
	 }
}
