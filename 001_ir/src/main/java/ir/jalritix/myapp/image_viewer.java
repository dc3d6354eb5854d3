/*
 * Shows one bundled JPEG asset, chosen by the image_id intent extra, in a GestureImageView, then
 * looks up a caption for it. The caption comes from an asset text file that holds a JSON array.
 * Each element's string form loses its braces and a fixed prefix, then splits at the first comma
 * into an id and a title. If the image asset cannot be opened, a toast is shown and the activity
 * finishes without reading the caption file.
 */
package ir.jalritix.myapp;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.polites.android.GestureImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;

public class image_viewer extends Activity {
	
	String imageId;
	JSONArray jonArray;
	Boolean readFailed;
	String currentLine;
	StringBuilder contents;
	BufferedReader reader;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	    
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.image_viewer);
		
		final Bundle extras = getIntent().getExtras(); 
		if(extras !=null) {
			imageId = extras.getString("image_id");
		}
			
		final GestureImageView imageView = (GestureImageView) findViewById(R.id.image99);
			
		final AssetManager MyAssetManager = getAssets() ;
		InputStream ims = null;
			
		try { 		
			// imageId is null when the intent carried no extras, and the path then contains the
			// text "null".
			ims = MyAssetManager.open("BarnamehSaz/files/images/" + imageId + ".jpg"); 
		} catch (IOException exception) {
				
			exception.printStackTrace();
				
		}
		    
		if (ims != null) {
		    	
			Drawable d = Drawable.createFromStream(ims, null);
			try {
				ims.close();
			} catch (IOException exception) {
				exception.printStackTrace();
			}
							    
			imageView.setImageDrawable(d); 	
		    
			//get json image and set title
			
			readFailed = false;

			contents = new StringBuilder();

			currentLine = null;

			reader = null;
		    
			try {
		    	      	
		    	  reader = new BufferedReader(
		    			    new InputStreamReader(getAssets().open("BarnamehSaz/images.txt"), "UTF-8")); 
		    	  
		    	  while ((currentLine = reader.readLine()) != null) {
		    		    contents.append(currentLine).append('\n');
		    		}
		    } catch(IOException e) {
		    	
		    	readFailed = true;
		    	
		    } finally {
		    	
		    		if (reader != null) {
		    			
		    			try {
		    				
		    				reader.close();
		    				
		    			} catch (IOException e) {
		    				
		    				e.printStackTrace();
		    			}
		    			
		    		}
		    	
		    }

		    try {
		    	
		    	// jonArray stays null when parsing fails, which skips the lookup below.
		    	jonArray = new JSONArray(contents.toString());
		    					    	
		    } catch (JSONException e) {
		    	
		    	e.printStackTrace();
		    	
		    }
		    
		    if (jonArray != null) {
		    	
		    try {
		    	
		    	for ( int i = 0; i <jonArray.length(); i++ ) {
		    		
		    		String s = jonArray.get(i).toString() ;
			    			    
			    	s = s.replace("{", "") ;
			    	
			    	s = s.replace("}", "") ;
			    	
			    	// Drops the first six characters left after the braces are removed, then
			    	// strips " item1=" wherever it occurs.
			    	s = s.substring(6) ;
			    	
			    	s = s.replace(" item1=", "") ;
			    	
			    	// Everything before the first comma is the id and everything after is the
			    	// title, so a title may itself contain commas. For example "12, item1=Red,
			    	// sky" becomes "12,Red, sky", giving id "12" and title "Red, sky".
			    	String entryId = s.substring(0 , s.indexOf(",")) ;
			    	
			    	String title = s.substring(s.indexOf(",") + 1) ;
				    				    	
			    	// Only the id is trimmed, so the title keeps any leading space. The loop does
			    	// not stop at a match, so the last matching element sets the title.
			    	if (entryId.trim().equals(imageId)) {
			    		
			    		final TextView txtTitle =  (TextView)findViewById(R.id.txt_title);
						
						txtTitle.setText(title) ;
			    		
			    	}
			    	
		    	}
		    	
		    } catch (JSONException e) {
		    	
		    	e.printStackTrace();
		    	
		    }
		    
		    }
					
		} else {
		    	 
			// The image asset could not be opened: show an error toast and close the viewer.
			Toast.makeText(getBaseContext(),"خطا : فایل این عکس وجود ندارد",Toast.LENGTH_SHORT).show();
				 
			image_viewer.this.finish();
		    	 
		}
	    
	}

}
