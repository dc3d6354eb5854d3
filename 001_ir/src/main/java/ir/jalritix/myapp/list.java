/*
 * Builds a searchable list screen from bundled assets selected by the list_id extra, after
 * possibly setting up an Adad banner. onCreate reads small JSON asset files in a fixed order
 * through the shared reader, contents and jonArray fields: billing and ad flags, then the list
 * entries, the list style and the list options. The entries become rows for a ListItemAdapter, a
 * SearchTextWatcher is attached to the filter field, and onClear empties that field. encodeVersion
 * and decodeVersion scale a stored version number by a factor taken from the device's ANDROID_ID,
 * and the decoded value takes part in the ad decision.
 */
package ir.jalritix.myapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.adad.AdView;
import ir.adad.Adad;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class list extends Activity {
	
	RelativeLayout content;
	SharedPreferences prefs;
	/**
	 * Holds the decoded version; the ad check compares it with 110.
	 */
	int version;
	Boolean billingEnabled;
	Boolean readFailed;
	String currentLine;
	StringBuilder contents;
	BufferedReader reader;
	Boolean adsEnabled;
	/**
	 * Reused for every parsed file, so each value is read right after its own parse, before the
	 * next file overwrites it.
	 */
	JSONArray jonArray;
	
/**
 * Multiplies version by 713 and by the sum of the UTF-16 code values of ANDROID_ID's characters at
 * positions 0, 3, 5, 8 and 9. Example: if those characters sum to 250, version 110 encodes to 110
 * * 713 * 250 = 19,607,500. The arithmetic is int and wraps on overflow, and an ID shorter than
 * ten characters makes charAt throw.
 */
public static int encodeVersion(int version , Context context) {
	
	//derive a device-bound number from the version and the ANDROID_ID
	
	String id = Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID);
	
	id = id.toString();
	
	int encoderNum = 0 ;
	
	int str0 = id.charAt(0) ;
	int str3 = id.charAt(3) ;
	int str5 = id.charAt(5) ;
	int str8 = id.charAt(8) ;
	int str9 = id.charAt(9) ;
	
	encoderNum = str0 + str3 + str5 + str8 + str9 ;	
	
	int result = version * 713 * encoderNum ;
	
	return result ;
	
}
	
/**
 * Divides by the same device factor that encodeVersion multiplied by, so on one device
 * decodeVersion(encodeVersion(v)) returns v as long as the product did not overflow. Example:
 * 19,607,500 / (713 * 250) = 110. Integer division truncates any value that is not an exact
 * multiple.
 */
public static int decodeVersion(int version , Context context) {
	
	String id = Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID);
	
	id = id.toString();
	
	int decoderNum = 0 ;
	
	int str0 = id.charAt(0) ;
	int str3 = id.charAt(3) ;
	int str5 = id.charAt(5) ;
	int str8 = id.charAt(8) ;
	int str9 = id.charAt(9) ;
	
	decoderNum = str0 + str3 + str5 + str8 + str9 ;	
	
	int divisor = 713 * decoderNum ;
	
	version = version / divisor ;
	
	return version ;
	
}
	
	String listId;
	EditText filterText = null;
	ListItemAdapter adapter;
	JSONArray itemArray;
	List<String[]> list;
	List<String> label;
	ListView lv;
	ImageButton clear;
	List<String> styleValues;
	List options;
	GradientDrawable drawable;
	JSONArray extraArray;
	GradientDrawable background;
	
	/**
	 * The clear button hides but keeps its layout space.
	 */
	public void onClear(View view) {
		
		this.filterText.setText("");
		
		this.clear.setVisibility(View.INVISIBLE);
		
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.list_preview_layout);
	    
		content = (RelativeLayout)findViewById(R.id.content);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		this.styleValues = new ArrayList();
	    
		Bundle extras = getIntent().getExtras(); 
		
		if(extras !=null) {
			
			// Bundle.getString returns null when list_id is missing, and trim() then throws. With
			// no extras at all, listId stays null and every asset name below contains "null".
			listId = extras.getString("list_id").trim();
			
		}
		
		// With no stored "version", the default is 110 encoded for this device, so decoding yields
		// 110. A number encoded with a different character sum decodes to something else.
		version = prefs.getInt("version",encodeVersion(110, getBaseContext()));
		
		version = decodeVersion(version,getBaseContext());		

		//--------------------------------- Read billing setting
		
		billingEnabled = false;
		adsEnabled = false;
		
		readFailed = false;

		contents = new StringBuilder();

		currentLine = null;

		reader = null;
		
		// Only element 0 of billing_setting.txt is used, read as a boolean below.
		try {
	      	
	    	  reader = new BufferedReader(
	    			    new InputStreamReader(getAssets().open("BarnamehSaz/billing_setting.txt"), "UTF-8")); 
	    	  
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
		
		if ( !readFailed ) {
	    		    	    	     	    	
		try {
		    
		    	jonArray = new JSONArray(contents.toString());
		    					    	
		    } catch (JSONException e) {
		    	
		    	e.printStackTrace();
		    	
		    }		    
		
		    try {
    		
    		billingEnabled = jonArray.getBoolean(0) ;
    	
		    } catch (JSONException e) {
		    	
		    	e.printStackTrace();
		    	
		    }
		}
		    
		// Each read first resets readFailed, contents and reader. Otherwise the next file's lines
		// would be appended to the previous text, and an earlier failure would carry over.
		readFailed = false;

		contents = new StringBuilder();

		currentLine = null;

		reader = null;
		
		try {
	      	
	    	  reader = new BufferedReader(
	    			    new InputStreamReader(getAssets().open("BarnamehSaz/ads_setting.txt"), "UTF-8")); 
	    	  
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
		
		if ( !readFailed ) {
	    		    	    	     	    	
		try {
		    
		    	jonArray = new JSONArray(contents.toString());
		    					    	
		    } catch (JSONException e) {
		    	
		    	e.printStackTrace();
		    	
		    }		    
		
		    try {
		    	
		    	adsEnabled = jonArray.getBoolean(0) ;
		    	
    		} catch (JSONException e) {
    	
    			e.printStackTrace();
    	
    		}
		}
		
		// ads are handled when billing is off, or when it is on and the decoded version is 110
		if ((version == 110 && billingEnabled) || (!billingEnabled)) {
			
			readFailed = false;
		    
	    	contents = new StringBuilder();
	    	
	    	currentLine = null;
	    	
	    	reader = null;
	    	
	    	try {
	    		
	    		reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/ads_section.txt"), "UTF-8")); 
	    		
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
	    	
	    	if ( !readFailed ) {  		    	    	     	    	
	    		try {
			    	jonArray = new JSONArray(contents.toString());
		    	} catch (JSONException e) {
			    	e.printStackTrace();
		    	}
			    
	    		Boolean showAds = null;
	    		
	    		try {
	    			
	    			// Element 1 of ads_section.txt decides whether ads are set up at all; when it
	    			// is false, Adad is disabled.
	    			showAds = jonArray.getBoolean(1) ;
		    	
	    		} catch (JSONException e) {
		    	
	    			e.printStackTrace();
		    	
	    		}
	    		
	    		if (showAds) {
				
	    			readFailed = false;
				    
				    contents = new StringBuilder();
				    
				    currentLine = null;
				    
				    reader = null;
				    
				    // ads_setting.txt is read again here. Element 0 decides whether the banner is
				    // configured, element 1 is its token and element 2 the test-mode flag.
				    try {
				      	
				    	  reader = new BufferedReader(
				    			    new InputStreamReader(getAssets().open("BarnamehSaz/ads_setting.txt"), "UTF-8")); 
				    	  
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
					
				    if ( !readFailed ){
				    		    	    	     	    	
				    try {
					    
					    	jonArray = new JSONArray(contents.toString());
					    					    	
					    } catch (JSONException e) {
					    	
					    	e.printStackTrace();
					    	
					    }		    
					
				    Boolean isMaster = null;
				    
				    try {
			    		
			    		isMaster = jonArray.getBoolean(0) ;
			    		
				    } catch (JSONException e) {
				    	
				    	e.printStackTrace();
				    	
				    }
			    		
			    		if (isMaster) {
			    			
			    			try {
			    			
			    			// Adad is enabled before the token is set and the header revealed. A
			    			// JSONException partway through leaves it enabled, with the later
			    			// steps skipped.
			    			Adad.setDisabled(false);
			    			
			    			String otherToken;
					    	
					    	otherToken = jonArray.getString(1) ;
					    	
					    	AdView adView1 = (AdView) findViewById(R.id.ad1);
					    	
					    	adView1.setToken(otherToken) ;
					    	
					    	RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.headerLayout1);
					    	
					    	// content.VISIBLE is the static View.VISIBLE constant reached through
					    	// an instance.
					    	layout1.setVisibility(content.VISIBLE);
					    	
					    	Adad.setTestMode(jonArray.getBoolean(2));
					    	
			    			} catch (JSONException e) {
						    	
			    				e.printStackTrace();
							    
			    			}
					    	
				    	} else {
				    		
				    		Adad.setDisabled(true);
					    	
				    	}
				    		    
				}
	    			
	    	} else {
	    			
	    		Adad.setDisabled(true);
	    			
	    	}
	    		   
		    }
	    	
		}
		
		readFailed = false;
	    
    	contents = new StringBuilder();
    	
    	currentLine = null;
    	
    	reader = null;
    	
    	try {
      	
    		// list_<listId>.txt holds the entries. If it cannot be read, the else branch at the
    		// end shows a toast and finishes, skipping all list setup.
    		reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/list_" + listId + ".txt"), "UTF-8")); 
    	  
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
	
    	if ( !readFailed ) {    		    	    	     	    	
    		
    		// Both are cleared first, so a failed parse leaves them null instead of holding the
    		// ads data.
    		jonArray = null;
    		itemArray = null;
    		
    		try {	    	
    			jonArray = new JSONArray(contents.toString());
    			// This is a second, separate parse of the same text. jonArray is overwritten by
    			// the style and option files below, but itemArray keeps the list entries.
    			itemArray = new JSONArray(contents.toString());
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
		    
    		lv = (ListView) findViewById(R.id.list);
    		
    		this.filterText = ((EditText)findViewById(android.R.id.input));
    		
    		this.clear = ((ImageButton)findViewById(R.id.clear));
    	    
    		// The clear button starts hidden; onClear hides it again after emptying the filter.
    		this.clear.setVisibility(View.INVISIBLE);
    		
    		this.filterText.addTextChangedListener(new SearchTextWatcher(this));
			
    		try { 
		    	
		    	if ( jonArray != null ) {
		    		
					list = new ArrayList<String[]>(); 
		    		
		    		label = new ArrayList<String>();
			    	
			    	if ( jonArray != null ){
			    		
			    		for ( int i = 0; i <jonArray.length(); i++ ) {
				    		
				    		// Entries use the same element format as the image caption file:
				    		// braces removed, the first six characters dropped and " item1="
				    		// removed; the text after the first comma becomes the entry.
				    		String s = jonArray.get(i).toString() ;
				    			    
				    		s = s.replace("{", "") ;
				    	
				    		s = s.replace("}", "") ;
				    	
				    		s = s.substring(6) ;
				    	
				    		s = s.replace(" item1=", "") ;
			    			
			    			String text = s.substring(s.indexOf(",") + 1) ;
			    			
			    			// label keeps the raw text, with any " [B] " marker still in it.
			    			label.add(text) ;
			    			
			    			// Each row is {display text, position in the file as a string}.
			    			// Removing " [B] " turns "Home [B] page" into "Homepage".
			    			String[] data = {text.replace(" [B] ", ""),String.valueOf(i)} ;
			    			
				    		list.add(data);
				    			    	
			    		}
			    		
			    	}
		    	
		    	}
		    	
		    } catch (JSONException e) {
		    	
		    	e.printStackTrace();
		    	
		    }		
		
	    	readFailed = false;

		    contents = new StringBuilder();

		    currentLine = null;

		    reader = null;
		    
		    try {
		      	
		    	  reader = new BufferedReader(
		    			    new InputStreamReader(getAssets().open("BarnamehSaz/list_style_" + listId +".txt"), "UTF-8")); 
		    	  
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
	    
		    // Without a style file, a fixed seventeen-value default is parsed instead, so
		    // styleValues is still filled.
		    if ( readFailed ) {
		    	
		    	// default list style
		    	contents = new StringBuilder();
			    
		    	contents.append("[\"9\",\"-16777216\",\"0\",\"0\",\"-15436066\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"0\",\"\",\"0\",\"255\",\"0\",\"0\",\"0\",\"-16777216\"]");
		    	
		    }
		    
		    try {	    	
		    	this.jonArray = new JSONArray(contents.toString());
		    		
		    	// Cleared before filling, so only this file's values are kept.
		    	this.styleValues.clear();
		    			    		
		    	for ( int i = 0; i <this.jonArray.length(); i++ ) {
			    		
			    	this.styleValues.add(this.jonArray.getString(i)) ;
				    			    	
		    	}
		    	
		    } catch (JSONException e) {
		    	
		    	e.printStackTrace();
		    	
		    }
		    
			// list is null here when the entries file did not parse.
			adapter = new ListItemAdapter(this,list.this,list);
			
			lv.setAdapter(adapter);
			
			lv.setTextFilterEnabled(true);	    
			
		    lv.setOnItemClickListener( new ListItemClickListener(this));
		  
			readFailed = false;

		    // A separate builder keeps the options text apart from contents.
		    StringBuilder optionContents = new StringBuilder();

		    currentLine = null;

		    reader = null;
		    
		    try {
		      	
		    	  reader = new BufferedReader(
		    			    new InputStreamReader(getAssets().open("BarnamehSaz/list_option_" + listId +".txt"), "UTF-8")); 
		    	  
		    	  while ((currentLine = reader.readLine()) != null) {
		    		    optionContents.append(currentLine).append('\n');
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
			
			// The option block runs only when list_option_<listId>.txt was read. Otherwise the
			// list background and the title bar keep what the layout gives them.
			if ( !readFailed ) {
		    		    	    	     	    	
		    	try {	    	
		    	this.jonArray = new JSONArray(optionContents.toString());
		    	
		    	} catch (JSONException e) {
		    	
		    	e.printStackTrace();
		    	
		    	}
		    	
		    	this.options = new ArrayList();
		    	
		    	this.options.clear();
		    	
		    	for ( int i = 0; i <this.jonArray.length(); i++ ) {
			    	
		    		try {
					this.options.add(this.jonArray.getString(i)) ;
		    		
		    		} catch ( JSONException e) {
		    			
		    			e.printStackTrace();
		    			
		    		}
		    		
				}
		    	
		    	GradientDrawable.Orientation backgroundOrientation = null;
		    	
				// Option 0 picks the list background mode: 0 uses the single colour in option 1,
				// modes 1 to 3 build a gradient of two to four colours from options 2 to 5, and 4
				// uses an image asset. Option 6 sets the gradient direction: 0 right-left, 1
				// left-right, 2 top-bottom, 3 bottom-top.
				if ( Integer.parseInt((String) this.options.get(0)) != 4) {
					
		    		if (Integer.parseInt((String) this.options.get(6)) == 0){
			    		
			    		backgroundOrientation = GradientDrawable.Orientation.RIGHT_LEFT;
			        	
		    		}
		    		
		    		if (Integer.parseInt((String) this.options.get(6)) == 1){
			    		
		    			backgroundOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
			        	
		    		}
		    		
		    		if (Integer.parseInt((String) this.options.get(6)) == 2){
			    		
		    			backgroundOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
			        	
		    		}
		    		
		    		if (Integer.parseInt((String) this.options.get(6)) == 3){
			    		
		    			backgroundOrientation = GradientDrawable.Orientation.BOTTOM_TOP;
			        	
		    		}
		    
		    	if ( Integer.parseInt((String) this.options.get(0)) == 0 ) {
		    		
		    	// Mode 0 gives option 1 as both gradient stops, which produces a flat colour.
		    	this.drawable = new GradientDrawable(backgroundOrientation, new int[] {Integer.parseInt((String) this.options.get(1)),Integer.parseInt((String) this.options.get(1))}) ;
		    	
		    	} 
		    	
		    	if ( Integer.parseInt((String) this.options.get(0)) == 1 ) {
		    	    		    		
		    	this.drawable = new GradientDrawable(backgroundOrientation, new int[] {Integer.parseInt((String) this.options.get(2)),Integer.parseInt((String) this.options.get(3))}) ;
		    	
		    	}
		    	
		    	if ( Integer.parseInt((String) this.options.get(0)) == 2 ) {
		    	    		    		
		    	this.drawable = new GradientDrawable(backgroundOrientation, new int[] {Integer.parseInt((String) this.options.get(2)),Integer.parseInt((String) this.options.get(3)),Integer.parseInt((String) this.options.get(4))}) ;
		    	
		    	}
		    	
		    	if ( Integer.parseInt((String) this.options.get(0)) == 3 ) {
			    		    		
		    	this.drawable = new GradientDrawable(backgroundOrientation, new int[] {Integer.parseInt((String) this.options.get(2)),Integer.parseInt((String) this.options.get(3)),Integer.parseInt((String) this.options.get(4)),Integer.parseInt((String) this.options.get(5))}) ;
		    	
		    	}
				
				lv.setBackgroundDrawable(this.drawable);
				
				} else {
					
					// In image mode, option 7 names the asset, and 0 means no image.
					if ( Integer.parseInt((String) this.options.get(7)) != 0 ) {
			    		
						InputStream ims = null;
						
						final AssetManager MyAssetManager = getAssets() ;
				    	
						Drawable d = null;
						try { 		
					    	// The file name is option 7 itself, so the value 12 loads
					    	// files/images/12.jpg.
					    	ims = MyAssetManager.open("BarnamehSaz/files/images/" + (String) this.options.get(7) + ".jpg"); 
					    	d = Drawable.createFromStream(ims, null);
					    	ims.close();
						} catch (IOException exception) {
					
							exception.printStackTrace();
						
						}
					    		
						// d stays null if the asset failed to open, and passing null removes the
						// list background.
						lv.setBackgroundDrawable(d);

			    	}
					
				}
		    
		    final TextView txtTitle =  (TextView)findViewById(R.id.txt_title);
		    
			// The title size is option 8 plus 11 (sp), so 0 gives 11 and 4 gives 15.
			txtTitle.setTextSize(Integer.parseInt((String) this.options.get(8)) + 11) ;
			
			// Option 9 is the title colour as a signed int, parsed from its decimal string.
			txtTitle.setTextColor(Integer.parseInt((String) this.options.get(9)));
			
		    // Option 10 names a font under files/font, and 0 keeps the default typeface. Any load
		    // failure is swallowed, so the default typeface stays.
		    if ( Integer.parseInt((String) this.options.get(10)) != 0 ) {
		    	
		    	try{
		    		final Typeface tf = Typeface.createFromAsset(this.getAssets(), "BarnamehSaz/files/font/" + (String) this.options.get(10) + ".ttf");
		    		
		    		txtTitle.setTypeface(tf);
		    	} catch (Exception e){
		    		
		    	}
		    	
		    }
		    
		    // Option 18 is the title text, set as stored.
		    txtTitle.setText((CharSequence) this.options.get(18)) ;
		    
		    // The title bar background uses the same scheme with options 11 to 17: 11 is the mode,
		    // 12 the solid colour, 13 to 16 the gradient colours and 17 the direction.
		    GradientDrawable.Orientation titleOrientation = null;
		    
		    if (Integer.parseInt((String) this.options.get(17)) == 0){
	    		
		    	titleOrientation = GradientDrawable.Orientation.RIGHT_LEFT;
	        	
			}
	    	
	    	if (Integer.parseInt((String) this.options.get(17)) == 1){
	    		
	    		titleOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
	        	
			}
	    	
	    	if (Integer.parseInt((String) this.options.get(17)) == 2){
	    		
	    		titleOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
	        	
			}
	    	
	    	if (Integer.parseInt((String) this.options.get(17)) == 3){
	    		
	    		titleOrientation = GradientDrawable.Orientation.BOTTOM_TOP;
	        	
			}
	    	
	    	// drawable is reused from the list background. If option 11 is outside 0 to 3, the
	    	// title bar receives the list's gradient object.
	    	if ( Integer.parseInt((String) this.options.get(11)) == 0 ) {
	    		
	    	this.drawable = new GradientDrawable(titleOrientation, new int[] {Integer.parseInt((String) this.options.get(12)),Integer.parseInt((String) this.options.get(12))}) ;
	    	
	    	} 
	    	
	    	if ( Integer.parseInt((String) this.options.get(11)) == 1 ) {
	    	    		    		
	    	this.drawable = new GradientDrawable(titleOrientation, new int[] {Integer.parseInt((String) this.options.get(13)),Integer.parseInt((String) this.options.get(14))}) ;
	    	
	    	}
	    	
	    	if ( Integer.parseInt((String) this.options.get(11)) == 2 ) {
	    	    		    		
	    	this.drawable = new GradientDrawable(titleOrientation, new int[] {Integer.parseInt((String) this.options.get(13)),Integer.parseInt((String) this.options.get(14)),Integer.parseInt((String) this.options.get(15))}) ;
	    	
	    	}
	    	
	    	if ( Integer.parseInt((String) this.options.get(11)) == 3 ) {
		    		    		
	    	this.drawable = new GradientDrawable(titleOrientation, new int[] {Integer.parseInt((String) this.options.get(13)),Integer.parseInt((String) this.options.get(14)),Integer.parseInt((String) this.options.get(15)),Integer.parseInt((String) this.options.get(16))}) ;
	    	
	    	}
			
			RelativeLayout titleBar = (RelativeLayout)findViewById(R.id.title_bar);
			
			titleBar.setBackgroundDrawable(this.drawable);
			
			}
    		
    	} else {
    		
    		Toast.makeText(getApplicationContext(),"خطا : این فهرست وجود ندارد",Toast.LENGTH_SHORT).show();
    		
    		finish();
    		
    	}
	 	
	}

}
