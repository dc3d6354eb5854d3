/*
 * Edits the item list of one menu, which is stored as a JSON array text file under the path saved
 * in preferences. onCreate loads the file, creating it empty if needed, and builds the inner data
 * provider from it; a draggable list then shows each item's name and id. Add, edit and remove work
 * through dialogs, and each change, as well as leaving by back or the OK button, rewrites the
 * whole file through save(). The activity and the inner data class share the err flag and
 * config_array, so a parse failure in the provider stops the screen from opening.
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

public class mnu_button extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mnu_button_layout);

		// The "menu" preference picks which menu file is edited; with the default 0 the file is
		// menu_0.txt under the chosen path.
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		path = settings.getString("path", Environment.getExternalStorageDirectory().getPath() + "/");
		menu_id = String.valueOf(settings.getInt("menu", 0));

		File menu_file = new File(path + "myapp/assets/BarnamehSaz/menu_" + menu_id + ".txt");
		err = false;
		// The file is created empty so the read below always has a file; if creation fails, err
		// sends the user out of the screen.
		if (!menu_file.isFile()) {
			try {
				menu_file.createNewFile();
				FileOutputStream fOut = new FileOutputStream(menu_file);
				fOut.write(("").getBytes());
				fOut.close();
			} catch (IOException e1) {
				e1.printStackTrace();
				err = true;
			}
		}
		text = new StringBuilder();
        line = null;
        reader = null;
        try {
            br = new BufferedReader(new FileReader(menu_file));
            // Lines are joined with '\n'; the JSON parser ignores that whitespace, and an empty
            // file gives blank text, which the provider treats as an empty list.
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            err = true;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
		if (!err) {
			// The provider constructor sets err itself when the text is not a valid JSON array.
			menuData = new data(text.toString());
		}
		// a menu file that does not parse counts as unreadable, so it is not saved over
		if (!err) {
	        // The name (ITEM_1) fills textView1 and the id (ITEM_2) fills textView2 in each row of
	        // menu_item.
	        final String[] from = new String[] { data.ITEM_1, data.ITEM_2};
	        final int[] to = new int[] { R.id.textView1, R.id.textView2};

	        mAdapter = new DraggableGenericAdapter(this, menuData, R.layout.menu_item, from, to, R.drawable.bg_striped_img, R.drawable.ic_drag);
	        mDraggableListView = (DraggableListView)findViewById(R.id.listView1);
	        mDraggableListView.setAdapter(mAdapter);
	        mDraggableListView.setHoverColor(Color.parseColor("#99cc00"));
	        mDraggableListView.setHoverAlpha(0.75f);
	        mDraggableListView.setDragStatus(true); //Enable/Disable drag functionality
        } else {
        	// On error the screen closes without calling save(), so the file on disk stays
        	// untouched.
        	Toast.makeText(this.getApplicationContext() , "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
        	this.finish();
    		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }

	}
	@Override
	public void onBackPressed() {
		save();
		this.finish();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}
	
	public void onAdd(View view) {
		final EditText txtUrl = new EditText(this);
		txtUrl.setSingleLine();

		final CheckBox checkBox = new CheckBox(this);
		checkBox.setText("غیر رایگان");
		checkBox.setGravity(Gravity.CENTER);
		ActionBar.LayoutParams lparams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		checkBox.setLayoutParams(lparams);

		LinearLayout ll = new LinearLayout(this);
		ll.setGravity(Gravity.CENTER);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(txtUrl);
		ll.addView(checkBox);

		new AlertDialog.Builder(this).setMessage("نام گزینه منو :").setView(ll).setCancelable(false).setPositiveButton("تایید", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						final	String str = txtUrl.getText().toString();
						if (!(str.trim().equals(""))) {
				        	// Ids come from a per-menu counter that is committed before the item
				        	// is added, so they keep rising and are not reused after removals; the
				        	// first item of a new menu gets 1.
				        	final int m_id = settings.getInt("menu_id_" + menu_id, 0) + 1;
				        	SharedPreferences.Editor editor = settings.edit();
				        	editor.putInt("menu_id_" + menu_id, m_id);
				        	editor.commit();
				        	
				        	// A paid item is marked by appending " [B] " to its name; onEdit
				        	// relies on this marker to restore the checkbox.
				        	if (checkBox.isChecked())
				        		menuData.addItem(m_id, str + " [B] ");
				        	else
				        		menuData.addItem(m_id, str);
				        	mDraggableListView.invalidateViews();
				        	save();
						}
					}
				}).setNegativeButton("لغو", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}
	
	public void onRemove(View view) {
		// The clicked button sits inside the row view, so its parent gives the list position.
		final int position = mDraggableListView.getPositionForView((View) view.getParent());
		new AlertDialog.Builder(this).setMessage("آبا مایل به حذف این منو هستید ؟").setCancelable(false).setPositiveButton("تایید", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						// The id must be read before removeItem below; the item's static and
						// action files are named menu_<menu>_<id>.txt and
						// menu_action_<menu>_<id>.txt.
						File static_file = new File(path + "myapp/assets/BarnamehSaz/menu_" + menu_id + "_" + String.valueOf(menuData.getItemId(position)).trim() + ".txt");
						File file = new File(static_file.getPath());
						file.delete();
						
						File action_file = new File(path + "myapp/assets/BarnamehSaz/menu_action_" + menu_id + "_" + String.valueOf(menuData.getItemId(position)).trim() + ".txt");
						File file2 = new File(action_file.getPath());
						file2.delete();
						
						menuData.removeItem(position);
						mDraggableListView.invalidateViews();
						save();
					}
				}).setNegativeButton("لغو", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}
	
	public void onEdit(View view) {
		final int position = mDraggableListView.getPositionForView((View) view.getParent());
		temp = position;
		final EditText txtUrl = new EditText(this);
		txtUrl.setSingleLine();

		final CheckBox checkBox = new CheckBox(this);
		checkBox.setText("غیر رایگان");
		checkBox.setGravity(Gravity.CENTER);
		ActionBar.LayoutParams lparams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		checkBox.setLayoutParams(lparams);

		LinearLayout ll = new LinearLayout(this);
		ll.setGravity(Gravity.CENTER);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(txtUrl);
		ll.addView(checkBox);
		
		txtUrl.setText(menuData.getItemName(position));
		// Every " [B] " is stripped from the shown text, and the checkbox is ticked so that saving
		// puts one marker back.
		if (!(menuData.getItemName(position).toString().indexOf(" [B] ") == -1)) {
			txtUrl.setText(menuData.getItemName(position).replace(" [B] ", ""));
			checkBox.setChecked(true);
		} 

        new AlertDialog.Builder(this).setMessage("نام گزینه منو :").setView(ll).setCancelable(false).setPositiveButton("تایید", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				final	String str = txtUrl.getText().toString();
				if (!(str.trim().equals(""))) {
					
					String tmp = str;
					if (checkBox.isChecked())
						tmp = str + " [B] ";

					// Only the name changes; updateItem keeps the row's existing id.
					menuData.updateItem(position, tmp);
					mDraggableListView.invalidateViews();
					
		        	save();
				}
			}
		}).setNegativeButton("لغو", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}

	public void save() {
		// Writes the full list as JSON, replacing the old contents; createNewFile does nothing
		// when the file already exists.
		File menu_file = new File(path + "myapp/assets/BarnamehSaz/menu_" + menu_id + ".txt");
		try {
			menu_file.createNewFile();
			try (FileOutputStream fOut = new FileOutputStream(menu_file)) {
				fOut.write(menuData.getAll().getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "خطا : اطلاعات ذخیره نشد", Toast.LENGTH_SHORT).show();
		}
	}
	
	private DraggableGenericAdapter mAdapter;
    private DraggableListView       mDraggableListView;  
    BufferedReader br;
    StringBuilder text;
    SharedPreferences settings;
    String path, menu_id, line;
    BufferedReader reader;
    /**
     * Set by the provider constructor when parsing and rebuilt by getAll on every save.
     */
    JSONArray config_array;
    /**
     * Set by onCreate on file errors and by the provider on JSON errors.
     */
    Boolean err;
    data menuData;
    int temp;
    
    /**
     * Each row is a HashMap with two keys; the code treats the first entry it iterates as the id
     * and the last as the name, so these methods depend on that iteration order.
     */
    class data implements MoveableDataProvider {
    
    	public static final String ITEM_1 = "item1";
        public static final String ITEM_2 = "item2";

    	private ArrayList<HashMap<String, String>> mArrayList = new ArrayList<HashMap<String, String>>();

        public data(String tx) {
        	if (tx.trim().length() != 0) {
				try {
					config_array = new JSONArray(tx);
				} catch (JSONException e1) {
					e1.printStackTrace();
					err = true;
				}
				
				try {
					// When parsing fails, config_array stays null and the list starts empty.
					if (config_array != null ) {
						for (int i=0; i < config_array.length(); i++) {
							String pair_str;
							
							// "id,name": the id is everything before the first comma
							pair_str = config_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");

							HashMap<String, String> hm = new HashMap<String, String>();	
							hm.put(ITEM_1, pair_str.substring(pair_str.indexOf(",") + 1));
							hm.put(ITEM_2, pair_str.substring(0, pair_str.indexOf(",")));
							
							mArrayList.add(hm);
						}
			        }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
        }
        
    	/**
    	 * New rows are always appended at the end of the list.
    	 */
    	public void addItem(int id_item, String name_item) {
				HashMap<String, String> hm = new HashMap<String, String>();	
				hm.put(ITEM_1, name_item);
				hm.put(ITEM_2, String.valueOf(id_item));
				
				mArrayList.add(hm);
    	}
    	
    	public void removeItem(int position) {
    		mArrayList.remove(position);
    	}
    	
    	/**
    	 * Loops through both entries and keeps the last value, which the code takes to be the
    	 * name.
    	 */
    	public String getItemName(int position) {
    		String str_tmp = null;
    		Iterator<Map.Entry<String, String>> iterator = (mArrayList.get(position)).entrySet().iterator(); 
    		while(iterator.hasNext()){
    	        Map.Entry<String,String> entry = iterator.next(); 
		        String key = entry.getKey(); 
		        str_tmp = entry.getValue();
    		}
    	    return str_tmp;
    	}
    	
    	/**
    	 * Builds a new map from the first iterated value, taken as the id, plus the new name, then
    	 * replaces the row at the same position.
    	 */
    	public void updateItem(int position, String name) {
    		HashMap<String, String> hm = new HashMap<String, String>();	

    		Iterator<Map.Entry<String, String>> iterator = (mArrayList.get(position)).entrySet().iterator(); 
    		boolean c = false;
    		String id = null;
    		while(iterator.hasNext()){
    	        Map.Entry<String,String> entry = iterator.next();
    	        if(!c) {
    	        	id = entry.getValue();
    	        	c = true;
    	        } else {
    		        String value = entry.getValue();
    	        } 
    		}
    		
    		hm.put(ITEM_1, name);
    		hm.put(ITEM_2, id);
    		
    		mArrayList.set(position, hm);
    	}
    	
        @Override
		public int getCount() {
			return mArrayList.size();
		}

		@Override
		public HashMap<String, String> getItem(int position) {
			return mArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
    		String id = null;
    		Iterator<Map.Entry<String, String>> iterator = (mArrayList.get(position)).entrySet().iterator(); 
    	    if(iterator.hasNext()){
    	        Map.Entry<String,String> entry = iterator.next(); 
    	        String key = entry.getKey(); 
    	        id = entry.getValue();
    	    }
    	    // The id is parsed from text; a value that is not numeric throws
    	    // NumberFormatException.
    	    return Long.parseLong(id);
		}

		@Override
		public void move(int originalPosition, int newPosition) {
			// Exchanges only the two rows; rows between them are not shifted, so a move of more
			// than one step reorders differently from a shift.
			Collections.swap(mArrayList, originalPosition, newPosition);
		}
		
		public String getAll() {
			// Each row map is added to a fresh array, and the array's text is what save() writes
			// and what the constructor reads back on the next open.
			config_array = new JSONArray();
			for (int i=0; i<mArrayList.size(); i++) {
				HashMap<String, String> map = mArrayList.get(i);
				config_array.put(map);
	    	}
				
			return config_array.toString();
		}
    }

	/**
	 * Handles the OK button like back: it saves, then closes with the same transition.
	 */
	public void ok_b(View view) {
		save();
		this.finish();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}
}
