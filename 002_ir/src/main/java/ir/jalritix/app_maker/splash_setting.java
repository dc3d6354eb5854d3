/*
 * Lets the user edit the splash screen settings of a generated app and writes them back to disk.
 * onCreate reads a JSON array from myapp/assets/BarnamehSaz/splash_setting.txt under the saved
 * base path, then reads a second JSON list from images.txt to fill the image spinner, then loads
 * the nine config slots into the widgets. The background-type spinner switches which color rows or
 * the image row are visible. Five buttons open color pickers that keep the chosen color as their
 * own background, and a seek bar sets a duration. save() rebuilds the array from the widgets in
 * the same slot order, and the back key, ok_b and onPreview all call it.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class splash_setting extends ActionBarActivity {
	LinearLayout my_image,mycolor_dir,mycolor,mycolor1,mycolor2,mycolor3,mycolor4;
	Spinner spinner_bg_type,spinner_color_dir,spinner_image;
	String[] arraySpinner;
	ArrayAdapter<String> spinnerAdapter;
	TextView txt_seek;
	SeekBar seekBar1;
	/**
	 * Nine slots: index 0 is the background type, 1 to 5 are colors, 6 is the direction, 7 is an
	 * image id and 8 is the duration in seconds. onCreate reads them and save() writes them in
	 * this same order.
	 */
	JSONArray config_array;
	Button btn_back_color,btn_back_color1,btn_back_color2,btn_back_color3,btn_back_color4;
	 StringBuilder text;
	 BufferedReader reader,br;
	 String line,path;
	SharedPreferences settings;
	Boolean err,splash;
	/**
	 * image_array is the parsed images.txt list. Image spinner position p maps to entry p-1,
	 * because position 0 is the "-" entry.
	 */
	JSONArray image_array,txt_array;
	int selected;
	/**
	 * Duration in seconds, taken from slot 8. The seek bar works in half-second steps.
	 */
	double time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_setting_layout);
		settings = PreferenceManager.getDefaultSharedPreferences(splash_setting.this);
		// Base folder that all file paths are built on. It falls back to the external storage root
		// with a trailing slash, so the appended paths start without one.
		path=settings.getString("path", Environment.getExternalStorageDirectory().getPath() + "/");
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
		File file = new File(path + "myapp/assets/BarnamehSaz/splash_setting.txt");
		err = false;
	        text = new StringBuilder();
	        line = null;
	         reader=null;
			try {
					
					 br = new BufferedReader(new FileReader(file));
					
					 // Each line is read and rejoined with a newline, so the whole file becomes
					 // one string for JSONArray.
					 while ((line = br.readLine()) != null) {
				            text.append(line);
				            text.append('\n');
				        }
					
				}catch (IOException e) {
					err=true;
				}
				finally 
				{
					if (br != null) 
					{
						try {
							br.close();
						} catch (IOException e) 
						{
							e.printStackTrace();
						}
					}
				}
		
			// If the settings file cannot be read or does not parse, a toast is shown and the
			// activity closes; nothing below runs.
			if(!err)
			{
		config_array=null;
	
		  try {
				config_array = new JSONArray(text.toString());
			} catch (JSONException e1) {
				 Log.e("JSON Parser", "Error parsing data " + e1.toString());
				 err=true;
			}
			}
			if(!err)
			{
		  // Positions 0 to 3 mean one to four colors and 4 means an image. The listener below and
		  // slot 0 of the config both depend on this order.
		  arraySpinner =new String[] {       	
			        "تک رنگ", "دو رنگ", "سه رنگ","چهار رنگ","عکس"
			};
			
			 spinnerAdapter = new ArrayAdapter<String>(splash_setting.this, R.layout.spinner_layout, arraySpinner);
			 spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
			spinner_bg_type.setAdapter(spinnerAdapter);
			spinner_bg_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 uses the single mycolor row with no direction. Positions 1 to 3
					// show mycolor1 through mycolor2, mycolor3 or mycolor4, plus the direction
					// row. Position 4 shows only the image row.
					if(spinner_bg_type.getSelectedItemPosition()==0)
					{
						my_image.setVisibility(View.GONE);
						mycolor.setVisibility(View.VISIBLE);
						mycolor1.setVisibility(View.GONE);
						mycolor2.setVisibility(View.GONE);
						mycolor3.setVisibility(View.GONE);
						mycolor4.setVisibility(View.GONE);
						mycolor_dir.setVisibility(View.GONE);
						
					}
					
					
					if(spinner_bg_type.getSelectedItemPosition()==1)
					{
						my_image.setVisibility(View.GONE);
						mycolor.setVisibility(View.GONE);
						mycolor1.setVisibility(View.VISIBLE);
						mycolor2.setVisibility(View.VISIBLE);
						mycolor3.setVisibility(View.GONE);
						mycolor4.setVisibility(View.GONE);
					
						mycolor_dir.setVisibility(View.VISIBLE);
						
					}
					
					if(spinner_bg_type.getSelectedItemPosition()==2)
					{
						my_image.setVisibility(View.GONE);
						mycolor.setVisibility(View.GONE);
						mycolor1.setVisibility(View.VISIBLE);
						mycolor2.setVisibility(View.VISIBLE);
						mycolor3.setVisibility(View.VISIBLE);
						mycolor4.setVisibility(View.GONE);
					
						mycolor_dir.setVisibility(View.VISIBLE);
					}
					
					if(spinner_bg_type.getSelectedItemPosition()==3)
					{
						my_image.setVisibility(View.GONE);
						mycolor.setVisibility(View.GONE);
						mycolor1.setVisibility(View.VISIBLE);
						mycolor2.setVisibility(View.VISIBLE);
						mycolor3.setVisibility(View.VISIBLE);
						mycolor4.setVisibility(View.VISIBLE);
					
						mycolor_dir.setVisibility(View.VISIBLE);
					}
					
					if(spinner_bg_type.getSelectedItemPosition()==4)
					{
						my_image.setVisibility(View.VISIBLE);
						mycolor.setVisibility(View.GONE);
						mycolor1.setVisibility(View.GONE);
						mycolor2.setVisibility(View.GONE);
						mycolor3.setVisibility(View.GONE);
						mycolor4.setVisibility(View.GONE);
					
						mycolor_dir.setVisibility(View.GONE);
					}
					
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			
			
			// Each picker opens on the button's current color and writes the choice back as the
			// button's background, which is where save() later reads it. The ColorDrawable cast
			// relies on that background having been set with setBackgroundColor in onCreate.
			btn_back_color.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(splash_setting.this,
		                    ((ColorDrawable) btn_back_color.getBackground()).getColor(),
		                    new ColorPickerDialog.OnColorSelectedListener() {

		                        @Override
		                        public void onColorSelected(int color) {
		                        	btn_back_color.setBackgroundColor(color);
		                        }
		                    });
		            colorPickerDialog.show();
					
				}
			});
			
			btn_back_color1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(splash_setting.this,
		                    ((ColorDrawable) btn_back_color1.getBackground()).getColor(),
		                    new ColorPickerDialog.OnColorSelectedListener() {

		                        @Override
		                        public void onColorSelected(int color) {
		                        	btn_back_color1.setBackgroundColor(color);
		                        }
		                    });
		            colorPickerDialog.show();
					
				}
			});
			
			btn_back_color2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(splash_setting.this,
		                    ((ColorDrawable) btn_back_color2.getBackground()).getColor(),
		                    new ColorPickerDialog.OnColorSelectedListener() {

		                        @Override
		                        public void onColorSelected(int color) {
		                        	btn_back_color2.setBackgroundColor(color);
		                        }
		                    });
		            colorPickerDialog.show();
					
				}
			});
			
			btn_back_color3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(splash_setting.this,
		                    ((ColorDrawable) btn_back_color3.getBackground()).getColor(),
		                    new ColorPickerDialog.OnColorSelectedListener() {

		                        @Override
		                        public void onColorSelected(int color) {
		                        	btn_back_color3.setBackgroundColor(color);
		                        }
		                    });
		            colorPickerDialog.show();
					
				}
			});
			
			btn_back_color4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(splash_setting.this,
		                    ((ColorDrawable) btn_back_color4.getBackground()).getColor(),
		                    new ColorPickerDialog.OnColorSelectedListener() {

		                        @Override
		                        public void onColorSelected(int color) {
		                        	btn_back_color4.setBackgroundColor(color);
		                        }
		                    });
		            colorPickerDialog.show();
					
				}
			});
			
			
			
			// Direction positions 0 to 3 are saved as slot 6 and restored by position, so this
			// order must stay fixed.
			arraySpinner =new String[] {       	
			        "راست به چپ", "چپ به راست", "بالا به پایین","پایین به بالا"
			};
			
			 spinnerAdapter = new ArrayAdapter<String>(splash_setting.this, R.layout.spinner_layout, arraySpinner);
			 spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
			spinner_color_dir.setAdapter(spinnerAdapter);
			
			
			// images.txt is read the same way as the settings file. If reading fails, the screen
			// closes with a toast in the else branch further down.
			err = false;
			 file = new File(path + "myapp/assets/BarnamehSaz/images.txt");
			 
			  text = new StringBuilder();
		       line = null;
		        reader=null;
				try {
						
						 br = new BufferedReader(new FileReader(file));
						
						 while ((line = br.readLine()) != null) {
					            text.append(line);
					            text.append('\n');
					        }
						
					}catch (IOException e) {
						err=true;
					}
					finally 
					{
						if (br != null) 
						{
							try {
								br.close();
							} catch (IOException e) 
							{
								e.printStackTrace();
							}
						}
					}
			
			if(!err)
			{
			
			  try {
				  // A parse failure leaves image_array null, so the spinner then holds only the
				  // "-" entry.
				  image_array=new JSONArray(text.toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			  
			  List<String> str=new ArrayList<String>();
			  // Position 0 stands for no image and is saved as 0 in slot 7.
			  str.add("-");

			  try {
					
					if(image_array!=null){

						for(int i=0; i<image_array.length(); i++){
							// strip the object syntax so the image id comes before the first comma
							String item_value=image_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
							// Only the part after the first comma is kept as the row label. If
							// there is no comma, indexOf gives -1 and the whole string is kept.
							item_value=item_value.substring(item_value.indexOf(",")+1);
							
							str.add(item_value);
							
						}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			
				// The adapter draws images, not these labels. str only sets the row count and what
				// getItem returns.
				CustomListAdapter MD = new CustomListAdapter(
						getBaseContext(), str);
			 
			      spinner_image.setAdapter(MD);
			
			String load_temp=null;
			
		
			try {
				// Each slot is stored as a string and trimmed before it is parsed, in the same
				// order save() writes it.
				load_temp=config_array.getString(0);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			spinner_bg_type.setSelection(Integer.parseInt(load_temp.trim()));
			
			try {
				load_temp=config_array.getString(1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Colors are stored as decimal color ints, so opaque colors (alpha 0xFF) are negative
			// numbers. Integer.parseInt accepts the sign.
			btn_back_color.setBackgroundColor(Integer.parseInt(load_temp.trim()));
			
			try {
				load_temp=config_array.getString(2);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			btn_back_color1.setBackgroundColor(Integer.parseInt(load_temp.trim()));
			
			try {
				load_temp=config_array.getString(3);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			btn_back_color2.setBackgroundColor(Integer.parseInt(load_temp.trim()));
			
			try {
				load_temp=config_array.getString(4);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			btn_back_color3.setBackgroundColor(Integer.parseInt(load_temp.trim()));
			
			try {
				load_temp=config_array.getString(5);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			btn_back_color4.setBackgroundColor(Integer.parseInt(load_temp.trim()));
			
			try {
				load_temp=config_array.getString(6);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			spinner_color_dir.setSelection(Integer.parseInt(load_temp.trim()));
			
			try {
				load_temp=config_array.getString(7);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			 // Slot 7 holds an image id, and 0 means none, which leaves the spinner at "-".
			 // Otherwise every entry is scanned, and the last one whose id equals the saved id
			 // sets selected to i + 1 to allow for the "-" row. For example, a match at index 2
			 // selects position 3. No match leaves position 0.
			 try {
				 selected=0;
				 if(image_array!=null){
					 
					 if(Integer.parseInt(load_temp.trim())!=0)
					 {
						for(int i=0; i<image_array.length(); i++){
							String item_value=image_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
							
							String item_code=item_value.substring(0, item_value.indexOf(",")).trim();
							
							if(String.valueOf(item_code).equals(load_temp.trim()))
								
							{
								selected=i+1;
							}
								
							
						}
						spinner_image.setSelection(selected);
					 }
					 
					 
				 }
		
			
			try {
				load_temp=config_array.getString(8);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			time=0;
			// save() writes slot 8 as a number of seconds, for example 3.5.
			time=Double.parseDouble(load_temp);
			
			
			
			 seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
			 txt_seek=(TextView)findViewById(R.id.txt_seek);

			// A maximum of 20 half-second steps gives a range of 0 to 10 seconds. A time of 3.5
			// becomes progress 7, while 3.3 truncates to 6, which shows as 3.0 seconds.
			seekBar1.setMax(20);

			seekBar1.setProgress((int) (time * 2));
			seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				
				}
			
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				
				}
			
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			
					txt_seek.setText(String.valueOf(progress*0.5)+" ثانیه");
			
				}
			});
			
			
			// This label is set by hand because the listener was attached after setProgress and so
			// never saw the initial value.
			txt_seek.setText(String.valueOf(seekBar1.getProgress()*0.5)+" ثانیه");
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			}else
			{
				Toast.makeText(getApplicationContext(),
						"خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
				finish();	
				overridePendingTransition(R.anim.anim_in, R.anim.anim_out);	
			}
			
		}else
		{
			Toast.makeText(getApplicationContext(),
					"خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
			finish();	
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);	
		}
		
	}
	@Override
	public void onBackPressed() {
	// The back key saves before closing, the same as ok_b.
	save();
	finish();
	
	overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}
	public void save()
	{
		// A fresh array is built here, so the file holds only what the widgets show now, in the
		// order onCreate reads it.
		config_array=new JSONArray();
		
		try 
		{
			config_array.put(0, String.valueOf(spinner_bg_type.getSelectedItemPosition()));
			config_array.put(1, String.valueOf(((ColorDrawable) btn_back_color.getBackground()).getColor()));
			config_array.put(2, String.valueOf(((ColorDrawable) btn_back_color1.getBackground()).getColor()));
			config_array.put(3, String.valueOf(((ColorDrawable) btn_back_color2.getBackground()).getColor()));
			config_array.put(4, String.valueOf(((ColorDrawable) btn_back_color3.getBackground()).getColor()));
			config_array.put(5, String.valueOf(((ColorDrawable) btn_back_color4.getBackground()).getColor()));
			config_array.put(6,String.valueOf(spinner_color_dir.getSelectedItemPosition()));
			
			// Position p maps back to image_array entry p-1, and that entry's id (the text before
			// the first comma) is stored. Position 0 stores 0.
			if(spinner_image.getSelectedItemPosition()!=0)
			{
				String temp_id=null;
				try {
					temp_id=image_array.get(spinner_image.getSelectedItemPosition()-1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				config_array.put(7, String.valueOf(temp_id.substring(0, temp_id.indexOf(",")).trim()));
			}else
			{
			config_array.put(7, String.valueOf(0));
			}
			// Progress 7 is saved as 3.5. Unlike the other slots, this one is stored as a JSON
			// number, not a string.
			config_array.put(8,seekBar1.getProgress()*0.5);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		File file = new File(path + "myapp/assets/BarnamehSaz/splash_setting.txt");	
		try {
			// createNewFile returns false if the file already exists, and FileOutputStream
			// truncates it either way. If the folder is missing, nothing is written and a toast
			// says so.
			file.createNewFile();
			// A write failure lands in the catch below, which shows the not-saved toast, and the
			// activity still finishes in the callers.
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(config_array.toString().getBytes());
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			Toast.makeText(getApplicationContext(), "خطا : اطلاعات ذخیره نشد", Toast.LENGTH_SHORT).show();
		}
}
	/**
	 * Takes a View so it can serve as a click handler. It saves and then closes with the shared
	 * transition.
	 */
	public void ok_b(View v)
	{
		save();
		finish();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}
	/**
	 * Writes the file first, so the current choices are on disk before splash_preview starts. This
	 * screen stays open underneath.
	 */
	public void onPreview(View v)
	{
		save();
		
		Intent intent = new Intent(splash_setting.this, splash_preview.class);		
	    startActivity(intent);	
	    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}
	
	/**
	 * Spinner adapter that draws each row as an image. The "-" row shows not.png from assets, and
	 * row p shows files/images/<id>.jpg for image_array entry p-1. It reads image_array and path
	 * from the enclosing activity, not from its own list.
	 */
	public class CustomListAdapter extends BaseAdapter implements Filterable {
		private final Context context;
	

		/**
		 * The caller's list is kept as given, and its size sets the row count.
		 */
		private List<String> originalData = null;
	

		public CustomListAdapter(Context context, List<String> values) {
			this.context = context;
			this.originalData = values;
		}

		 @Override
		    public View getView(final int position, View view, ViewGroup parent) {
		        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        // A new row is inflated on every call, and the recycled view is not reused.
		        View rowView = layoutInflater.inflate(R.layout.items2, null, true);
		        
		        if(position!=0){
					ImageView img=(ImageView)rowView.findViewById(R.id.img);
					
					String temp=null;
					try {
						temp=image_array.get(position-1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					File	imagesDir = new File(path+"myapp/assets/BarnamehSaz/files/images/");  
					 
					String	imagePath =imagesDir.getAbsolutePath().toString() +"/"+ temp.substring(0,temp.indexOf(",")).trim()+".jpg";
					
					 File imgFile = new  File(imagePath);
					 // decodeFile returns null when the file is missing or cannot be decoded,
					 // which leaves the ImageView empty.
					 Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

					 img.setImageBitmap(myBitmap);
				}else
				{
					ImageView img=(ImageView)rowView.findViewById(R.id.img);
					// placeholder image for the "-" entry, loaded from assets
					try {
						InputStream ims = getAssets().open("not.png");
						Drawable draw = Drawable.createFromStream(ims, null);
						ims.close();
						img.setImageDrawable(draw);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}   
		        
		        return rowView;
		        
		    }

		@Override
		public int getCount() {
			return originalData.size();
		}

		@Override
		public Object getItem(int position) {
			return originalData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// indexOf returns the first equal entry, so two rows with the same label share an id.
			return originalData.indexOf(getItem(position));
		}

		@Override
		public Filter getFilter() {
			// No filtering is offered, so callers get null.
			return null;
		}
	}
}
