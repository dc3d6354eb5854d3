/*
 * Edits a per-page style stored as an 18-element JSON array of strings in the file
 * page_style_<id>.txt under path+"myapp/assets/BarnamehSaz/". onCreate reads page.txt into a page
 * spinner, and choosing a page does the real work: it saves the page shown until then, loads or
 * creates the chosen page's file, fills the spinners for background type, color direction, image
 * and font, and copies every stored value into a widget. save() reads the widgets back into a
 * fresh array in the same index order and overwrites the file. The page switch, back, ok_b and
 * onPreview all call save(). Every read shares the scratch fields text, line and br, and the err
 * flag.
 */
package ir.jalritix.app_maker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chiralcode.colorpicker.ColorPickerDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class page_style extends ActionBarActivity {
	/**
	 * Each of these buttons keeps its chosen color as its own background. save() casts that
	 * background to ColorDrawable to read the color back, so until a save the button is the only
	 * store of the value.
	 */
	Button btn_back_color,btn_back_color1,btn_back_color2,btn_back_color3,btn_back_color4,btn_text_color;
	/**
	 * The xx widgets mirror the first background set for a second background. That set has four
	 * color types and no image option, and its values are kept at indices 11 to 17 of the page
	 * array.
	 */
	Button btn_back_colorxx,btn_back_color1xx,btn_back_color2xx,btn_back_color3xx,btn_back_color4xx;
	Spinner s1_spinner,spinner_font;
    StringBuilder text;
    /**
     * path is the storage root read from the preference "path", falling back to the external
     * storage directory plus a slash. Every file this activity touches lives under
     * path+"myapp/assets/BarnamehSaz/".
     */
    String path,line;
    /**
     * br is reused by every file read in this class and is closed in each read's finally block.
     */
    BufferedReader br,reader;
	ArrayAdapter<String> spinnerAdapter;
	/**
	 * config_array holds the current page's 18 style strings. font_array and image_array hold the
	 * parsed entries of font_setting.txt and images.txt, which map spinner positions to stored
	 * ids.
	 */
	JSONArray config_array,font_array,image_array;
	/**
	 * Set to true when a file cannot be created, read or parsed. Each stage resets it before its
	 * own read, so a stage is judged only on its own failure.
	 */
	Boolean err;
	Boolean splash;
	Spinner spinner_bg_type,spinner_color_dir,spinner_image,spinner_color_dirxx,spinner_bg_typexx;
	String []arraySpinner;
	LinearLayout my_image,mycolor,mycolorxx,mycolor1,mycolor1xx,mycolor2,mycolor2xx,mycolor3,mycolor3xx;
	LinearLayout mycolor_dir,mycolor_dirxx,mycolor4,mycolor4xx;
	double time;
	String page_id,page_title;
	/**
	 * Scratch index used when turning a stored image or font id back into a spinner position.
	 */
	int selected;
	TextView txt_size;
	SeekBar seek_size;
	SharedPreferences settings;
	JSONArray txt_array;
	/**
	 * Page list parsed from page.txt. Entry i fills position i of the page spinner, and the
	 * selection listener reads that same entry again.
	 */
	JSONArray config_array0;
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.page_style_layout);

err=false;

settings = PreferenceManager.getDefaultSharedPreferences(this);
path= settings.getString("path",Environment.getExternalStorageDirectory().getPath()+"/");


seek_size=(SeekBar)findViewById(R.id.seekBar1);

txt_size=(TextView)findViewById(R.id.tt1);
btn_text_color=(Button)findViewById(R.id.btn_color);
spinner_font=(Spinner)findViewById(R.id.s2);


spinner_bg_typexx=(Spinner)findViewById(R.id.s_bg_typexx);
btn_back_colorxx=(Button)findViewById(R.id.btn_color1xx);
btn_back_color1xx=(Button)findViewById(R.id.btn_color11xx);
btn_back_color2xx=(Button)findViewById(R.id.btn_color22xx);
btn_back_color3xx=(Button)findViewById(R.id.btn_color33xx);
btn_back_color4xx=(Button)findViewById(R.id.btn_color44xx);
spinner_color_dirxx=(Spinner)findViewById(R.id.s_color_dirxx);

mycolorxx=(LinearLayout)findViewById(R.id.mycolorxx);
mycolor1xx=(LinearLayout)findViewById(R.id.mycolor1xx);
mycolor2xx=(LinearLayout)findViewById(R.id.mycolor2xx);
mycolor3xx=(LinearLayout)findViewById(R.id.mycolor3xx);
mycolor4xx=(LinearLayout)findViewById(R.id.mycolor4xx);
mycolor_dirxx=(LinearLayout)findViewById(R.id.mycolor_dirxx);

spinner_bg_type=(Spinner)findViewById(R.id.s_bg_type);
btn_back_color=(Button)findViewById(R.id.btn_color1);
btn_back_color1=(Button)findViewById(R.id.btn_color11);
btn_back_color2=(Button)findViewById(R.id.btn_color22);
btn_back_color3=(Button)findViewById(R.id.btn_color33);
btn_back_color4=(Button)findViewById(R.id.btn_color44);
spinner_color_dir=(Spinner)findViewById(R.id.s_color_dir);
spinner_image=(Spinner)findViewById(R.id.s_image);

my_image=(LinearLayout)findViewById(R.id.my_image);
mycolor=(LinearLayout)findViewById(R.id.mycolor);
mycolor1=(LinearLayout)findViewById(R.id.mycolor1);
mycolor2=(LinearLayout)findViewById(R.id.mycolor2);
mycolor3=(LinearLayout)findViewById(R.id.mycolor3);
mycolor4=(LinearLayout)findViewById(R.id.mycolor4);
mycolor_dir=(LinearLayout)findViewById(R.id.mycolor_dir);
	err=false;
	path= settings.getString("path",Environment.getExternalStorageDirectory().getPath()+"/");
	// page.txt is created empty when missing, so the read below does not fail only because the
	// file is absent. Empty text then fails to parse, config_array0 stays null, and the activity
	// shows a message and closes.
	File curFile = new File(path+"myapp/assets/BarnamehSaz/page.txt");
	if (!curFile.isFile())
	{
		try
		{
			curFile.createNewFile();
			FileOutputStream fOut = new FileOutputStream(curFile);
			fOut.write("".getBytes());
			fOut.close();
		}catch ( IOException e){e.printStackTrace();err=true;}
	}
	// Every line is appended with a trailing newline, so text ends up holding the whole file.
	text = new StringBuilder();line = null;reader=null;
	try {
	br = new BufferedReader(new FileReader(curFile));
	while ((line = br.readLine()) != null) {text.append(line);text.append('\n');}
	}catch ( IOException e){err=true;} 
	finally{if (br != null) {try {br.close();} catch ( IOException e) {e.printStackTrace();}}}
	// err here means page.txt could not be created or read. The matching else branch shows a
	// storage message, closes the activity and plays the exit animation.
	if (!err){
	try { 
	config_array0 = new JSONArray(text.toString());}catch ( JSONException e){e.printStackTrace();}
	// A null or empty page list takes the matching else branch, which shows a message and closes
	// the activity without building any spinner.
	if (config_array0!= null && config_array0.length()!=0){
	try {
	arraySpinner = new String[config_array0.length()];
	for(int i=0;i < config_array0.length();i++){
	// Entry text is reduced by stripping the braces, dropping the first six characters and
	// removing " item1=". For an entry whose text is {item0=5, item1=Home}, this gives "5,Home",
	// and the part after the first comma, "Home", becomes the label.
	String j=config_array0.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
	HashMap<String,String> txt1 = new HashMap<String,String>();
	String item_name=j.substring(j.indexOf(",")+1);
	// Also drops any " [S] " marker from the label.
	item_name=item_name.replace(" [S] ", "");
	arraySpinner[i]=item_name;
	}
	}catch(JSONException e){e.printStackTrace();}
	// Android reports the spinner's initial selection as well. The first page therefore loads
	// without any user action, and because page_id is still null at that point, nothing is saved.
	s1_spinner = (Spinner)findViewById(R.id.s1);
	spinnerAdapter = new ArrayAdapter<String>(this,R.layout.spinner_layout,arraySpinner);
	spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
	s1_spinner.setAdapter(spinnerAdapter);
	s1_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	// Must run before page_id is overwritten. save() writes to the file named after the current
	// page_id, so this stores the previous page's widgets under the previous page's id.
	if(page_id!= null)save(); 
	// err may still hold the previous page's font read, which fails when font_setting.txt is missing
	err=false;
	String j = null;
	try {
	// The entry at the selected position is reduced to "id,title" in the same way as the labels.
	// For "5,Home", page_id becomes "5" and page_title becomes "Home".
	j=config_array0.get(s1_spinner.getSelectedItemPosition()).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
	}catch(JSONException  e ){e.printStackTrace();}	
     page_id=j.substring(0,j.indexOf(","));
     page_title=j.substring(j.indexOf(",")+1);
	// Each page has its own style file, named with its id. For page_id "5" this is
	// page_style_5.txt.
	File curFile = new File(path+"myapp/assets/BarnamehSaz/page_style_"+page_id+".txt");
	if (!curFile.isFile())
	{
		try
		{
			curFile.createNewFile();
			FileOutputStream fOut = new FileOutputStream(curFile);
			// A new page gets 18 defaults in the order the loader expects. Background type 0, five
			// background colors, direction 0, image id 0 (none), size progress 19, text color,
			// font id 0, then the second background's type 0, five colors and direction 0.
			fOut.write("[\"0\",\"-1\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"0\",\"0\",\"19\",\"-526345\",\"0\",\"0\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"0\"]".getBytes());
			fOut.close();
		}catch ( IOException e){e.printStackTrace();err=true;}
	}
	text = new StringBuilder();line = null;reader=null;
	try {
	br = new BufferedReader(new FileReader(curFile));
	while ((line = br.readLine()) != null) {text.append(line);text.append('\n');}
	}catch ( IOException e){err=true;} 
	finally{if (br != null) {try {br.close();} catch ( IOException e) {e.printStackTrace();}}}
	
	// If the page's style file cannot be read or does not parse, a message is shown and the
	// activity closes.
	if (!err){
	    // Cleared so that a failed parse cannot leave the previous page's values in place for the
	    // loader below.
	    config_array = null;
	try {
	    config_array = new JSONArray(text.toString());
		}catch ( JSONException e ) {
		Log.e("JSON Parser", "Error parsing data " + e.toString());
		err=true;
		}
	}
	if (!err){
		// Five background types. The listener shows rows by position: 0 shows only the single
		// color row; 1, 2 and 3 show two, three or four gradient color rows plus the direction
		// row; 4 shows only the image row.
		arraySpinner = new String[5];
		arraySpinner[0] = "\u062a\u06a9 \u0631\u0646\u06af";
		arraySpinner[1] = "\u062f\u0648 \u0631\u0646\u06af";
		arraySpinner[2] = "\u0633\u0647 \u0631\u0646\u06af";
		arraySpinner[3] = "\u0686\u0647\u0627\u0631 \u0631\u0646\u06af";
		arraySpinner[4] = "\u0639\u06a9\u0633";
		spinnerAdapter = new ArrayAdapter<String>(page_style.this,R.layout.spinner_layout,arraySpinner);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
        spinner_bg_type.setAdapter(spinnerAdapter);
        spinner_bg_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		  if(spinner_bg_type.getSelectedItemPosition()==0){my_image.setVisibility(View.GONE);mycolor.setVisibility(View.VISIBLE);mycolor1.setVisibility(View.GONE);mycolor2.setVisibility(View.GONE);mycolor3.setVisibility(View.GONE);mycolor4.setVisibility(View.GONE);mycolor_dir.setVisibility(View.GONE);}
		  if(spinner_bg_type.getSelectedItemPosition()==1){my_image.setVisibility(View.GONE);mycolor.setVisibility(View.GONE);mycolor1.setVisibility(View.VISIBLE);mycolor2.setVisibility(View.VISIBLE);mycolor3.setVisibility(View.GONE);mycolor4.setVisibility(View.GONE);mycolor_dir.setVisibility(View.VISIBLE);}
		  if(spinner_bg_type.getSelectedItemPosition()==2){my_image.setVisibility(View.GONE);mycolor.setVisibility(View.GONE);mycolor1.setVisibility(View.VISIBLE);mycolor2.setVisibility(View.VISIBLE);mycolor3.setVisibility(View.VISIBLE);mycolor4.setVisibility(View.GONE);mycolor_dir.setVisibility(View.VISIBLE);}
		  if(spinner_bg_type.getSelectedItemPosition()==3){my_image.setVisibility(View.GONE);mycolor.setVisibility(View.GONE);mycolor1.setVisibility(View.VISIBLE);mycolor2.setVisibility(View.VISIBLE);mycolor3.setVisibility(View.VISIBLE);mycolor4.setVisibility(View.VISIBLE);mycolor_dir.setVisibility(View.VISIBLE);}
		  if(spinner_bg_type.getSelectedItemPosition()==4){my_image.setVisibility(View.VISIBLE);mycolor.setVisibility(View.GONE);mycolor1.setVisibility(View.GONE);mycolor2.setVisibility(View.GONE);mycolor3.setVisibility(View.GONE);mycolor4.setVisibility(View.GONE);mycolor_dir.setVisibility(View.GONE);}
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}});
		
		    btn_back_color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// The picker opens at the button's current background color, and the chosen color
			// becomes the new background, where save() later reads it. The other color buttons
			// follow the same pattern with their own button.
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(page_style.this ,((ColorDrawable)btn_back_color.getBackground()).getColor(), new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {btn_back_color.setBackgroundColor(color);}
			});
			colorPickerDialog.show();
		   }});
		    btn_back_color1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(page_style.this ,((ColorDrawable)btn_back_color1.getBackground()).getColor(), new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {btn_back_color1.setBackgroundColor(color);}
			});
			colorPickerDialog.show();
		   }});
		    btn_back_color2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(page_style.this ,((ColorDrawable)btn_back_color2.getBackground()).getColor(), new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {btn_back_color2.setBackgroundColor(color);}
			});
			colorPickerDialog.show();
		   }});
		    btn_back_color3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(page_style.this ,((ColorDrawable)btn_back_color3.getBackground()).getColor(), new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {btn_back_color3.setBackgroundColor(color);}
			});
			colorPickerDialog.show();
		   }});
		
		   btn_back_color4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(page_style.this ,((ColorDrawable)btn_back_color4.getBackground()).getColor(), new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {btn_back_color4.setBackgroundColor(color);}
			});
			colorPickerDialog.show();
		   }});    
		// Four direction choices. The selected position is stored as-is at index 6.
		arraySpinner = new String[4];
		arraySpinner[0] = "\u0631\u0627\u0633\u062a \u0628\u0647 \u0686\u067e";
		arraySpinner[1] = "\u0686\u067e \u0628\u0647 \u0631\u0627\u0633\u062a";
		arraySpinner[2] = "\u0628\u0627\u0644\u0627 \u0628\u0647 \u067e\u0627\u064a\u064a\u0646";
		arraySpinner[3] = "\u067e\u0627\u064a\u064a\u0646 \u0628\u0647 \u0628\u0627\u0644\u0627";
		spinnerAdapter = new ArrayAdapter<String>(page_style.this,R.layout.spinner_layout,arraySpinner);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
        spinner_color_dir.setAdapter(spinnerAdapter);
		
		// The second background type spinner has only four entries, so it has no image row and its
		// listener handles positions 0 to 3.
		arraySpinner = new String[4];
		arraySpinner[0] = "\u062a\u06a9 \u0631\u0646\u06af";
		arraySpinner[1] = "\u062f\u0648 \u0631\u0646\u06af";
		arraySpinner[2] = "\u0633\u0647 \u0631\u0646\u06af";
		arraySpinner[3] = "\u0686\u0647\u0627\u0631 \u0631\u0646\u06af";
		spinnerAdapter = new ArrayAdapter<String>(page_style.this,R.layout.spinner_layout,arraySpinner);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
        spinner_bg_typexx.setAdapter(spinnerAdapter);
        spinner_bg_typexx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		  if(spinner_bg_typexx.getSelectedItemPosition()==0){mycolorxx.setVisibility(View.VISIBLE);mycolor1xx.setVisibility(View.GONE);mycolor2xx.setVisibility(View.GONE);mycolor3xx.setVisibility(View.GONE);mycolor4xx.setVisibility(View.GONE);mycolor_dirxx.setVisibility(View.GONE);}
		  if(spinner_bg_typexx.getSelectedItemPosition()==1){mycolorxx.setVisibility(View.GONE);mycolor1xx.setVisibility(View.VISIBLE);mycolor2xx.setVisibility(View.VISIBLE);mycolor3xx.setVisibility(View.GONE);mycolor4xx.setVisibility(View.GONE);mycolor_dirxx.setVisibility(View.VISIBLE);}
		  if(spinner_bg_typexx.getSelectedItemPosition()==2){mycolorxx.setVisibility(View.GONE);mycolor1xx.setVisibility(View.VISIBLE);mycolor2xx.setVisibility(View.VISIBLE);mycolor3xx.setVisibility(View.VISIBLE);mycolor4xx.setVisibility(View.GONE);mycolor_dirxx.setVisibility(View.VISIBLE);}
		  if(spinner_bg_typexx.getSelectedItemPosition()==3){mycolorxx.setVisibility(View.GONE);mycolor1xx.setVisibility(View.VISIBLE);mycolor2xx.setVisibility(View.VISIBLE);mycolor3xx.setVisibility(View.VISIBLE);mycolor4xx.setVisibility(View.VISIBLE);mycolor_dirxx.setVisibility(View.VISIBLE);}
		 }
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}});
		
		    btn_back_colorxx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(page_style.this ,((ColorDrawable)btn_back_colorxx.getBackground()).getColor(), new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {btn_back_colorxx.setBackgroundColor(color);}
			});
			colorPickerDialog.show();
		   }});
		    btn_back_color1xx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(page_style.this ,((ColorDrawable)btn_back_color1xx.getBackground()).getColor(), new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {btn_back_color1xx.setBackgroundColor(color);}
			});
			colorPickerDialog.show();
		   }});
		    btn_back_color2xx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(page_style.this ,((ColorDrawable)btn_back_color2xx.getBackground()).getColor(), new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {btn_back_color2xx.setBackgroundColor(color);}
			});
			colorPickerDialog.show();
		   }});
		    btn_back_color3xx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(page_style.this ,((ColorDrawable)btn_back_color3xx.getBackground()).getColor(), new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {btn_back_color3xx.setBackgroundColor(color);}
			});
			colorPickerDialog.show();
		   }});
		
		   btn_back_color4xx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(page_style.this ,((ColorDrawable)btn_back_color4xx.getBackground()).getColor(), new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {btn_back_color4xx.setBackgroundColor(color);}
			});
			colorPickerDialog.show();
		   }});    
		arraySpinner = new String[4];
		arraySpinner[0] = "\u0631\u0627\u0633\u062a \u0628\u0647 \u0686\u067e";
		arraySpinner[1] = "\u0686\u067e \u0628\u0647 \u0631\u0627\u0633\u062a";
		arraySpinner[2] = "\u0628\u0627\u0644\u0627 \u0628\u0647 \u067e\u0627\u064a\u064a\u0646";
		arraySpinner[3] = "\u067e\u0627\u064a\u064a\u0646 \u0628\u0647 \u0628\u0627\u0644\u0627";
		spinnerAdapter = new ArrayAdapter<String>(page_style.this,R.layout.spinner_layout,arraySpinner);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
        // The direction position for the second background is stored at index 17.
        spinner_color_dirxx.setAdapter(spinnerAdapter);
		/////////// عکس ها  /////////////////
		    err=false;
	// images.txt is created empty when missing. An empty file fails to parse and leaves
	// image_array at its earlier value, which is null on the first load.
	File curFile1 = new File( path+"myapp/assets/BarnamehSaz/images.txt");
	if (!curFile1.isFile())
	{
		try
		{
			curFile1.createNewFile();
			FileOutputStream fOut = new FileOutputStream(curFile1);
			fOut.write("".getBytes());
			fOut.close();
		}catch ( IOException e){e.printStackTrace();err=true;}
	}
	text = new StringBuilder();line = null;reader=null;
	try {
	br = new BufferedReader(new FileReader(curFile1));
	while ((line = br.readLine()) != null) {text.append(line);text.append('\n');}
	}catch ( IOException e){err=true;} 
	finally{if (br != null) {try {br.close();} catch ( IOException e) {e.printStackTrace();}}}
	// When images.txt cannot be read, the whole block that follows is skipped. That block holds
	// the image and font lists and the loading of stored values, so the widgets keep whatever they
	// showed before.
	if (!err){
	try { 
	image_array = new JSONArray(text.toString());}catch ( JSONException e){e.printStackTrace();}
// Position 0 is the "-" placeholder meaning no image. Spinner position k therefore maps to
// image_array entry k-1 in getView, save and the loader below.
List<String> l= new ArrayList<String>();
 l.add("-");
try
{
if(image_array!= null)for(int i=0; i<image_array.length();i++) {
// Reuses the same text reduction as the page list. The label added is the text after the first
// comma.
j=image_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
l.add(j.substring(j.indexOf(",")+1));
}
}catch(JSONException e){e.printStackTrace();}
// The adapter renders image thumbnails for these rows. It reads image_array directly, so the array
// and this list must stay in the same order.
CustomListAdapter adapter = new CustomListAdapter(getBaseContext(), l);
spinner_image.setAdapter(adapter);

////////////  فونت ها ///////////////
    File curFile2 = new File( path+"myapp/assets/BarnamehSaz/font_setting.txt");
	text = new StringBuilder();line = null;reader=null;
	try {
	br = new BufferedReader(new FileReader(curFile2));
	while ((line = br.readLine()) != null) {text.append(line);text.append('\n');}
	}catch ( IOException e){err=true;} 
	finally{if (br != null) {try {br.close();} catch ( IOException e) {e.printStackTrace();}}}
	
	try { 
	font_array = new JSONArray(text.toString());}catch ( JSONException e){e.printStackTrace();}
	if(font_array!= null){
	// One extra slot holds the placeholder at position 0, so font spinner position i maps to
	// font_array entry i-1.
	arraySpinner = new String[font_array.length()+1];
	arraySpinner[0] = "- \u0641\u0648\u0646\u062a \u06af\u0648\u0634\u06cc -";
	for(int i=1;i <= font_array.length();i++){
	try {
	String font_array_temp=font_array.get(i-1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
	arraySpinner[i]=font_array_temp.substring(font_array_temp.indexOf(",")+1);}catch(JSONException e){e.printStackTrace();}
	}}else{arraySpinner = new String[1];	arraySpinner[0] = "- \u0641\u0648\u0646\u062a \u06af\u0648\u0634\u06cc -";}
	spinnerAdapter = new ArrayAdapter<String>(page_style.this,R.layout.spinner_layout,arraySpinner);
    spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
    spinner_font.setAdapter(spinnerAdapter);
    /// seek bar
    seek_size.setMax(39);
    seek_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	txt_size.setText("\u0627\u0646\u062f\u0627\u0632\u0647 \u0645\u062a\u0646 : "+String.valueOf(progress+1));
	}
	});
	 btn_text_color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(page_style.this ,((ColorDrawable)btn_text_color.getBackground()).getColor(), new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {btn_text_color.setBackgroundColor(color);}
			});
			colorPickerDialog.show();
		   }});  
		   
	String load_temp = null;

	// Each stored string is trimmed and parsed to an int before being applied. If a getString
	// fails, load_temp keeps the value from the index before it.
	try {load_temp = config_array.getString(0);}catch( JSONException e ){e.printStackTrace();}
	spinner_bg_type.setSelection(Integer.parseInt(load_temp.trim()));
	try {load_temp = config_array.getString(1);}catch( JSONException e ){e.printStackTrace();}
	btn_back_color.setBackgroundColor(Integer.parseInt(load_temp.trim()));
	try {load_temp = config_array.getString(2);}catch( JSONException e ){e.printStackTrace();}
	btn_back_color1.setBackgroundColor(Integer.parseInt(load_temp.trim()));
	try {load_temp = config_array.getString(3);}catch( JSONException e ){e.printStackTrace();}
	btn_back_color2.setBackgroundColor(Integer.parseInt(load_temp.trim()));
	try {load_temp = config_array.getString(4);}catch( JSONException e ){e.printStackTrace();}
	btn_back_color3.setBackgroundColor(Integer.parseInt(load_temp.trim()));
	try {load_temp = config_array.getString(5);}catch( JSONException e ){e.printStackTrace();}
	btn_back_color4.setBackgroundColor(Integer.parseInt(load_temp.trim()));
	try {load_temp = config_array.getString(6);}catch( JSONException e ){e.printStackTrace();}
	spinner_color_dir.setSelection(Integer.parseInt(load_temp.trim()));
	try {load_temp = config_array.getString(7);}catch( JSONException e ){e.printStackTrace();}
	try {
     selected=0;
	// A stored image id of 0 means no image. Otherwise the entry whose id (the text before the
	// first comma) matches gets position k+1 because of the placeholder; with no match, selected
	// stays 0, which is "-".
	if(image_array!= null && Integer.parseInt(load_temp.trim())!=0 ){
	for(int k=0; k<image_array.length();k++) {
	String temp3=image_array.get(k).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", ""); 
	String temp4=temp3.substring(0,temp3.indexOf(",")); 
	if(String.valueOf(temp4.trim()).equals(load_temp.trim()))selected=k+1;
	 }
    spinner_image.setSelection(selected);}
	}catch(JSONException e){e.printStackTrace();}
	try {load_temp = config_array.getString(8);}catch( JSONException e ){e.printStackTrace();}
	// Moving to 5 first turns the next call into a real change for any stored value other than 5,
	// so the listener rewrites the size label.
	seek_size.setProgress(5);
	seek_size.setProgress(Integer.parseInt(load_temp.trim()));
	try {load_temp = config_array.getString(9);}catch( JSONException e ){e.printStackTrace();}
	btn_text_color.setBackgroundColor(Integer.parseInt(load_temp.trim()));
	try {load_temp = config_array.getString(10);}catch( JSONException e ){e.printStackTrace();}
	try {
	 selected=0;
	// The stored font id is matched against each entry's id, and a match gives position i, which
	// already allows for the placeholder. With no match, or font id 0, the placeholder is
	// selected.
	if(font_array != null)for(int i=1;i <= font_array.length();i++){
	String temp5=font_array.get(i-1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
	String temp6=temp5.substring(0,temp5.indexOf(","));
	if(String.valueOf(temp6.trim()).equals(load_temp.trim()))selected=i;
	}}catch( JSONException e ){e.printStackTrace();}
	
	spinner_font.setSelection(selected);
	try {load_temp = config_array.getString(11);}catch( JSONException e ){e.printStackTrace();}
	// Indices 11 to 17 fill the second background's type, five colors and direction, in the same
	// order save() writes them.
	spinner_bg_typexx.setSelection(Integer.parseInt(load_temp.trim()));
	try {load_temp = config_array.getString(12);}catch( JSONException e ){e.printStackTrace();}
	btn_back_colorxx.setBackgroundColor(Integer.parseInt(load_temp.trim()));
	try {load_temp = config_array.getString(13);}catch( JSONException e ){e.printStackTrace();}
	btn_back_color1xx.setBackgroundColor(Integer.parseInt(load_temp.trim()));
	try {load_temp = config_array.getString(14);}catch( JSONException e ){e.printStackTrace();}
	btn_back_color2xx.setBackgroundColor(Integer.parseInt(load_temp.trim()));
	try {load_temp = config_array.getString(15);}catch( JSONException e ){e.printStackTrace();}
	btn_back_color3xx.setBackgroundColor(Integer.parseInt(load_temp.trim()));
	try {load_temp = config_array.getString(16);}catch( JSONException e ){e.printStackTrace();}
	btn_back_color4xx.setBackgroundColor(Integer.parseInt(load_temp.trim()));
	try {load_temp = config_array.getString(17);}catch( JSONException e ){e.printStackTrace();}
	spinner_color_dirxx.setSelection(Integer.parseInt(load_temp.trim()));
	
	}
	
	
	}else{Toast.makeText(getApplicationContext(),"\u062e\u0637\u0627 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 ...", Toast.LENGTH_SHORT).show();finish();overridePendingTransition(R.anim.anim_in, R.anim.anim_out);}
   
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}});
	
	}else{Toast.makeText(getApplicationContext(),"\u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627  \u0635\u0641\u062d\u0627\u062a \u0631\u0627 \u062a\u0639\u0631\u06cc\u0641 \u06a9\u0646\u06cc\u062f ...", Toast.LENGTH_SHORT).show();finish();}
	}else{Toast.makeText(getApplicationContext(),"\u062e\u0637\u0627 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 ...", Toast.LENGTH_SHORT).show();finish();overridePendingTransition(R.anim.anim_in, R.anim.anim_out);}
}

 @Override
 public void onBackPressed(){super.onBackPressed();save(); finish();overridePendingTransition(R.anim.anim_in, R.anim.anim_out);}
  

  
   /**
    * Writes into a new array, so every index is set fresh on each save. The index order must match
    * the loader in onCreate and the defaults written for a new page.
    */
   public void save(){
          config_array=new JSONArray();
		try {	
		config_array.put(0,String.valueOf(spinner_bg_type.getSelectedItemPosition()));
		config_array.put(1,String.valueOf(((ColorDrawable)btn_back_color.getBackground()).getColor()));
		config_array.put(2,String.valueOf(((ColorDrawable)btn_back_color1.getBackground()).getColor()));
		config_array.put(3,String.valueOf(((ColorDrawable)btn_back_color2.getBackground()).getColor()));
		config_array.put(4,String.valueOf(((ColorDrawable)btn_back_color3.getBackground()).getColor()));
		config_array.put(5,String.valueOf(((ColorDrawable)btn_back_color4.getBackground()).getColor()));
		config_array.put(6,String.valueOf(spinner_color_dir.getSelectedItemPosition()));
		// Position 0 is stored as "0". Any other position looks up image_array entry position-1
		// and keeps only its id, so the reduced text "7,Sea" is stored as "7".
		if(spinner_image.getSelectedItemPosition()!=0){
		String temp_id=null;
		try {
temp_id=image_array.get(spinner_image.getSelectedItemPosition()-1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", ""); 
		}catch(JSONException e ){e.printStackTrace();}
		config_array.put(7,String.valueOf(temp_id.substring(0,temp_id.indexOf(",")).trim()));
		}else{config_array.put(7,String.valueOf(0));}
		// The raw progress is stored, one less than the size shown in the label.
		config_array.put(8,String.valueOf(seek_size.getProgress()));
		config_array.put(9,String.valueOf(((ColorDrawable)btn_text_color.getBackground()).getColor()));
		
		// Same id lookup as the image: position 0 stores "0", and any other position stores the id
		// of font_array entry position-1.
		if(spinner_font.getSelectedItemPosition()!=0){
		String temp_id=null;
		try {
temp_id=font_array.get(spinner_font.getSelectedItemPosition() - 1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
		}catch(JSONException e ){e.printStackTrace();}
		config_array.put(10,String.valueOf(temp_id.substring(0,temp_id.indexOf(",")).trim()));
		}else{config_array.put(10,String.valueOf(0));}
		
		config_array.put(11,String.valueOf(spinner_bg_typexx.getSelectedItemPosition()));
		config_array.put(12,String.valueOf(((ColorDrawable)btn_back_colorxx.getBackground()).getColor()));
		config_array.put(13,String.valueOf(((ColorDrawable)btn_back_color1xx.getBackground()).getColor()));
		config_array.put(14,String.valueOf(((ColorDrawable)btn_back_color2xx.getBackground()).getColor()));
		config_array.put(15,String.valueOf(((ColorDrawable)btn_back_color3xx.getBackground()).getColor()));
		config_array.put(16,String.valueOf(((ColorDrawable)btn_back_color4xx.getBackground()).getColor()));
		config_array.put(17,String.valueOf(spinner_color_dirxx.getSelectedItemPosition()));
		
		
		}catch(JSONException e ){e.printStackTrace();}
		// The target is the file of the page currently shown. createNewFile leaves an existing
		// file in place, and the stream then overwrites its contents with the array's JSON text.
		File file1 = new File(path+"myapp/assets/BarnamehSaz/page_style_"+page_id+".txt");
		try {
			file1.createNewFile();
			// try-with-resources closes the stream even when the write throws.
			try (FileOutputStream fOut = new FileOutputStream(file1)) {
				fOut.write(config_array.toString().getBytes());
			}
			
		} catch (IOException e) {
			// On any IO failure a message is shown, and the page's earlier file contents, if any,
			// stay as they were on disk.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "خطا : اطلاعات ذخیره نشد", Toast.LENGTH_SHORT).show();
		}
   }
    /**
     * Takes a View so it can serve as a click handler. It saves the current page, closes the
     * activity and plays the exit animation.
     */
    public void ok_b(View b){save(); finish();overridePendingTransition(R.anim.anim_in, R.anim.anim_out);}
	/**
	 * Saves first, then opens page_preview with the page id as the "position" extra and the title
	 * as the "title" extra, both as strings.
	 */
	public void onPreview(View b){
	    save(); 
	   	Intent intent = new Intent(this, page_preview.class);
		intent.putExtra("position", String.valueOf(page_id));
		intent.putExtra("title", String.valueOf(page_title));
		startActivity(intent);
	    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}
	
	
	 /**
	  * Adapter for the image spinner. Row 0 shows the not.png asset, and row k shows the picture
	  * file for image_array entry k-1. getView sets only the image; the names list is used for
	  * count, getItem and getItemId.
	  */
	 public class CustomListAdapter extends BaseAdapter  implements Filterable {
/**
 * The list built in onCreate: the "-" placeholder followed by one name per image entry.
 */
private  List<String> originalData = null;
private final Context context;
public CustomListAdapter(Context context, List<String> values) {
originalData = values;
this.context = context;
}
@Override
public View getView(int position, View convertView, ViewGroup parent) {
LayoutInflater inflater = (LayoutInflater) context.getSystemService(
Context.LAYOUT_INFLATER_SERVICE);
// A new row is inflated from items2 on every call; convertView is not reused.
View rowView = inflater.inflate(R.layout.items2, null, true);
ImageView img = null;
if(position!=0){
img = (ImageView)rowView.findViewById(R.id.img);
String photo = null;
try {
// Same text reduction as elsewhere. The id before the first comma names the picture file.
photo=image_array.get(position-1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
}catch( JSONException e ){e.printStackTrace();}
File photos_dir = new File( path+"myapp/assets/BarnamehSaz/files/images/");
photo=photo.substring(0,photo.indexOf(",")).trim();

// For an entry reduced to "7,Sea", the file read is
// path+"myapp/assets/BarnamehSaz/files/images/7.jpg". BitmapFactory.decodeFile returns null when
// the file cannot be decoded, which leaves the row without an image.
String imagePath=photos_dir.getAbsolutePath().toString()+"/"+photo+".jpg";
File imgFile = new File(imagePath);
Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
img.setImageBitmap(myBitmap);
}else{
img = (ImageView)rowView.findViewById(R.id.img);
try
{
// The placeholder picture comes from the app's assets, and the stream is closed once the drawable
// has been built from it.
InputStream ims = getAssets().open("not.png");
Drawable d=Drawable.createFromStream(ims, null);
ims.close();
img.setImageDrawable(d);
}
catch(IOException e){e.printStackTrace();} 
}


return rowView;
}
@Override
public int getCount() {
// One more than the number of image entries, because of the placeholder.
return originalData.size();
}

@Override
public Object getItem(int position) {
return originalData.get(position);
}

@Override
public long getItemId(int position) {
// Returns the first index holding an equal string, so duplicate names share an id. For a list of
// "-", "A", "A", position 2 gives 1.
return originalData.indexOf(getItem(position));
}
@Override
public Filter getFilter() {
	// Returns null, so no filter is offered for this adapter.
	return null;
}
}
	
}
