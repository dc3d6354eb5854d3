/*
 * Edits the generated app's name and its three-part package name, stored as a four-element JSON
 * array in setting_main.txt under the base path. onCreate creates that file with default values
 * when it is missing, then parses it and fills the four fields, or shows an error toast and
 * closes. Text watchers on the three package fields keep my_txt5 showing them joined with dots.
 * save writes the fields back only when each trimmed value has at least two characters, and also
 * stores the name under the "app_name" preference.
 */
package ir.jalritix.app_maker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class setting_main extends ActionBarActivity {

	BufferedReader br;
	JSONArray config_array;
	/**
	 * Set by a failed create, read or parse; once true, the fields are not filled and the screen
	 * closes.
	 */
	Boolean err;
	String line;
	EditText my_txt1;
	EditText my_txt2;
	EditText my_txt3;
	EditText my_txt4;
	TextView my_txt5;
	/**
	 * Base directory ending in a slash, from the "path" preference or else the external storage
	 * root.
	 */
	String path;
	BufferedReader reader;
	SharedPreferences settings;
	StringBuilder text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main_layout);

		err = false;
		settings = PreferenceManager.getDefaultSharedPreferences(this);

		path = settings.getString("path", Environment.getExternalStorageDirectory()
				.getPath() + "/");

		my_txt1 = (EditText) findViewById(R.id.my_txt1);
		my_txt2 = (EditText) findViewById(R.id.my_txt2);
		my_txt3 = (EditText) findViewById(R.id.my_txt3);
		my_txt4 = (EditText) findViewById(R.id.my_txt4);
		my_txt5 = (TextView) 
				findViewById(R.id.my_txt5);

		my_txt1.requestFocus();

		// The watchers are attached before the saved values are loaded below, so those setText
		// calls also fill my_txt5.
		my_txt2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// For "ir", "example" and "myapp" this shows "ir.example.myapp"; an empty field
				// leaves two dots side by side.
				my_txt5.setText(
						my_txt2.getText().toString()
								+ "." + my_txt3.getText().toString()
								+ "." + my_txt4.getText().toString());
			}
		});
		my_txt3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				my_txt5.setText(my_txt2.getText().toString() + "." + my_txt3.getText().toString() + "." + my_txt4.getText().toString());
			}
		});
		my_txt4.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				my_txt5.setText(
						my_txt2.getText().toString()
								+ "." + my_txt3.getText().toString()
								+ "." + my_txt4.getText().toString());
			}
		});

		File file = new File(path + "myapp/assets/BarnamehSaz/setting_main.txt");
		// A missing file is created with a default name and the package parts "ir", "example" and
		// "myapp".
		if (!file.isFile()) {
			try {
				file.createNewFile();

				try (FileOutputStream fos = new FileOutputStream(file)) {
					fos.write(("[\"برنامه جدید\",\"ir\",\"example\",\"myapp\"]")
							.getBytes());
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
			br = new BufferedReader(new FileReader(file));

			while ((line = br.readLine()) != null) {

				text.append(line);
				text.append('\n');
			}
		} catch (IOException e) {
			err = true;
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// A file that does not parse is shown as unreadable too, and is not saved over.
		if (!err) {
			config_array = null;
			try {
				config_array = new JSONArray(text.toString());
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
				err = true;
			}
		}
		if (!err) {
			try {
				// Each index is read separately, so a shorter array still fills the fields it has
				// and leaves the rest empty.
				String load_temp = config_array.getString(0);
				my_txt1.setText(load_temp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				String load_temp = config_array.getString(1);
				my_txt2.setText(load_temp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				String load_temp = config_array.getString(2);
				my_txt3.setText(load_temp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				String load_temp = config_array.getString(3);
				my_txt4.setText(load_temp);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {

			Toast.makeText(getApplicationContext(),
					"خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();

			finish();
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

		}
	}

	@Override
	public void onBackPressed() {

		// save still runs after this call, reading the current field texts.
		super.onBackPressed();

		save();
		finish();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

	}

	public void save() {
		// Each field must have at least two characters once trimmed, so " a " fails; the stored
		// text is the untrimmed value.
		if (my_txt1.getText().toString().trim().length() >= 2
				&& my_txt2.getText().toString().trim().length() >= 2
				&& my_txt3.getText().toString().trim().length() >= 2
				&& my_txt4.getText().toString().trim().length() >= 2) {
			config_array = new JSONArray();
			try {

				config_array.put(0, my_txt1.getText().toString());
				// The name is also kept in shared preferences under "app_name"; commit writes it
				// synchronously.
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("app_name",
						my_txt1.getText().toString());
				editor.commit();
				config_array.put(1, my_txt2.getText().toString());
				config_array.put(2, my_txt3.getText().toString());
				config_array.put(3, my_txt4.getText().toString());

			} catch (JSONException e1) {

				e1.printStackTrace();
			}
			File file = new File(path + "myapp/assets/BarnamehSaz/setting_main.txt");
			try {
				file.createNewFile();

				// Opening the stream truncates the file, so all four values are rewritten each
				// save.
				try (FileOutputStream fos = new FileOutputStream(file)) {
					fos.write(config_array.toString().getBytes());
				}
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "خطا : اطلاعات ذخیره نشد", Toast.LENGTH_LONG).show();
			}
		} else {

			Toast.makeText(
					getApplicationContext(),
					"خطا : اطلاعات ذخیره نشد \n حد اقل طول نام برنامه و هر قسمت نام پکیج باید دو حرف باشد ",
					Toast.LENGTH_LONG).show();

		}
	}

	public void ok_b(View v) {
		save();
		finish();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

	}

}
