/*
 * Previews a list screen from three JSON-array text files kept under the stored base path and
 * named by the list id: the item file, the row-style file and the list-option file. onCreate
 * handles them in that order. For each file it creates the file with default contents if it is
 * missing, reads it whole and parses it. It then builds the row data, the per-row styling, the
 * list background and the title bar. The adapter's getView reads the style values from the shared
 * field arr, so the style file must be parsed before rows are drawn. Any read failure shows a
 * toast and closes the activity.
 */
package ir.jalritix.app_maker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class list_preview extends Activity{
	
	RelativeLayout content;
	CustomListAdapter adapter;
	/**
	 * Holds the parsed item array first, then the style array, then the option array; each parse
	 * replaces the previous one.
	 */
	JSONArray config_array;
	EditText input;
	ImageButton ib;
	BufferedReader br;
	String path;
	StringBuilder text;
	/**
	 * Set by any create, read or parse failure; the nested checks below stop at the first stage
	 * that set it.
	 */
	Boolean err;
	String line;
	String list_id;
	BufferedReader reader;
	SharedPreferences settings;
	
	/**
	 * Style values as strings, indexed by position in the style file; getView reads them for every
	 * row it draws.
	 */
	List<String> arr;
	/**
	 * Option values as strings; index 0 picks the list background mode and indexes 8 to 18 style
	 * the title bar.
	 */
	List<String> arr2;
	/**
	 * One entry per item: element 0 is the display text and element 1 is the item's index in the
	 * item file, as a string.
	 */
	List<String[]> values;
	/**
	 * Shared between the list background, the title bar and every row, so each use overwrites the
	 * last one.
	 */
	GradientDrawable shape;
	ListView listView;
		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
		    setContentView(R.layout.list_preview_layout);
		    settings = PreferenceManager.getDefaultSharedPreferences(list_preview.this);
		    
		    content=(RelativeLayout)findViewById(R.id.content);
		    arr=new ArrayList<String>();

		    Bundle extras = getIntent().getExtras();
		    if (extras != null) {
		    	// When there are no extras, list_id stays null, and string concatenation puts
		    	// "null" into the file names below.
		    	list_id = extras.getString("list_id").trim();
	    	}
		    err=false;
		    
	    	
  	    	// The base directory comes from the "path" preference; when that is unset, it falls
  	    	// back to external storage plus "/".
  	    	path=settings.getString("path", Environment.getExternalStorageDirectory().getPath()+"/");
  	    	final File f = new File( path+ "myapp/assets/BarnamehSaz/list_"+list_id+".txt" );
		     if ( ! f.isFile() ) {
	 	    	 try {
	 	    		f.createNewFile();
	 	    		  FileOutputStream fos = null;
  	        	  try {
  	        		  fos = new FileOutputStream(f);
  	        		  // A new item file is empty, so the JSONArray parse below throws and
  	        		  // config_array stays null. That leaves the list with no rows.
  	        		  fos.write("".getBytes());
						  fos.close();
  	        	  } catch (IOException e1) {
  	        		  e1.printStackTrace();
  	        		  err=true;
  	        	  }
				} catch (IOException e) {
  	        		  err=true;
					e.printStackTrace();
				}
		     }


	    	 	text = new StringBuilder();
	        	line = null;
	        	reader = null;
	        	try {
					br = new BufferedReader(new FileReader(f));
					while ((line = br.readLine()) != null) {
					    text.append(line);
					    text.append('\n');
					}
				} catch (IOException e1) {
					err=true;
				} finally {
					   if(br != null){
			        	   try {
							br.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
			           }
				}
	        	if(!err){
			        try {
			        	config_array=new JSONArray(text.toString());
				} catch (JSONException e) {e.printStackTrace();}
		        
		        listView = (ListView) findViewById(R.id.list);
		        
		        input=(EditText)findViewById(android.R.id.input);
		        
		    	ib=(ImageButton)findViewById(R.id.clear);
		    	ib.setVisibility(View.INVISIBLE);
		    	input.addTextChangedListener(new TextWatcher(){

		    		@Override
		    		public void afterTextChanged(Editable s) {
		    			// The clear button is shown only while the search field holds text.
		    			if(input.getText().length()!=0){ib.setVisibility(View.VISIBLE);}else{ib.setVisibility(View.INVISIBLE);}
		    			// Relies on adapter, which is assigned further down; the listener only
		    			// fires on typing, after onCreate has finished.
		    			adapter.getFilter().filter(s);
		    		}
		    		@Override
		    		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		    		@Override
		    		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		    		
		    	});
			      try {
		        	values=new ArrayList<String[]>();
		        	// Guards the case where the item file was empty or did not parse.
		        	if(config_array!=null){
		        		for(int i=0;i<config_array.length();i++){
		        			// Strips braces, drops the first six characters and removes " item1=".
		        			// For an element printing as "{abcdef1, item1=Name}", this gives
		        			// "abcdef1, item1=Name", then "1, item1=Name", then "1,Name".
		        			String temp=(config_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", ""));
		        			// Keeps only the text after the first comma, so the trace above ends
		        			// as "Name". With no comma, indexOf gives -1 and the whole string is
		        			// kept.
		        			temp=temp.substring(temp.indexOf(",")+1);
		        			temp=temp.replace(" [B] ", "");
		        			// The loop index is kept next to the text, so the clicked row can
		        			// report its place in the item file even after filtering.
		        			String[] l1={temp,String.valueOf(i)};
		        	        values.add(l1);
		        		}
		        	}
					}catch (JSONException e1) {
						e1.printStackTrace();
					}
					
		        
		    	 	final File f1 = new File( path+"myapp/assets/BarnamehSaz/list_style_"+list_id+".txt" );
		   	     if ( ! f1.isFile() ) {
		   	    	 try {
		   	    		f1.createNewFile();
		   	    		  FileOutputStream fos1 = null;
		     	        	  try {
		     	        		  fos1 = new FileOutputStream(f1);
		     	        		  // Seventeen default style values. Index 0 ("9") is the text size
		     	        		  // minus 11, and index 3 ("0") selects a single colour taken from
		     	        		  // index 4.
		     	        		  fos1.write("[\"9\",\"-16777216\",\"0\",\"0\",\"-15436066\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"0\",\"\",\"0\",\"255\",\"0\",\"0\",\"0\",\"-16777216\"]".getBytes());
		   	      					fos1.close();
		     	        	  } catch (IOException e1) {
		     	        		  e1.printStackTrace();
		     	        		  err=true;
		     	        	  }
		   				} catch (IOException e) {
		     	        		  err=true;
		   					e.printStackTrace();
		   				}
		   	     }
		   	    	 text = new StringBuilder();
		   	     		line = null;
		   	         	reader = null;
		   	         	try {
		   					br = new BufferedReader(new FileReader(f1));
		   					while ((line = br.readLine()) != null) {
		   					    text.append(line);
		   					    text.append('\n');
		   					}
		   				} catch (IOException e1) {
		   					err=true;
		   				} finally {
		   					   if(br != null){
		   			        	   try {
		   							br.close();
		   						} catch (IOException e) {
		   							e.printStackTrace();
		   						}
		   			           }
		   				}
			        
		        	if(!err){
				        try {
				        	// Reusing config_array is safe here, because values has already been
				        	// built from the item array.
				        	config_array=new JSONArray(text.toString());
				        	arr.clear();
			        	for (int i=0;i<config_array.length();i++){
			        		arr.add(config_array.getString(i));
			        	}
							} catch (JSONException e) {e.printStackTrace();err=true;}
				    	adapter=new CustomListAdapter(list_preview.this,values);
				    	
				        listView.setAdapter(adapter);
				        // Once the adapter and listeners are in place, the option file is handled
				        // next.
				        listView.setTextFilterEnabled(true);
			    	
				        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				        	@Override
				        	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				        		 TextView item_id=(TextView)view.findViewById(R.id.item_id);
				        		 // Shows element 1 of the clicked row, which is its original item
				        		 // index, not its position in the filtered list.
				        		 Toast.makeText(getApplicationContext(), String.valueOf(item_id.getText()), Toast.LENGTH_LONG).show();
				        	}
				        	});
				        


			    	 	final File f2 = new File( path+"myapp/assets/BarnamehSaz/list_option_"+list_id+".txt" );
			   	     if ( ! f2.isFile() ) {
			   	    	 try {
			   	    		f2.createNewFile();
			   	    		  FileOutputStream fos2 = null;
			     	        	  try {
			     	        		  fos2 = new FileOutputStream(f2);
			     	        		  // Nineteen default option values. Index 0 ("0") gives a
			     	        		  // single-colour background from index 1, and index 8 ("19")
			     	        		  // gives a title size of 30.
			     	        		  fos2.write("[\"0\",\"-1\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"0\",\"0\",\"19\",\"-526345\",\"0\",\"0\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"0\",\"فهرست\"]".getBytes());
			   	      					fos2.close();
			     	        	  } catch (IOException e1) {
			     	        		  e1.printStackTrace();
			     	        		  err=true;
			     	        	  }
			   				} catch (IOException e) {
			     	        		  err=true;
			   					e.printStackTrace();
			   				}
			   	     }
			   	    	 StringBuilder text1 = new StringBuilder();
			   	     		line = null;
			   	         	reader = null;
			   	         	try {
			   					br = new BufferedReader(new FileReader(f2));
			   					while ((line = br.readLine()) != null) {
			   					    text1.append(line);
			   					    text1.append('\n');
			   					}
			   				} catch (IOException e1) {
			   					err=true;
			   				} finally {
			   					   if(br != null){
			   			        	   try {
			   							br.close();
			   						} catch (IOException e) {
			   							e.printStackTrace();
			   						}
			   			           }
			   				}
				        
			        	if(!err){
					        try {
					        	config_array=new JSONArray(text1.toString());
									} catch (JSONException e) {e.printStackTrace();err=true;}
			        	}
			        	// an option file that does not parse is shown as unreadable
			        	if(!err){
					        arr2=new ArrayList<String>();
					        arr2.clear();
				        	for (int i=0;i<config_array.length();i++){
				        		try {
									arr2.add(config_array.getString(i));
								} catch (JSONException e) {
									e.printStackTrace();
								}
				        	}
				        	
				        	// Mode 4 means an image background. Modes 0 to 3 build a gradient: 0
				        	// repeats one colour, while 1, 2 and 3 use two, three or four colours
				        	// from indexes 2 to 5.
				        	if(Integer.parseInt(arr2.get(0))!=4){
					        	Orientation o=null;
				        	// Orientation codes: 0 right-to-left, 1 left-to-right, 2
				        	// top-to-bottom, 3 bottom-to-top. Any other code leaves o null.
				        	if(Integer.parseInt(arr2.get(6))==0){o=Orientation.RIGHT_LEFT;}
				        	if(Integer.parseInt(arr2.get(6))==1){o=Orientation.LEFT_RIGHT;}
				        	if(Integer.parseInt(arr2.get(6))==2){o=Orientation.TOP_BOTTOM;}
				        	if(Integer.parseInt(arr2.get(6))==3){o=Orientation.BOTTOM_TOP;}
				          	if(Integer.parseInt(arr2.get(0))==0){
				           		shape=new GradientDrawable(o, new int[] {Integer.parseInt(arr2.get(1)),Integer.parseInt(arr2.get(1))});
				           	}
				           	if(Integer.parseInt(arr2.get(0))==1){
				           		shape =new GradientDrawable(o, new int[] {Integer.parseInt(arr2.get(2)),Integer.parseInt(arr2.get(3))});
				           	}
				           	if(Integer.parseInt(arr2.get(0))==2){
				           		shape =new GradientDrawable(o, new int[] {Integer.parseInt(arr2.get(2)),Integer.parseInt(arr2.get(3)),Integer.parseInt(arr2.get(4))});
				           	}
				           	if(Integer.parseInt(arr2.get(0))==3){
				           		shape =new GradientDrawable(o, new int[] {Integer.parseInt(arr2.get(2)),Integer.parseInt(arr2.get(3)),Integer.parseInt(arr2.get(4)),Integer.parseInt(arr2.get(5))});
				           	}

				          	listView.setBackground(shape);
				           }else{
				           		// Image id 0 means no image. Any other id loads
				           		// files/images/<id>.jpg under the base path.
				           		if(Integer.parseInt(arr2.get(7))!=0){
				           			Bitmap bitmap=BitmapFactory.decodeFile(
					           			((new File(path+"myapp/assets/BarnamehSaz/files/images/"+ arr2.get(7) +".jpg"))).toString());
				           		Drawable back = new BitmapDrawable(bitmap);
				           		listView.setBackgroundDrawable(back);
				           		}
				           }
				
		
				        	TextView txt_title=(TextView)findViewById(R.id.txt_title);
				        // The stored size is an offset. A value of 19 gives 19 + 11 = 30.
				        txt_title.setTextSize(Integer.parseInt(arr2.get(8))+11);
				        
				        txt_title.setTextColor(Integer.parseInt(arr2.get(9)));
				        
				           // Font id 0 keeps the default typeface. Any failure while loading
				           // files/font/<id>.ttf is swallowed, and the title keeps its current
				           // typeface.
				           if(Integer.parseInt(arr2.get(10))!=0){
				           	try{
				           	Typeface tf = Typeface.createFromFile((new File(path+"myapp/assets/BarnamehSaz/files/font/"+ arr2.get(10) +".ttf")));
				           	txt_title.setTypeface(tf);
				           	}catch(Exception e){}
				           }
				        txt_title.setText(arr2.get(18));			
				        	Orientation o=null;
			     	        
		        	// The title bar gradient uses the same code scheme as the list background,
		        	// shifted along the array. Index 17 gives the orientation, 11 the mode, 12 the
		        	// single colour, and 13 to 16 the gradient colours.
		        	if(Integer.parseInt(arr2.get(17))==0){o=Orientation.RIGHT_LEFT;}
		        	if(Integer.parseInt(arr2.get(17))==1){o=Orientation.LEFT_RIGHT;}
		        	if(Integer.parseInt(arr2.get(17))==2){o=Orientation.TOP_BOTTOM;}
		        	if(Integer.parseInt(arr2.get(17))==3){o=Orientation.BOTTOM_TOP;}
		           	if(Integer.parseInt(arr2.get(11))==0){
		           	shape =new GradientDrawable(o, new int[] {Integer.parseInt(arr2.get(12)),Integer.parseInt(arr2.get(12))});}
				           	if(Integer.parseInt(arr2.get(11))==1){
				        shape =new GradientDrawable(o, new int[] {Integer.parseInt(arr2.get(13)),Integer.parseInt(arr2.get(14))});}
				           	if(Integer.parseInt(arr2.get(11))==2){
				        shape =new GradientDrawable(o, new int[] {Integer.parseInt(arr2.get(13)),Integer.parseInt(arr2.get(14)),Integer.parseInt(arr2.get(15))});}
				           	if(Integer.parseInt(arr2.get(11))==3){
				        shape =new GradientDrawable(o, new int[] {Integer.parseInt(arr2.get(13)),Integer.parseInt(arr2.get(14)),Integer.parseInt(arr2.get(15)),Integer.parseInt(arr2.get(16))});}
				
				        	RelativeLayout tt=(RelativeLayout)findViewById(R.id.title_bar);

				        tt.setBackgroundDrawable(shape);
			        	
			        	}else {
			        		Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
			        		finish();
			        		overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
			        	}
				  	
		        	}else {
		        		// Reached when creating or reading the style file failed.
		        		Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
		        		finish();
		        		overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
		        	}
	        		
	        	}else {
	        		// Reached when creating or reading the item file failed.
	        		Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
	        		finish();
	        		overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
	        	}
		}
		public void onClear(View v) {
		   // Clearing the text fires afterTextChanged with an empty string, and contains("")
		   // matches every row, so the full list comes back.
		   input.setText("");
		   ib.setVisibility(View.INVISIBLE);
		  }
		
		@Override
		public void onBackPressed() {
			// Closes with the same custom transition used on every other exit path.
			finish();
			overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
		}
		/**
		 * Displays whatever list originalData currently points to, while filteredData keeps the
		 * complete list that every search starts from.
		 */
		public class CustomListAdapter extends BaseAdapter implements Filterable {
			  private final Activity context;
			  private List<String[]> originalData = null;
			  private List<String[]> filteredData = null;
			  private ItemFilter mFilter = new ItemFilter();
			  public CustomListAdapter(Activity context,List<String[]> values) {
				  this.context = context;
			    this.originalData = values;
			    this.filteredData = values;
			  }

			  @Override
			public View getView(int position, View view, ViewGroup parent) {
			    LayoutInflater inflater = context.getLayoutInflater();
			    // Inflates a fresh row on every call, so rows carry no state between calls.
			    View rowView = inflater.inflate(R.layout.items4, null, true);
			    
			    TextView txtTitle = (TextView)rowView.findViewById(R.id.txt);
			    TextView item_id = (TextView)rowView.findViewById(R.id.item_id);
			    
			    // The item index goes into item_id, where the click handler reads it back.
			    item_id.setText(originalData.get(position)[1]);
			    txtTitle.setText(originalData.get(position)[0]);

			    

			        // Style index 0 is an offset from 11; the default "9" gives a size of 20.
			        // Index 1 is the text colour.
			        txtTitle.setTextSize(Integer.parseInt(arr.get(0))+11);
			        txtTitle.setTextColor(Integer.parseInt(arr.get(1)));
			       
			           // Style index 2 is a font id, where 0 means none; a failed load keeps the
			           // default typeface.
			           if(Integer.parseInt(arr.get(2))!=0){
			           	try{
			           	Typeface tf = Typeface.createFromFile((new File(path+"myapp/assets/BarnamehSaz/files/font/"+ arr.get(2) +".ttf")));
			           	txtTitle.setTypeface(tf);
			           	}catch(Exception e){}
			           }
			    
			    
			    	Orientation o=null;
		        	// Style index 9 is the orientation code and index 3 the mode. Mode 0 uses
		        	// index 4 twice, and modes 1 to 3 use two to four colours from indexes 5 to 8.
		        	if(Integer.parseInt(arr.get(9))==0){o=Orientation.RIGHT_LEFT;}
		        	if(Integer.parseInt(arr.get(9))==1){o=Orientation.LEFT_RIGHT;}
		        	if(Integer.parseInt(arr.get(9))==2){o=Orientation.TOP_BOTTOM;}
		        	if(Integer.parseInt(arr.get(9))==3){o=Orientation.BOTTOM_TOP;}
		           	if(Integer.parseInt(arr.get(3))==0){
		           	shape =new GradientDrawable(o, new int[] {Integer.parseInt(arr.get(4)),Integer.parseInt(arr.get(4))});}
		           	if(Integer.parseInt(arr.get(3))==1){
		        shape =new GradientDrawable(o, new int[] {Integer.parseInt(arr.get(5)),Integer.parseInt(arr.get(6))});}
		           	if(Integer.parseInt(arr.get(3))==2){
		        shape =new GradientDrawable(o, new int[] {Integer.parseInt(arr.get(5)),Integer.parseInt(arr.get(6)),Integer.parseInt(arr.get(7))});}
		           	if(Integer.parseInt(arr.get(3))==3){
		        shape =new GradientDrawable(o, new int[] {Integer.parseInt(arr.get(5)),Integer.parseInt(arr.get(6)),Integer.parseInt(arr.get(7)),Integer.parseInt(arr.get(8))});}

		           	// Index 11 is the corner radius, index 12 the alpha, and indexes 15 and 16 the
		           	// stroke width and colour. The defaults give square corners, alpha 255 and a
		           	// stroke width of 0.
		           	shape.setCornerRadius(Integer.parseInt((arr.get(11))));
		           	shape.setAlpha(Integer.parseInt((arr.get(12))));
		           	shape.setStroke(Integer.parseInt((arr.get(15))), Integer.parseInt((arr.get(16))));
			        rowView.setBackgroundDrawable(shape);
			    
			    return rowView;
			  }
			  @Override
			  public Filter getFilter() {
			    if (mFilter == null) {
			      mFilter = new ItemFilter();
			    }
			    return mFilter;
			  }
			  @Override
			  public int getCount(){
			    // Counts the currently shown, possibly filtered, list rather than the full one.
			    return  originalData.size();
			  }

			  @Override
			  public Object getItem(int position){
			    return originalData.get(position);

			  }

			  @Override
			  public long getItemId(int position){
			    // Each row is its own array and arrays compare by identity, so this returns the
			    // row's position in the shown list.
			    return originalData.indexOf(getItem(position));
			  }

			  private class ItemFilter extends Filter {

			    @Override
			    protected Filter.FilterResults performFiltering(CharSequence constraint) {
			        // Matching is case-insensitive and by substring: typing "Ab" keeps a row whose
			        // text is "cab".
			        final String filterString = constraint.toString().toLowerCase();
			        final Filter.FilterResults results = new Filter.FilterResults();

			        // Search filter
			        final List<String[]> list = filteredData;
			        int count = list.size();
			        final ArrayList<String[]> nlist = new ArrayList<String[]>(count);
			        for (int i = 0; i < count; i++) {
			          final String[] filterableString = list.get(i);
			          if (filterableString[0].toLowerCase().contains(filterString)) {
			            nlist.add(filterableString);
			          }
			        }

			        results.values = nlist;
			        results.count = nlist.size();
			        return results;
			    }

			    @SuppressWarnings("unchecked")
			    @Override
			    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
			      // Replaces the shown list with the matches, then asks the list view to redraw.
			      originalData = (ArrayList<String[]>) results.values;
			      notifyDataSetChanged();
			    }
			  }
			}
		/**
		 * Exits the same way as the back button.
		 */
		public void ok_b(View v){
			finish();
			overridePendingTransition(R.anim.anim_in,R.anim.anim_out); 
		}
		
}
