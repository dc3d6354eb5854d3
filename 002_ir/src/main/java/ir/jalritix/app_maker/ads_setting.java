/*
 * Lets the user edit three ad settings, two switches and a text field, which are kept as a JSON
 * array in ads_setting.txt under the folder named by the "path" preference. onCreate builds the
 * file path and writes a default two-element array if no file exists. It then reads the whole file
 * into text, parses it and copies elements 0, 1 and 2 into my_switch, my_txt and my_switch1. The
 * back button and ok_b both call save, which rebuilds the array from the widgets, overwrites the
 * file and closes the screen with a slide animation. A storage error in onCreate sets err, which
 * skips the parsing and closes the screen at once.
 */
package ir.jalritix.app_maker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class ads_setting extends ActionBarActivity {
    String path;
    SwitchCompat my_switch;
    SwitchCompat my_switch1;
    EditText my_txt;
    /**
     * Set when creating or reading the file fails; it decides whether onCreate loads the widgets
     * or shows an error and leaves.
     */
    Boolean err;
    String line;
    BufferedReader br;
    StringBuilder text;
    BufferedReader reader;
    JSONArray config_array;
    SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_setting_layout);
        err=false;
        settings = PreferenceManager.getDefaultSharedPreferences(ads_setting.this);
        // The stored path must end with a separator, because file names are appended to it
        // directly; the default, the external storage root plus "/", does end with one.
        path=settings.getString("path",Environment.getExternalStorageDirectory().getPath()+"/");
        my_switch=(SwitchCompat)findViewById(R.id.my_switch);
        my_txt=(EditText)findViewById(R.id.my_txt);
        my_switch1=(SwitchCompat)findViewById(R.id.my_switch1);

        File file1 = new File(path + "myapp/assets/BarnamehSaz/ads_setting.txt");

        if(!file1.isFile())
            try {
                file1.createNewFile();
                FileOutputStream fout1 = new FileOutputStream(file1);
                // The default holds only two elements, so on a fresh file index 2 is missing and
                // my_switch1 keeps its layout state; org.json's getBoolean accepts the quoted
                // string "false", so index 0 still loads as off.
                fout1.write("[\"false\",\"\"]".getBytes());
                fout1.close();
            } catch (IOException e) {
                e.printStackTrace();
                err=true;
            }

        text = new StringBuilder();
        line = null;
        reader=null;
        try {
            br = new BufferedReader(new FileReader(file1));
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        }
        catch (IOException e) {
        err=true;
         }
        finally
        {
            if(br!=null)
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }


    if(!err){
        config_array = null;
        try {
            config_array =new JSONArray(text.toString());
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            // fall back to an empty array so the reads below just fail softly
            config_array = new JSONArray();
        }
        try {
            // Each read sits in its own try, so a missing or wrongly typed element leaves only
            // that one widget untouched and the later reads still run.
            Boolean load_temp=config_array.getBoolean(0);
            my_switch.setChecked(load_temp);
    } catch (JSONException e) {
        e.printStackTrace();
    }

    try {
        String load_temp=config_array.getString(1);
        my_txt.setText(load_temp);
    } catch (JSONException e) {
        e.printStackTrace();
    }
        try {
            Boolean load_temp=config_array.getBoolean(2);
            my_switch1.setChecked(load_temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
        else
    {
        Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
        finish();
        overridePendingTransition(R.anim.anim_in , R.anim.anim_out);

    }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    save();
        finish();
        overridePendingTransition(R.anim.anim_in , R.anim.anim_out);
    }
    public void save(){
        config_array = new JSONArray();
        try {
            // Values are stored as JSON booleans, not the quoted strings of the default; for
            // example, first switch on, text "abc" and second switch off give [true,"abc",false].
            config_array.put(0,my_switch.isChecked());
            config_array.put(1,my_txt.getText().toString()+"");
            config_array.put(2,my_switch1.isChecked());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        File file = new File(path+ "myapp/assets/BarnamehSaz/ads_setting.txt");
        try {
            file.createNewFile();
            // FileOutputStream truncates, so the file then holds only the new array. A write
            // failure is shown in a toast.
            try (FileOutputStream fout = new FileOutputStream(file)) {
                fout.write(config_array.toString().getBytes());
            }

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا : اطلاعات ذخیره نشد", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Its View parameter suits a click handler; it saves and closes the screen the same way as the
     * back button.
     */
    public void ok_b(View view) {
save();
        finish();
        overridePendingTransition(R.anim.anim_in , R.anim.anim_out);
    }
}
