package ir.jalritix.app_maker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class ads_section extends ActionBarActivity {

	JSONArray config_array;
	StringBuilder text;
	String path,line;
	BufferedReader br,reader;
	Boolean err;
	SwitchCompat my_switch1,my_switch2,my_switch3;
	SharedPreferences settings;
	 
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_section_layout);

        err=false;
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        path=settings.getString("path", Environment.getExternalStorageDirectory().getPath()+"/");
        
        my_switch1 = (SwitchCompat) findViewById(R.id.my_switch1);
        my_switch2 = (SwitchCompat) findViewById(R.id.my_switch2);
        my_switch3 = (SwitchCompat) findViewById(R.id.my_switch3);
      

 	   //create the file with default values
		File file = new File(path+"myapp/assets/"+"BarnamehSaz/ads_section.txt");
			if(!file.isFile())
			{
				try {
					file.createNewFile();
					  FileOutputStream fos = new FileOutputStream(file);
					fos.write("[\"false\",\"false\",\"false\"]".getBytes());
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					err=true;
				}
			}
						
 	   //read from config file
		text = new StringBuilder();
	    line=null;
	    reader=null;
	    br=null;
	    try {
			br = new BufferedReader(new FileReader(file));
			   while ((line = br.readLine()) != null) {
			       text.append(line);
			       text.append('\n');
			    }
			 }catch (IOException e) {err=true;}
				finally {
				    if (br != null)
						try {
							br.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
	    
	    if (!err)
	    {
	    	Boolean load_temp;
            config_array = null;  
            try {  
                  config_array = new JSONArray(text.toString());
                  } catch (JSONException e) {  
                    Log.e("JSON Parser", "Error parsing data " + e.toString());  
                  }
            

            if (config_array != null)
            {
            try {
		            	load_temp = config_array.getBoolean(0);
		            	my_switch1.setChecked(load_temp);

           } catch (JSONException e) {
				e.printStackTrace();
			}
            

             try {
		            	 load_temp = config_array.getBoolean(1); 
		            	 my_switch2.setChecked(load_temp); 
	           } catch (JSONException e) {
	   				e.printStackTrace(); 
	   		  }
            

	            try {
			            	load_temp = config_array.getBoolean(2);
			            	my_switch3.setChecked(load_temp);
	           } catch (JSONException e) {
					e.printStackTrace(); 
			  }
            }
	        
	        }
			else
			{
			Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
			finish();
	        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
			}

		   

    }

    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	save();
        finish();
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }
    
    public void save()
    {
    	
      config_array = new JSONArray();
      
      try {
		config_array.put(0, my_switch1.isChecked());
		config_array.put(1,my_switch2.isChecked());
	    config_array.put(2,my_switch3.isChecked());
      } catch (JSONException e1) {
				e1.printStackTrace();
  	  }
     
	  File file = new File(path+"myapp/assets/"+"BarnamehSaz/ads_section.txt");
		try {
			file.createNewFile();
			  try (FileOutputStream fos = new FileOutputStream(file)) {
			  	fos.write(config_array.toString().getBytes());
			  }
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "خطا : اطلاعات ذخیره نشد", Toast.LENGTH_SHORT).show();
		}
		

	}
    
    public void ok_b(View v) 
    { 

     save();
       
     finish();
     overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }
    
}
