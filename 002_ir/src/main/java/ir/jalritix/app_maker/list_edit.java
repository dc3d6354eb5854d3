/*
 * Edits one list of menu items stored as a JSON text file on external storage; rows can be added,
 * renamed, removed and dragged into a new order. onCreate finds the file from the "path" and
 * "list" preferences, creates it empty if absent, reads it and builds the data provider. The
 * provider turns each stored entry into a row map with a name (ITEM_1) and an id (ITEM_2), which
 * the adapter shows in a DraggableListView. Each edit changes the provider, refreshes the view and
 * calls save, which rewrites the whole file. The err flag and config_array are shared between the
 * activity and the provider.
 */
package ir.jalritix.app_maker;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sysatro.draggablelist.DraggableGenericAdapter;
import com.sysatro.draggablelist.DraggableListView;
import com.sysatro.draggablelist.MoveableDataProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class list_edit extends ActionBarActivity {
		data d;

		String path,list_id;
		SharedPreferences settings;
		BufferedReader br;
		StringBuilder text;
	    String line;
		BufferedReader reader;	
	    JSONArray config_array;
	    
	    /**
	     * Set by any read or parse failure, including from inside the data constructor; when set,
	     * onCreate shows an error and closes without writing the file.
	     */
	    Boolean err;
		
	    private DraggableListView mDraggableListView;
	    private DraggableGenericAdapter mAdapter;	    
	    
	    int temp;
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_edit_layout);
        
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        err=false;
        
		 // The default path is the external storage root with a trailing slash, so the folder
		 // suffix below can be appended directly.
		 path=settings.getString("path", Environment.getExternalStorageDirectory().getPath()+"/");
		  list_id=String.valueOf(settings.getInt("list",0));		  
		  
		  File file = new File(path + "myapp/assets/BarnamehSaz/list_" + list_id + ".txt");
		  
			// A missing list file is created empty so the read below always has a file to open; an
			// empty file yields a list with no rows.
			if (!file.isFile()) {
				try {
					file.createNewFile();
				    FileOutputStream fos;
				    fos = new FileOutputStream(file);		
				    fos.write("".getBytes());
				    fos.close();				 		    
				} catch (IOException e) {
					e.printStackTrace();
					err=true;
				}
			}		  
						  
		    text = new StringBuilder();
		    line = null;
		    reader = null;
		    
			try {
				br = new BufferedReader(new FileReader(file));
				
			    while ((line = br.readLine()) != null) {
			        text.append(line);
			        text.append('\n');
			    }			    
			} catch (IOException e) {
				err=true;
			} finally {
			    if (br != null) {
			         try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			    }
			}			  
			if(!err){
				d=new data(text.toString());
			}
			// a list file that does not parse counts as unreadable, so it is not saved over
			if(!err){
				
			      String[] from = new String[] { data.ITEM_1,data.ITEM_2 };
			      int[] to = new int[] { R.id.textView1,R.id.textView2 };

			      // Each row maps ITEM_1 to textView1 and ITEM_2 to textView2 of menu_item, so
			      // both the name and its id are shown.
			      mAdapter = new DraggableGenericAdapter(this, d, R.layout.menu_item, from, to, R.drawable.bg_striped_img, R.drawable.ic_drag);

			      mDraggableListView = (DraggableListView) findViewById(R.id.listView1);
			      mDraggableListView.setAdapter(mAdapter);
			      mDraggableListView.setHoverColor(Color.parseColor("#99cc00"));
			      mDraggableListView.setHoverAlpha(0.75f);
			      mDraggableListView.setDragStatus(true);

			}else{			
				Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();	  
				finish();
				overridePendingTransition(R.anim.anim_in,R.anim.anim_out); 
			}		  
	}
	
	class data implements MoveableDataProvider{
		public static final String ITEM_1 = "item1";
		public static final String ITEM_2 = "item2";
		
		private ArrayList<HashMap<String, String>> mArrayList = new ArrayList<HashMap<String, String>>();
		/**
		 * Text that is blank after trimming yields no rows. A JSON parse failure sets the outer
		 * err and leaves the list empty. A failure while reading an element stops the loop but
		 * keeps the rows read so far.
		 */
		public data(String list_t){
			
			if(list_t.trim().length()!=0){
			
				  try {
					config_array=new JSONArray(list_t);
				} catch (JSONException e1) {
					e1.printStackTrace();
					err=true;
					return;
				}
				
				  try {
					for(int i=0;i<config_array.length();i++){
						  // each entry is a map's toString(): "{item2=<id>, item1=<name>}"
						  String temp=config_array.get(i).toString()
								  .replace("{", "")
								  .replace("}", "")
								  .substring(6)
								  .replace(" item1=", "");
						  
						  HashMap<String, String> hm = new HashMap<String, String>();
						  // Worked through: "{item2=5, item1=Home}" loses its braces, substring(6)
						  // drops "item2=" leaving "5, item1=Home", and removing " item1=" gives
						  // "5,Home". The name is taken after the first comma ("Home") and the id
						  // before it ("5"). A name such as "a,b" survives because only the first
						  // comma splits.
						  hm.put(ITEM_1, temp.substring(temp.indexOf(",")+1));
						  hm.put(ITEM_2, temp.substring(0, temp.indexOf(",")));
						  mArrayList.add(hm); 
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}				
			}
		}		
		
		public void addItem(int id,String text) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put(ITEM_1, text);
			hm.put(ITEM_2, String.valueOf(id));
			mArrayList.add(hm); 
		}

		public void removeItem(int position) {	
			 mArrayList.remove(position);  
		}	
		
		/**
		 * Returns the value of the last entry in the map's iteration order, while getItemId and
		 * updateItem read the first. The name and the id are therefore told apart by iteration
		 * order, not by key.
		 */
		public String getItemName(int position) {
			String name=null;
			  for (Map.Entry<String, String> entry : mArrayList.get(position).entrySet()) {
				  String key=entry.getKey();
				  name=entry.getValue();
			  }	
			  
			  return name;
		}
		
		/**
		 * Keeps the row's id (the first entry's value) and replaces the map with one holding the
		 * new name and that id. The row keeps its place and its action file name.
		 */
		public void updateItem(int position,String text) {
			String id=null;
			
			boolean c=false;
			  for (Map.Entry<String, String> entry : mArrayList.get(position).entrySet()) {
				  if(!c){
					  id=entry.getValue();
					  c=true;
				  }else{
					  String key=entry.getKey();
					  
				  }
			  }	
			  
			  HashMap<String, String> hm = new HashMap<String, String>();
			  hm.put(ITEM_1, text);
			  hm.put(ITEM_2, id);
			 mArrayList.set(position, hm);
		}		
		
		@Override
		public int getCount() {
			return mArrayList.size();
		}
		
		@Override
		public long getItemId(int position) {
			String id=null;
			  Iterator<Map.Entry<String, String>> iterator = mArrayList.get(position).entrySet().iterator();
			  if (iterator.hasNext()) {
				  Map.Entry<String, String> entry = iterator.next();
				  String key=entry.getKey();
				  id=entry.getValue();
			  }			
			// Long.parseLong throws NumberFormatException if the chosen value is not a number.
			return Long.parseLong(id);
		}

		@Override
		public HashMap<String, String> getItem(int position) {
			return mArrayList.get(position);
		}

		@Override
		public void move(int src, int dst) {
		    // Swaps the two rows instead of shifting the rows between them: dragging row 0 to 2 in
		    // [A, B, C] gives [C, B, A].
		    Collections.swap(mArrayList, src, dst);			
		}
		
		public String getAll(){
			// Reuses the shared config_array field, replacing whatever the constructor parsed.
			// Each row map is put as-is and written out in the text form the constructor reads
			// back.
			config_array=new JSONArray();
			
			for(int i=0;i<mArrayList.size();i++){
				HashMap<String, String> hm=mArrayList.get(i);
				config_array.put(hm);
			}

			return config_array.toString();
		}		
	}	
	
	/**
	 * Saves before the activity closes, so leaving by back keeps the edits.
	 */
	public void onBackPressed() {
		save();
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_in,R.anim.anim_out); 
	}
	
	public void onAdd(View v){
		final EditText txtUrl = new EditText(this);     
		txtUrl.setSingleLine();  
		
		final CheckBox checkBox = new CheckBox(this);
		checkBox.setText("زیر فهرست");
		checkBox.setGravity(Gravity.CENTER);
		
		final CheckBox checkBox2 = new CheckBox(this);
		checkBox2.setText("غیر رایگان");
		checkBox2.setGravity(Gravity.CENTER);

		ActionBar.LayoutParams lparams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		
		checkBox.setLayoutParams(lparams);
		checkBox2.setLayoutParams(lparams);		
		
	      LinearLayout ll=new LinearLayout(this);
	      ll.setGravity(Gravity.CENTER);
	      ll.setOrientation(LinearLayout.VERTICAL);
	      ll.addView(txtUrl);		
		  ll.addView(checkBox);
		  ll.addView(checkBox2);
		
	    new AlertDialog.Builder(this)
	    .setMessage("نام گزینه فهرست :")
	    .setView(ll)
	    .setCancelable(false)
	    .setPositiveButton("تایید", new DialogInterface.OnClickListener() {  
		     public void onClick(DialogInterface dialog, int whichButton) {
		    	 String kk=txtUrl.getText().toString();
		    	 
		    	 // A blank name adds nothing and leaves the id counter unchanged.
		    	 if(!kk.trim().equals("")){
		    		 if(checkBox2.isChecked()){
		    			 // The name carries its flags as text: " [B] " is appended for the second
		    			 // box, and six spaces go on each side for the first. "Home" with both
		    			 // boxes becomes six spaces, "Home [B] ", then six spaces; onEdit reads
		    			 // the flags back from these markers.
		    			 kk=kk+" [B] ";
		    		 }
		    		 
		    		 if(checkBox.isChecked()){
		    			 kk="      "+kk+"      ";
		    		 }    		 
				    	 // Ids come from a per-list counter in preferences under "list_id_<list>",
				    	 // which is incremented and committed before use. The first item gets 1,
				    	 // and ids are not reused after a removal.
				    	 int id=settings.getInt("list_id_"+ list_id, 0);
				    	 id++;
				    	 
				    	  SharedPreferences.Editor editor = settings.edit();
				    	  editor.putInt("list_id_"+ list_id,id);
				    	  editor.commit();  
				    	  
				    	  d.addItem(id, kk);
				    	  mDraggableListView.invalidateViews();
				    	  save();
		    	 }
		     }  
		}) 
		  
	      .setNegativeButton("لغو", new DialogInterface.OnClickListener() {  
		    	     public void onClick(DialogInterface dialog, int whichButton) {  
		 		     } 
	      }) 
	      .show();	    
	}
	
	 public void onRemove(View v) {
		 // The pressed button sits inside the row view, so its parent is the view the list can map
		 // back to a position.
		 final int position = mDraggableListView.getPositionForView((View)v.getParent());	
		 
		 new AlertDialog.Builder(this)
		 .setMessage("آبا مایل به حذف این گزینه از فهرست هستید ؟")
		 .setCancelable(false)
		 .setPositiveButton("تایید", new DialogInterface.OnClickListener() {  
		     public void onClick(DialogInterface dialog, int whichButton) {  
		    	 // Deletes the file named after the list and the row's id before removing the row,
		    	 // because that id is needed to build the name; the delete result is not checked.
		    	 File file = new File(path+ "myapp/assets/BarnamehSaz/list_action_" + list_id + "_" + String.valueOf(d.getItemId(position)).trim() + ".txt");
		    	    	 
	   	    		  File fdelete = new File(file.getPath());
	   	    		  fdelete.delete();	 
		    	 		    	 
		 		d.removeItem(position);	
		 		mDraggableListView.invalidateViews();
		 		save();
		     }  
		}) 
		 
	      .setNegativeButton("لغو", new DialogInterface.OnClickListener() {  
		    	     public void onClick(DialogInterface dialog, int whichButton) {  
		 		     } 
	      })	 
	    .show();	  
	 }	
	 
    public void onEdit(View v) {
        final int position = mDraggableListView.getPositionForView((View)v.getParent());	
        
        temp=position;
        
		final EditText txtUrl = new EditText(this);     
		txtUrl.setSingleLine();  
		
		final CheckBox checkBox = new CheckBox(this);
		checkBox.setText("زیر فهرست");
		checkBox.setGravity(Gravity.CENTER);
		
		final CheckBox checkBox2 = new CheckBox(this);
		checkBox2.setText("غیر رایگان");
		checkBox2.setGravity(Gravity.CENTER);
	
		ActionBar.LayoutParams lparams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		
		checkBox.setLayoutParams(lparams);
		checkBox2.setLayoutParams(lparams);		
		
	    LinearLayout ll=new LinearLayout(this);
	    ll.setGravity(Gravity.CENTER);
	    ll.setOrientation(LinearLayout.VERTICAL);
	    ll.addView(txtUrl);		
		ll.addView(checkBox);
		ll.addView(checkBox2);      
		 
  		 txtUrl.setText(d.getItemName(position));
  		 
		 // Worked through: the stored "      Home [B]       " holds six-space runs, so both are
		 // removed and the first box is ticked, leaving "Home [B] ". That text also holds " [B] ",
		 // which is stripped and ticks the second box, leaving "Home".
		 if(d.getItemName(position).toString().indexOf("      ")!=-1){
			 txtUrl.setText(d.getItemName(position).replace("      ", ""));
			 checkBox.setChecked(true);
		 }
		 
		 if(d.getItemName(position).toString().indexOf(" [B] ")!=-1){
			 txtUrl.setText(txtUrl.getText().toString().replace(" [B] ", ""));
			 checkBox2.setChecked(true);
		 }        

	    new AlertDialog.Builder(this)
	    .setMessage("نام گزینه فهرست :")
	    .setView(ll)
	    .setCancelable(false)
	    .setPositiveButton("تایید", new DialogInterface.OnClickListener() {  
		     public void onClick(DialogInterface dialog, int whichButton) {
		    	 String kk=txtUrl.getText().toString();
		    	 
		    	 if(!kk.trim().equals("")){
		    		 if(checkBox2.isChecked()){
		    			 kk=kk+" [B] ";
		    		 }
		    		 
		    		 if(checkBox.isChecked()){
		    			 kk="      "+kk+"      ";
		    		 }    		   		 
		    		 d.updateItem(position, kk);
			    	 mDraggableListView.invalidateViews();
			    	 save();
		    	 }  	    	 
		     }  
		}) 
		  
	      .setNegativeButton("لغو", new DialogInterface.OnClickListener() {  
		    	     public void onClick(DialogInterface dialog, int whichButton) {  
		 		     } 
	      })  
	      .show();		 
    }    	     
	 
    public void save(){
    	 // Rewrites the whole list file from the current rows. A write error is shown: the
    	 // changes are not saved.
    	 File file = new File(path + "myapp/assets/BarnamehSaz/list_"+ list_id + ".txt");
		  
			try {					    
				// The file is created first if missing; opening the stream then truncates it, and
				// getBytes uses the platform's default charset.
				file.createNewFile();
			    try (FileOutputStream fos = new FileOutputStream(file)) {
			    	fos.write(d.getAll().getBytes());
			    }
			    
			} catch (IOException e) { 
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "خطا : اطلاعات ذخیره نشد", Toast.LENGTH_SHORT).show();
			}
    }
    
	/**
	 * Saves, then closes with the same animation as back.
	 */
	public void ok_b (View V) { 
	    	save();
	    	finish();
	    	overridePendingTransition(R.anim.anim_in,R.anim.anim_out);  
	}     
}
