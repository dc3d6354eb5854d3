/*
 * Shows a right-to-left help page from the app's assets inside a WebView. onCreate picks the page
 * from the "help_id" extra and reads help/help_<id>.html line by line. It wraps the page in a
 * fixed HTML head that sets the viewport, the charset and a font, then loads the result. Scripts
 * in the page can call the JSInterface object, whose startVideo opens an SMS, mail or web intent
 * depending on the argument's prefix.
 */
package ir.jalritix.app_maker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;

public class help extends ActionBarActivity {
	WebView mPreview;

	JSONArray config_array;
	String help_id;
	StringBuilder text;
    String line ;
    BufferedReader reader;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);
        
		  Bundle extras = getIntent().getExtras();
		  if (extras != null) {
		    // Without extras help_id stays null, so the asset name becomes help_null.html; opening
		    // it throws and the body stays empty.
		    help_id = extras.getString("help_id").trim();
		  }
        
		  TextView txt_title = (TextView) findViewById(R.id.txt_title);
		  txt_title.setText("راهنما");
 	
			text = new StringBuilder();
		    line = null;
		    reader = null;
			
			try {
				reader = new BufferedReader(new InputStreamReader(getAssets().open("help/help_" + help_id + ".html"),"UTF-8"));
				
			    // Each line gets its newline back because readLine strips it, which keeps
			    // preformatted text in the page intact.
			    while ((line = reader.readLine()) != null) {
			        text.append(line);
			        text.append('\n');
			    }
			} catch (IOException e) {
				// a missing help page leaves the body empty
			} finally {
			    if (reader != null) {
			         try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			    }
			}			
		  
	        mPreview = (WebView) findViewById(R.id.preview);
	        JavaScriptInterface jsInterface = new JavaScriptInterface(this);
	        mPreview.getSettings().setJavaScriptEnabled(true);
	        // Scripts in the help pages reach startVideo only through this exact name,
	        // JSInterface.
	        mPreview.addJavascriptInterface(jsInterface, "JSInterface");
	        
		    // The xxx marker inside the style block is a placeholder that is replaced by the
		    // @font-face rule just below.
		    String preText="<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"user-scalable=no\">"
		    		+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
		    		+ "<style>@charset \"UTF-8\";xxx html {height: 100%;direction:rtl;}</style></head><body oncontextmenu=\"return false;\">";
		    
			String postText="</body></html>";	
			
			String dd="@font-face { font-family: font_x; src: url('file:///android_asset/b.ttf'); }\r\n";			
			preText=preText.replace("xxx",dd);			
			
			mPreview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);	
			// Colour 0 is fully transparent, so the layout behind the WebView shows through;
			// onPageFinished sets it again along with the software layer.
			mPreview.setBackgroundColor(0);
			
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				mPreview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		    }

			mPreview.setWebViewClient(new WebViewClient(){
			public void onPageFinished(WebView v, String url) {
			    mPreview.setBackgroundColor( 0 );
			    
			    if (android.os.Build.VERSION.SDK_INT >= 11) {
				    mPreview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);	
				}
			}});	
			
			// With a null base URL, relative links in the page have nothing to resolve against;
			// the font is loaded from an absolute asset URL instead.
			mPreview.loadDataWithBaseURL(null,preText+text.toString()+postText,"text/html","UTF-8",null);


	}

	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_in,R.anim.anim_out); 
	}	

	/**
	 * Button handler from the layout; it closes the page with the same animation as back.
	 */
	public void ok_b (View V) { 
 		finish(); 
 		overridePendingTransition(R.anim.anim_in,R.anim.anim_out); 
	} 
	
	public class JavaScriptInterface {
	    private Activity activity;
	                       
	    public JavaScriptInterface(Activity activiy){
	    activity=activiy;
	    }
	 
	    @JavascriptInterface
	    public void startVideo(String videoAddress) {
	    		// The three prefixes cannot overlap, so each call starts at most one intent; any
	    		// other argument does nothing.
	    		if(videoAddress.startsWith("sms"))
	    		{
	    		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", "5550100000", null)));
	    		}
	    		
	    		if(videoAddress.startsWith("email"))
	    		{
		    			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
		    					"mailto","support@helpdesk.example", null));
		    			startActivity(Intent.createChooser(emailIntent, "Send email..."));
	    		}
	    		
	    		if(videoAddress.startsWith("site"))
	    		{
	    			Intent i = new Intent(Intent.ACTION_VIEW);  			  
	    			i.setData(Uri.parse("http://www.helpdesk.example"));  
	    			startActivity(i); 
	    		}
	    	}
	} 	
}
