package ir.jalritix.app_maker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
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

public class about extends ActionBarActivity {
	WebView mPreview;
	JSONArray config_array;
	StringBuilder text;
	String line,help_id;
	BufferedReader reader;
	 
	 
    @Override
    @SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            help_id = extras.getString("help_id");
            help_id=help_id.trim();
        
        }
        
        TextView title=(TextView)findViewById(R.id.txt_title);
        title.setText("درباره ما");
       
        
		//read help page from assets
		text = new StringBuilder();
		line=null;
		reader=null;
	    try {
			   reader = new BufferedReader(
				        new InputStreamReader(getAssets().open("help/help_"+help_id+".html"), "UTF-8"));

			    while ((line = reader.readLine()) != null) {
			       text.append(line);
			       text.append('\n');
			    }
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
			    if (reader != null)
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
	    
	     
	        mPreview=(WebView)findViewById(R.id.preview);
	     final JavaScriptInterface jsInterface = new JavaScriptInterface(this);

	        String html_head="<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"user-scalable=no\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style>@charset \"UTF-8\";xxx html {height: 100%;direction:rtl;}</style></head><body oncontextmenu=\"return false;\">";
	        String html_tail="</body></html>";
	    	String xxx="@font-face { font-family: font_x; src: url('file:///android_asset/b.ttf'); }\r\n";
	    	html_head=html_head.replace("xxx", xxx);
	    	
	        
	        mPreview.getSettings().setJavaScriptEnabled(true);
	    	mPreview.addJavascriptInterface(jsInterface, "JSInterface");
	        mPreview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	        mPreview.setBackgroundColor(Color.TRANSPARENT);
	        
	        if (Build.VERSION.SDK_INT >= 11) {  
	            mPreview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);  
	        } 
	        
	        mPreview.setWebViewClient(new WebViewClient(){
	            @Override
	            public void onPageFinished(WebView view, String url) {

	        mPreview.setBackgroundColor(Color.TRANSPARENT);
		        if (Build.VERSION.SDK_INT >= 11) {  
		            mPreview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);  
		        } 		        
	            }
	        });
	        
	        try {
				mPreview.loadDataWithBaseURL(null,html_head+text.toString().replace("1.0", this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName)+html_tail,"text/html", "UTF-8", null);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

       
    }

    

    public class JavaScriptInterface
    {
        private Activity activity;
        //Instantiate the interface and set the context
        public JavaScriptInterface(Activity activiy) { this.activity = activiy; }

        // Called from the web page to open sms, email or the website
        @JavascriptInterface
        public void startVideo(String videoAddress)
        {
        	if(videoAddress.startsWith("sms")){
        	  Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", "5550100", null));
        	    startActivity(smsIntent);

        	    }
        	if(videoAddress.startsWith("email")){
        	Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","support@app-maker.example", null));

            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        	}
        	if(videoAddress.startsWith("site")){
        	Intent i = new Intent(Intent.ACTION_VIEW);
        	i.setData(Uri.parse("http://www.app-maker.example"));
        	startActivity(i);
        	}
           
        }

    }
    
    
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }
    
    public void ok_b(View v) 
    { 

     
       finish();
       overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }
    
}
