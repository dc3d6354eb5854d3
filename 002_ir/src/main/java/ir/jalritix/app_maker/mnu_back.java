/*
 * Lets the user edit the background of one menu, stored as an eight-element JSON string array in
 * menu_config_<id>.txt under the app's BarnamehSaz assets folder. onCreate builds a default file
 * if none exists, parses it, fills the background-type and direction spinners, five colour buttons
 * and an image spinner, then restores each widget from the array. The image spinner's entries come
 * from images.txt, whose entries are cut into an id and a label by the same string slicing in
 * three places. save() rebuilds the array from the widgets and overwrites the file; back, OK and
 * preview all call it first, while the top and bottom edit buttons open their screens without
 * saving.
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
import android.widget.Spinner;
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

/**
 * Activity whose widgets hold the whole editing state between load and save: colours live only as
 * the buttons' ColorDrawable backgrounds, and choices live only as spinner positions.
 */
public class mnu_back extends ActionBarActivity {
	Spinner spinner_bg_type,spinner_color_dir,spinner_image;
	/**
	 * config_array slots: 0 background type position (0-4), 1-5 colours as decimal ARGB ints in
	 * strings, 6 direction position, 7 the chosen image id or "0" for none. image_array holds the
	 * entries of images.txt and stays null if that file does not parse.
	 */
	JSONArray config_array,image_array;
	LinearLayout my_image,mycolor,mycolor1,mycolor2,mycolor3,mycolor4,mycolor_dir;
	String[] arraySpinner;
	ArrayAdapter<String> spinnerAdapter;
	BufferedReader br;
	Button btn_back_color1,btn_back_color2,btn_back_color3,btn_back_color4,btn_back_color;
	/**
	 * path ends with a slash and is the prefix of every file this screen reads or writes; menu_id
	 * picks which menu_config file is used and is passed on to the other editors.
	 */
	String menu_id,path;
	StringBuilder text;
	String line;
	/**
	 * Set by any create, read or parse failure; each stage checks it before going on.
	 */
	Boolean err;
	BufferedReader reader;
	/**
	 * Position to restore in spinner_image, offset by one because position 0 is the "-" entry.
	 */
	int selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mnu_back_layout);		
		
		// settings must be set before path and menu_id are read from it just below.
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		spinner_bg_type = (Spinner) findViewById(R.id.s_bg_type);
		btn_back_color =(Button)findViewById(R.id.btn_color1);
		btn_back_color1 =(Button)findViewById(R.id.btn_color11);
		btn_back_color2 =(Button)findViewById(R.id.btn_color22);
		btn_back_color3 =(Button)findViewById(R.id.btn_color33);
		btn_back_color4 =(Button)findViewById(R.id.btn_color44);
		spinner_color_dir = (Spinner) findViewById(R.id.s_color_dir);
		spinner_image = (Spinner) findViewById(R.id.s_image);
		my_image=(LinearLayout)findViewById(R.id.my_image);
		mycolor=(LinearLayout)findViewById(R.id.mycolor);
		mycolor1=(LinearLayout)findViewById(R.id.mycolor1);
		mycolor2=(LinearLayout)findViewById(R.id.mycolor2);
		mycolor3=(LinearLayout)findViewById(R.id.mycolor3);
		mycolor4=(LinearLayout)findViewById(R.id.mycolor4);
		mycolor_dir=(LinearLayout)findViewById(R.id.mycolor_dir);
		err=false;

	      // Falls back to the external storage root when no "path" preference exists.
	      path=settings.getString("path", Environment.getExternalStorageDirectory().getPath()+"/");
	      
			//menu id
	      menu_id =String.valueOf( settings.getInt("menu", 0));
	      // menu_config must exist
			File f=new File(path+"myapp/assets/BarnamehSaz/menu_config_"+menu_id+".txt");

			
			// A missing config file is created with defaults so the parse below always has a full
			// eight-slot array to read.
			if (!f.isFile()) { try {
				f.createNewFile();
				FileOutputStream fos = new FileOutputStream(f);
				// Defaults: type 0, one first-colour value, opaque black (-16777216) for the other
				// four colours, direction 0 and image "0" (none).
				fos.write("[\"0\",\"-262916\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"0\",\"0\"]".getBytes());
				fos.close();
			} catch (IOException e1) {
				e1.printStackTrace();err=true;
			}}
			
			//load data
			text = new StringBuilder();
		    line = null;
		
		    reader = null;

		    // Reads the whole file line by line into text, keeping line breaks; JSONArray parsing
		    // ignores them.
		    try {

		    	br = new BufferedReader(new FileReader(f));
		        while ((line = br.readLine()) != null) {
		     	  text.append(line);
		     	  text.append('\n');
		            
		        }
		    } catch (IOException e) {err=true;
		      
		    } finally { if (br != null) {try { br.close(); } 
		    catch (IOException e) {e.printStackTrace(); }}}
		    
		    // Any IOException from creating or reading the config file, or a file that does not
		    // parse, lands in the else branch, which shows a toast and closes the screen.
		    if(err==false){

		    try {

				config_array = new JSONArray(text.toString());
			} catch (JSONException e) { 
				e.printStackTrace();err=true;}
		    }
		    if(err==false){
		    
	// Spinner positions here are the values saved in slot 0, so the order of these five labels
	// must match the visibility branches below and any code that reads the config.
	arraySpinner=new String[5];
	arraySpinner[0]="تک رنگ";
	arraySpinner[1]="دو رنگ";
	arraySpinner[2]="سه رنگ";
	arraySpinner[3]="چهار رنگ";
	arraySpinner[4]="عکس";
    spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout,arraySpinner);
    spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
		    spinner_bg_type.setAdapter(spinnerAdapter);
		    // Shows only the rows the chosen type needs: position 0 shows the single colour row;
		    // positions 1-3 show two, three or four gradient colour rows plus the direction row;
		    // position 4 shows only the image row.
		    spinner_bg_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		        @Override
		        public void onItemSelected(AdapterView<?> parent, View view,
		                int position, long id) {

		        	if(spinner_bg_type.getSelectedItemPosition()==0){
		        		my_image.setVisibility(View.GONE);
		            	mycolor.setVisibility(View.VISIBLE);
		        		mycolor1.setVisibility(View.GONE);
		        		mycolor2.setVisibility(View.GONE);
		        		mycolor3.setVisibility(View.GONE);
		        		mycolor4.setVisibility(View.GONE);
		        		mycolor_dir.setVisibility(View.GONE);
		            	}
		        	if(spinner_bg_type.getSelectedItemPosition()==1){
		        		my_image.setVisibility(View.GONE);
		            	mycolor.setVisibility(View.GONE);
		        		mycolor1.setVisibility(View.VISIBLE);
		        		mycolor2.setVisibility(View.VISIBLE);
		        		mycolor3.setVisibility(View.GONE);
		        		mycolor4.setVisibility(View.GONE);
		        		mycolor_dir.setVisibility(View.VISIBLE);
		            	}
		        	if(spinner_bg_type.getSelectedItemPosition()==2){
		        		my_image.setVisibility(View.GONE);
		            	mycolor.setVisibility(View.GONE);
		        		mycolor1.setVisibility(View.VISIBLE);
		        		mycolor2.setVisibility(View.VISIBLE);
		        		mycolor3.setVisibility(View.VISIBLE);
		        		mycolor4.setVisibility(View.GONE);
		        		mycolor_dir.setVisibility(View.VISIBLE);
		            	}
		        	if(spinner_bg_type.getSelectedItemPosition()==3){
		        		my_image.setVisibility(View.GONE);
		            	mycolor.setVisibility(View.GONE);
		        		mycolor1.setVisibility(View.VISIBLE);
		        		mycolor2.setVisibility(View.VISIBLE);
		        		mycolor3.setVisibility(View.VISIBLE);
		        		mycolor4.setVisibility(View.VISIBLE);
		        		mycolor_dir.setVisibility(View.VISIBLE);
		            	}
		        	if(spinner_bg_type.getSelectedItemPosition()==4){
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
		   
		  
	// Each colour button opens a picker seeded with its current background and writes the picked
	// colour back as its background; save() later reads it from there.
	btn_back_color.setOnClickListener(new View.OnClickListener() {

			   @Override
			   public void onClick(View v) {
			       final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(mnu_back.this,((  ColorDrawable ) btn_back_color.getBackground()).getColor(),new ColorPickerDialog.OnColorSelectedListener() {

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
			   public void onClick(View v) {
			       final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(mnu_back.this,((  ColorDrawable ) btn_back_color1.getBackground()).getColor(),new ColorPickerDialog.OnColorSelectedListener() {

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
			   public void onClick(View v) {
			       final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(mnu_back.this,((  ColorDrawable ) btn_back_color2.getBackground()).getColor(),new ColorPickerDialog.OnColorSelectedListener() {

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
			   public void onClick(View v) {
			       final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(mnu_back.this,((  ColorDrawable ) btn_back_color3.getBackground()).getColor(),new ColorPickerDialog.OnColorSelectedListener() {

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
			   public void onClick(View v) {
			       final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(mnu_back.this,((  ColorDrawable ) btn_back_color4.getBackground()).getColor(),new ColorPickerDialog.OnColorSelectedListener() {

			           @Override
			           public void onColorSelected(int color) {
			               btn_back_color4.setBackgroundColor(color);

			           }
			       });
			       colorPickerDialog.show();
			   }
			});

	// Direction positions 0-3 are what slot 6 stores, so this order must stay fixed.
	arraySpinner=new String[4];
	arraySpinner[0]="راست به چپ";
	arraySpinner[1]="چپ به راست";
	arraySpinner[2]="بالا به پایین";
	arraySpinner[3]="پایین به بالا";
    spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout,arraySpinner);
    spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
		    spinner_color_dir.setAdapter(spinnerAdapter);
		    
		    
		    //files config
				err=false;
				// The image list is handled like the config file: created empty if missing, then
				// read fully into text.
				f=new File(path+"myapp/assets/BarnamehSaz/images.txt");

				
				if (!f.isFile()) { try {
					f.createNewFile();
					FileOutputStream fos = new FileOutputStream(f);
					fos.write("".getBytes());
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();err=true;
				}}
		 
				text = new StringBuilder();
			    line = null;
					  reader = null;

			    try {

			      	br = new BufferedReader(new FileReader(f));
			        while ((line = br.readLine()) != null) {
			     	  text.append(line);text.append('\n');
			            
			        }
			    } catch (IOException e) {err=true;
			      
			    } finally { if (br != null) {try { br.close(); } 
			    catch (IOException e) {e.printStackTrace(); }}}


				    if(err==false){

						try {
							// If images.txt does not parse, the exception is only logged,
							// image_array is left as it was, and the spinner gets just the
							// placeholder entry.
							image_array = new JSONArray(text.toString());
						} catch (JSONException e) { 
							e.printStackTrace();}
						// Index 0 is the "no image" entry, so image i of image_array sits at
						// spinner position i+1 here and in the adapter.
						List<String> vars = new ArrayList<String>();					
						vars.add("-");
				        try {
				        	if(image_array!=null){
				        		for(int i=0;i<image_array.length();i++){
				    	        // Strips braces, drops the first six characters, removes " item1="
				    	        // and keeps the text after the first comma as the label; for text
				    	        // {key_a=12, item1=cat} this gives "12,cat" and the label "cat",
				    	        // while the part before the comma is the image id.
				    	        String temp= image_array.get(i).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
				    	        vars.add(temp.substring(temp.indexOf(",") + 1));
				        		}
				        	}
				        		} catch (JSONException e) {
				    			e.printStackTrace();}
				        // The adapter reads image_array directly to draw thumbnails, so it needs
				        // vars to line up with image_array plus the leading placeholder.
				        CustomListAdapter adapter2 = new CustomListAdapter(getBaseContext(),vars);                	
					    spinner_image.setAdapter(adapter2);

					    //set

					    String load_temp =null;
					    // Restoring begins only after both spinners have adapters, so setSelection
					    // positions are valid; the values are stored as strings and parsed with
					    // trim.
					    try {
							load_temp =config_array.getString(0);
						} catch (JSONException e) {														
							e.printStackTrace();
						}
					    spinner_bg_type.setSelection(Integer.parseInt(load_temp.trim()));

					    try {
							load_temp =config_array.getString(1);
						} catch (JSONException e) {														
							e.printStackTrace();
						}
					    // Colours are set with setBackgroundColor, which also makes each button
					    // background a ColorDrawable for the casts in the pickers and save().
					    btn_back_color.setBackgroundColor((Integer.parseInt(load_temp.trim())));
					    
					    try {
							load_temp =config_array.getString(2);
						} catch (JSONException e) {														
							e.printStackTrace();
						}
					    btn_back_color1.setBackgroundColor((Integer.parseInt(load_temp.trim())));
					    
					    
					    try {
							load_temp =config_array.getString(3);
						} catch (JSONException e) {														
							e.printStackTrace();
						}
					    btn_back_color2.setBackgroundColor((Integer.parseInt(load_temp.trim())));
					    
					    
					    try {
							load_temp =config_array.getString(4);
						} catch (JSONException e) {														
							e.printStackTrace();
						}
					    btn_back_color3.setBackgroundColor((Integer.parseInt(load_temp.trim())));

					    try {
							load_temp =config_array.getString(5);
						} catch (JSONException e) {														
							e.printStackTrace();
						}
					    btn_back_color4.setBackgroundColor((Integer.parseInt(load_temp.trim())));
					    
					    try {
							load_temp =config_array.getString(6);
						} catch (JSONException e) {														
							e.printStackTrace();
						}
					    // The slot 7 read below fills load_temp with the stored image id for the
					    // lookup that follows.
					    spinner_color_dir.setSelection(Integer.parseInt(load_temp.trim()));
					    try {
							load_temp =config_array.getString(7);
						} catch (JSONException e) {														
							e.printStackTrace();
						}
					    
					    try {
					    	selected=0;
					    	if(image_array!=null){
					    		// An id of 0 means no image, so the spinner stays on the
					    		// placeholder; otherwise each entry's id (text before the first
					    		// comma) is compared with the stored one, and the last match wins.
					    		// Example: stored "12" matching entry 2 gives selection 3. No
					    		// match leaves selection 0.
					    		if(Integer.parseInt(load_temp.trim())!=0){
					    			for(int i=0;i<image_array.length();i++){
							                  		
							        	String temp= image_array.get(i).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
							                  		
							                  	 if( String.valueOf(temp.substring(0, temp.indexOf(",")).trim()).equals(load_temp.trim())){
							                  		 selected=i+1;
							                  		 }}
							                  		spinner_image.setSelection(selected);
							                  		
							                  	
					    			}}
							} catch (JSONException e) {														
								e.printStackTrace();
							}

				    }else{
				    	 // Reached when images.txt cannot be created or read; the screen closes
				    	 // without saving.
				    	 Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...",Toast.LENGTH_SHORT).show();
			                  						finish();
			                  						overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
							}
		    }else{
		    	 Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...",Toast.LENGTH_SHORT).show();
	                  						finish();
	                  						overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
					}
	}

	@Override
	public void onBackPressed() {
		// Saves before the default back handling so leaving the screen always writes the current
		// widget state.
		save();
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
	}
	/**
	 * Handler for the OK button: writes the config, then closes with the same transition as back.
	 */
	public void ok_b (View v){save();finish();overridePendingTransition(R.anim.anim_in,R.anim.anim_out);}
	/**
	 * Builds a fresh array from the widgets instead of editing the loaded one, so every slot
	 * reflects what is on screen; the file is then overwritten whole.
	 */
	public void save(){File f=new File(path+"myapp/assets/BarnamehSaz/menu_config_"+menu_id+".txt");
	  config_array =new JSONArray();
	  try {
		config_array.put(0, String.valueOf(spinner_bg_type.getSelectedItemPosition()));
		config_array.put(1, String.valueOf(((  ColorDrawable ) btn_back_color.getBackground()).getColor()));
		config_array.put(2, String.valueOf(((  ColorDrawable ) btn_back_color1.getBackground()).getColor()));
		config_array.put(3, String.valueOf(((  ColorDrawable ) btn_back_color2.getBackground()).getColor()));
		config_array.put(4, String.valueOf(((  ColorDrawable ) btn_back_color3.getBackground()).getColor()));
		config_array.put(5, String.valueOf(((  ColorDrawable ) btn_back_color4.getBackground()).getColor()));
		config_array.put(6, String.valueOf(spinner_color_dir.getSelectedItemPosition()));
	
      // For a real image, the id is taken from image_array at spinner position minus one, using
      // the same slicing as the load step; the placeholder stores "0".
      if(spinner_image.getSelectedItemPosition()!=0){
    	  String temp_id=null;
      try {
        temp_id= image_array.get(spinner_image.getSelectedItemPosition()-1).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
	} catch (JSONException e) {
		e.printStackTrace();}
	config_array.put(7,String.valueOf( temp_id.substring(0, temp_id.indexOf(",")).trim()));}else{config_array.put(7,String.valueOf(0));}
	} catch (JSONException e1) {
		e1.printStackTrace();
	}	         try {
	  	            // createNewFile only matters when the file is missing; the stream then
	  	            // truncates and rewrites it, and the try-with-resources closes it.
	  	            f.createNewFile();
	  	            try (FileOutputStream fos = new FileOutputStream(f)) {
	  	            	fos.write(config_array.toString().getBytes());
	  	            }


	  			} catch (IOException e) {
	  				e.printStackTrace();
	  			}}
	/**
	 * Default shared preferences, set in onCreate; source of "path" and "menu".
	 */
	SharedPreferences settings;
		/**
		 * Saves first so the preview screen, which gets only the menu id, sees the current choices
		 * on disk.
		 */
		public void onPreview (View v){ save();
			Intent intent = new Intent(mnu_back.this,mnu_preview.class);
			intent.putExtra("menu_id", String.valueOf(menu_id));
			startActivity(intent); 
			overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
			}
		/**
		 * Spinner adapter that shows a thumbnail per entry instead of text; row i above 0 draws
		 * the image of image_array entry i-1.
		 */
		public class CustomListAdapter extends BaseAdapter implements Filterable {
		    private List<String> originalData = null;
		        
		        
			private final  Context context;			

			public CustomListAdapter(Context context,List<String> values) {
				this.context = context;
				this.originalData = values;
				
			}			

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View rowView= null;
				 // A new row is inflated on every call and convertView is not reused.
				 rowView= inflater.inflate(R.layout.items2, null, true);
				 // Builds files/images/<id>.jpg from the entry's id, the text before the first
				 // comma; if decoding fails the bitmap is null and the row shows no image.
				 if(position!=0){
					  ImageView img = (ImageView) rowView.findViewById(R.id.img);
						String temp=null;
						try {
							
							temp = image_array.get(position-1).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
				
						} catch (JSONException e) {
							e.printStackTrace();
						}
						File imageDir=new File(path+"myapp/assets/BarnamehSaz/files/images/");
						String imagePath= imageDir.getAbsolutePath().toString()+"/"+temp.substring(0, temp.indexOf(",")).trim()+".jpg";
						
						//pic
						
						File imgFile = new  File(imagePath);
		             Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

		             img.setImageBitmap(myBitmap);
				 }else{
					 // Position 0 shows not.png from the app's assets for the "no image" choice.
					 ImageView img = (ImageView) rowView.findViewById(R.id.img);
					 Drawable d;
					try {
						InputStream ims = getAssets().open("not.png");
						d = Drawable.createFromStream(ims, null);
						ims.close();
						img.setImageDrawable(d);
					} catch (IOException e) {
						e.printStackTrace();
					}
					 
				 }
				return rowView;
			}

			@Override
			public int getCount() {
				// Count includes the placeholder, so it is one more than the number of parsed
				// images.
				return this.originalData.size();
			}

			@Override
			public Object getItem(int arg0) {
				return this.originalData.get(arg0);
			}

			@Override
		    public long getItemId(int position) {
		        // indexOf returns the first equal label, so two images with the same label share
		        // the lower position as their id.
		        return  this.originalData.indexOf(getItem(position));
		    }

			@Override
			public Filter getFilter() {
				return null;
			}
			
		}


		

		/**
		 * Opens the top-of-menu editor for the same menu id; unlike preview, it does not save
		 * first.
		 */
		public void mnu_top_edit (View v){
			

			Intent intent = new Intent(mnu_back.this,mnu_top_edit.class);
			intent.putExtra("menu_id", String.valueOf(menu_id));
			startActivity(intent); 
			overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
		}
		/**
		 * Opens the bottom-of-menu editor for the same menu id, also without saving.
		 */
		public void mnu_bottom_edit (View v){
		
			

			Intent intent = new Intent(mnu_back.this,mnu_bottom_edit.class);
			intent.putExtra("menu_id", String.valueOf(menu_id));
			startActivity(intent); 
			overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
		}

}
