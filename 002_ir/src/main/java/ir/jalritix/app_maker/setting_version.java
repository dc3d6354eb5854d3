/*
 * Keeps a single version choice in a JSON array file under the stored storage path, creating the
 * file with ["0"] when it is absent. onCreate reads and parses the file, fills the spinner from a
 * resource list and selects the stored position. Any failure to create, read or parse the file
 * shows a toast and closes the screen. Leaving through back or the button calls save, which
 * rewrites the file with the current position.
 */
package ir.jalritix.app_maker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class setting_version extends ActionBarActivity {
	String path;
	SharedPreferences settings;
	Spinner spinner_verion;
	BufferedReader br;
	BufferedReader reader;
	StringBuilder text;
	String line;
	/**
	 * Set by any failure while creating, reading or parsing the file; once true, onCreate never
	 * sets up the spinner and the screen closes.
	 */
	Boolean err;
    TextView my_txt5;
	JSONArray config_array;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_version_layout);
		err = false;
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		path = settings.getString("path", Environment
				.getExternalStorageDirectory().getPath() + "/");
		spinner_verion = (Spinner) findViewById(R.id.s1);
        my_txt5 = (TextView) findViewById(R.id.my_txt5);


		File file = new File(path + "myapp/assets/BarnamehSaz/setting_version.txt");
		// A missing file is created holding a one-element array, so a first visit selects position
		// 0.
		if (file.isFile() == false) {
			try {
				file.createNewFile();
				try (FileOutputStream fos = new FileOutputStream(file)) {
					fos.write("[\"0\"]".getBytes());
				}
			} catch (IOException e) {
				e.printStackTrace();
				err = true;
			}
		}
		text = new StringBuilder();
		line = null;
		reader = null;
		try {
			// Each line is appended with a newline, and the joined text is what the JSON parser
			// receives.
			br = new BufferedReader(new FileReader(file));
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

		// A file that does not parse is shown as unreadable too, and is not saved over.
		if (err == false) {
			config_array = null;
			try {
				config_array = new JSONArray(text.toString());
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
				err = true;
			}
		}
		if (err == false) {

			ArrayAdapter<CharSequence> spinnerAdapter1 = ArrayAdapter
					.createFromResource(this, R.array.version_list,
							R.layout.spinner_layout);
			spinnerAdapter1.setDropDownViewResource(R.layout.spinner_layout);
			spinner_verion.setAdapter(spinnerAdapter1);

			try {
				// Element 0 holds the spinner position as a string, e.g. ["2"] selects the third
				// entry.
				String load_temp = config_array.getString(0);
				spinner_verion.setSelection(Integer.parseInt(load_temp));
			} catch (JSONException e) {
				e.printStackTrace();
			}
            spinner_verion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The label shows the selected position plus 10, so position 2 displays 12.
                    my_txt5.setText(String.valueOf(spinner_verion.getSelectedItemPosition() + 10));
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

		} else {
			Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...",
					Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		}
	}

    @Override
	public void onBackPressed() {
		super.onBackPressed();
		// The choice is saved before the screen closes, so back acts like the confirm button.
		save();
		finish();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	public void save() {
		// A new array is built rather than editing the loaded one, so the file ends up holding
		// only element 0, e.g. position 1 writes ["1"].
		config_array = new JSONArray();
		try {
			config_array.put(0, String.valueOf(spinner_verion
					.getSelectedItemPosition()));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		File file = new File(path + "myapp/assets/BarnamehSaz/setting_version.txt");
		// createNewFile does nothing when the file exists, and the stream then overwrites its
		// whole content. A failure only shows a toast, and both callers still close the screen.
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

	/**
	 * Click handler taking the pressed view; it saves, then closes with the same animation as
	 * back.
	 */
	public void ok_b(View v) {
		save();
		finish();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

}
