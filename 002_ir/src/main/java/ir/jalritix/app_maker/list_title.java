/*
 * Edits the display settings of one list, kept as a 19-slot JSON array of strings in a text file
 * under the configured storage path and chosen by the "list" preference. onCreate binds the views.
 * It creates the file with defaults if it is absent, then reads and parses it. Next it fills the
 * spinners, including image choices read from images.txt and fonts read from font_setting.txt, and
 * copies each array slot into its widget. save() rebuilds the array from the widgets in the same
 * slot order and overwrites the file; ok_b, onBackPressed and onPreview each call it before
 * leaving or opening the preview. Image and font entries are cut down to "id,name" text, so the
 * name is shown and the id is stored.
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
import android.widget.EditText;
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

/**
 * Between load and save the widgets are the only working copy of the settings: colors live as
 * button background colors, choices as spinner positions, and the text size as seek-bar progress,
 * and save() reads them back from there.
 */
public class list_title extends ActionBarActivity {
	EditText txt_edit;
	double time;
	/**
	 * Slots in order: 0 background type, 1-5 background colors, 6 color direction, 7 image id, 8
	 * size progress, 9 text color, 10 font id, 11 second background type, 12-16 its colors, 17 its
	 * direction, 18 the txt_edit text; save() replaces the whole array.
	 */
	JSONArray config_array;
	JSONArray config_array0;
	SharedPreferences settings;
	String line;
	TextView txt_size;
	JSONArray txt_array;
	/**
	 * Parsed images.txt; it stays null when the file is empty or does not parse, and the image
	 * spinner, CustomListAdapter and save() all index it with spinner position minus one.
	 */
	JSONArray image_array;
	/**
	 * Parsed font_setting.txt; it stays null when the file is missing or does not parse, and the
	 * font spinner then holds only its placeholder entry.
	 */
	JSONArray font_array;
	SeekBar seek_size;
	StringBuilder text;
	BufferedReader br;
	BufferedReader reader;
	Boolean splash;
	/**
	 * Shared failure flag reused by each file step; it is reset before the images step, so only
	 * that step decides whether the image, font and value-loading section runs.
	 */
	Boolean err;
	/**
	 * Base directory from the "path" preference, defaulting to the external storage root with a
	 * trailing slash so the "myapp/..." segments can be appended directly.
	 */
	String path;
	Spinner spinner_bg_type;
	String arraySpinner[];
	ArrayAdapter<String> spinnerAdapter;
	LinearLayout mycolor, mycolor1, mycolor2, mycolor3, mycolor4, mycolor_dir,
			my_image;
	Button btn_back_color, btn_back_color1, btn_back_color2, btn_back_color3,
			btn_back_color4;
	Spinner spinner_color_dir;
	Button btn_text_color;
	Spinner spinner_image;
	Spinner spinner_bg_typexx;
	LinearLayout mycolorxx, mycolor1xx, mycolor2xx, mycolor3xx, mycolor4xx,
			mycolor_dirxx;
	Button btn_back_colorxx, btn_back_color1xx, btn_back_color2xx,
			btn_back_color3xx, btn_back_color4xx;
	Spinner spinner_color_dirxx;
	/**
	 * Decimal text of the "list" preference; it picks which list_option_ file is edited and is
	 * handed to the preview screen.
	 */
	String list_id;
	Spinner spinner_font;
	/**
	 * Spinner position worked out during load for the image and font lookups; 0 is the leading
	 * placeholder entry of each spinner.
	 */
	int selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_title_layout);
		err = false;
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		path = settings.getString("path", Environment
				.getExternalStorageDirectory().getPath() + "/");
		// ------ ini properties
		txt_edit = (EditText) findViewById(R.id.txt_edit);

		seek_size = (SeekBar) findViewById(R.id.seekBar1);
		txt_size = (TextView) findViewById(R.id.tt1);
		btn_text_color = (Button) findViewById(R.id.btn_color);
		spinner_font = (Spinner) findViewById(R.id.s2);
		spinner_bg_typexx = (Spinner) findViewById(R.id.s_bg_typexx);
		btn_back_colorxx = (Button) findViewById(R.id.btn_color1xx);
		btn_back_color1xx = (Button) findViewById(R.id.btn_color11xx);
		btn_back_color2xx = (Button) findViewById(R.id.btn_color22xx);
		btn_back_color3xx = (Button) findViewById(R.id.btn_color33xx);
		btn_back_color4xx = (Button) findViewById(R.id.btn_color44xx);
		spinner_color_dirxx = (Spinner) findViewById(R.id.s_color_dirxx);
		mycolorxx = (LinearLayout) findViewById(R.id.mycolorxx);
		mycolor1xx = (LinearLayout) findViewById(R.id.mycolor1xx);
		mycolor2xx = (LinearLayout) findViewById(R.id.mycolor2xx);
		mycolor3xx = (LinearLayout) findViewById(R.id.mycolor3xx);
		mycolor4xx = (LinearLayout) findViewById(R.id.mycolor4xx);
		mycolor_dirxx = (LinearLayout) findViewById(R.id.mycolor_dirxx);

		spinner_bg_type = (Spinner) findViewById(R.id.s_bg_type);
		btn_back_color = (Button) findViewById(R.id.btn_color1);
		btn_back_color1 = (Button) findViewById(R.id.btn_color11);
		btn_back_color2 = (Button) findViewById(R.id.btn_color22);
		btn_back_color3 = (Button) findViewById(R.id.btn_color33);
		btn_back_color4 = (Button) findViewById(R.id.btn_color44);
		spinner_color_dir = (Spinner) findViewById(R.id.s_color_dir);
		spinner_image = (Spinner) findViewById(R.id.s_image);

		my_image = (LinearLayout) findViewById(R.id.my_image);
		mycolor = (LinearLayout) findViewById(R.id.mycolor);
		mycolor1 = (LinearLayout) findViewById(R.id.mycolor1);
		mycolor2 = (LinearLayout) findViewById(R.id.mycolor2);
		mycolor3 = (LinearLayout) findViewById(R.id.mycolor3);
		mycolor4 = (LinearLayout) findViewById(R.id.mycolor4);
		mycolor_dir = (LinearLayout) findViewById(R.id.mycolor_dir);
		// ----- check and load config
		err = false;
		path = settings.getString("path", Environment
				.getExternalStorageDirectory().getPath() + "/");
		// With no "list" preference the id is 0, so the file edited is
		// myapp/assets/BarnamehSaz/list_option_0.txt under path.
		list_id = String.valueOf(settings.getInt("list", 0));
		File file = new File(path + "myapp/assets/BarnamehSaz/list_option_"
				+ list_id + ".txt");
		// A missing file gets a default array with all 19 slots, so the parse and every per-slot
		// read below find each index on first use.
		if (!file.isFile()) {
			try {
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				fos.write("[\"0\",\"-1\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"0\",\"0\",\"19\",\"-526345\",\"0\",\"0\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"0\",\"\u0641\u0647\u0631\u0633\u062a\"]"
						.getBytes());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				err = true;
			}
		}
		// The whole file is collected with a newline after each line, and the result is parsed as
		// one JSON array.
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
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// if file reading - ok ! (a file that does not parse counts as unreadable)
		if (!err) {
			try {
				config_array = new JSONArray(text.toString());
			} catch (JSONException e) {

				e.printStackTrace();
				err = true;
			}
		}
		if (!err) {
			// type of layout
			arraySpinner = new String[] { "\u062a\u06a9 \u0631\u0646\u06af",
					"\u062f\u0648 \u0631\u0646\u06af",
					"\u0633\u0647 \u0631\u0646\u06af",
					"\u0686\u0647\u0627\u0631 \u0631\u0646\u06af",
					"\u0639\u06a9\u0633" };
			spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout,
					arraySpinner);
			spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
			spinner_bg_type.setAdapter(spinnerAdapter);
			spinner_bg_type
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Position 0 shows only the single-color panel. Positions 1, 2 and 3
							// show panels 1-2, 1-3 and 1-4 together with the direction spinner.
							// Position 4 hides every color panel and shows my_image. Each branch
							// sets all seven views, so switching modes leaves no stale panel
							// visible.
							if (spinner_bg_type.getSelectedItemPosition() == 0) {
								my_image.setVisibility(View.GONE);
								mycolor.setVisibility(View.VISIBLE);
								mycolor1.setVisibility(View.GONE);
								mycolor2.setVisibility(View.GONE);
								mycolor3.setVisibility(View.GONE);
								mycolor4.setVisibility(View.GONE);
								mycolor_dir.setVisibility(View.GONE);
							}
							if (spinner_bg_type.getSelectedItemPosition() == 1) {
								my_image.setVisibility(View.GONE);
								mycolor.setVisibility(View.GONE);
								mycolor1.setVisibility(View.VISIBLE);
								mycolor2.setVisibility(View.VISIBLE);
								mycolor3.setVisibility(View.GONE);
								mycolor4.setVisibility(View.GONE);
								mycolor_dir.setVisibility(View.VISIBLE);
							}
							if (spinner_bg_type.getSelectedItemPosition() == 2) {
								my_image.setVisibility(View.GONE);
								mycolor.setVisibility(View.GONE);
								mycolor1.setVisibility(View.VISIBLE);
								mycolor2.setVisibility(View.VISIBLE);
								mycolor3.setVisibility(View.VISIBLE);
								mycolor4.setVisibility(View.GONE);
								mycolor_dir.setVisibility(View.VISIBLE);
							}
							if (spinner_bg_type.getSelectedItemPosition() == 3) {
								my_image.setVisibility(View.GONE);
								mycolor.setVisibility(View.GONE);
								mycolor1.setVisibility(View.VISIBLE);
								mycolor2.setVisibility(View.VISIBLE);
								mycolor3.setVisibility(View.VISIBLE);
								mycolor4.setVisibility(View.VISIBLE);
								mycolor_dir.setVisibility(View.VISIBLE);
							}
							if (spinner_bg_type.getSelectedItemPosition() == 4) {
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
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});

			// Each color button opens the picker seeded with its own current background color and
			// writes the chosen color back as its background, where save() reads it. The
			// ColorDrawable cast expects a plain color background, which the load step gives every
			// button through setBackgroundColor.
			btn_back_color.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					ColorPickerDialog c = new ColorPickerDialog(list_title.this,
							((ColorDrawable) btn_back_color.getBackground())
									.getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_back_color.setBackgroundColor(color);
								}

							});
					c.show();
				}
			});
			btn_back_color1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					ColorPickerDialog c = new ColorPickerDialog(list_title.this,
							((ColorDrawable) btn_back_color1.getBackground())
									.getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_back_color1.setBackgroundColor(color);
								}

							});
					c.show();
				}
			});
			btn_back_color2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					ColorPickerDialog c = new ColorPickerDialog(list_title.this,
							((ColorDrawable) btn_back_color2.getBackground())
									.getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_back_color2.setBackgroundColor(color);
								}

							});
					c.show();
				}
			});
			btn_back_color3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					ColorPickerDialog c = new ColorPickerDialog(list_title.this,
							((ColorDrawable) btn_back_color3.getBackground())
									.getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_back_color3.setBackgroundColor(color);
								}

							});
					c.show();
				}
			});
			btn_back_color4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					ColorPickerDialog c = new ColorPickerDialog(list_title.this,
							((ColorDrawable) btn_back_color4.getBackground())
									.getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_back_color4.setBackgroundColor(color);
								}

							});
					c.show();
				}
			});
			// Direction choices for the background colors; the chosen position is stored as-is in
			// slot 6.
			arraySpinner = new String[] {
					"\u0631\u0627\u0633\u062a \u0628\u0647 \u0686\u067e",
					"\u0686\u067e \u0628\u0647 \u0631\u0627\u0633\u062a",
					"\u0628\u0627\u0644\u0627 \u0628\u0647 \u067e\u0627\u064a\u064a\u0646",
					"\u067e\u0627\u064a\u064a\u0646 \u0628\u0647 \u0628\u0627\u0644\u0627" };

			spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout,
					arraySpinner);
			spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
			spinner_color_dir.setAdapter(spinnerAdapter);

			// The second background type offers only the four color modes, with no image entry, so
			// its listener handles positions 0 to 3 only.
			arraySpinner = new String[] { "\u062a\u06a9 \u0631\u0646\u06af",
					"\u062f\u0648 \u0631\u0646\u06af",
					"\u0633\u0647 \u0631\u0646\u06af",
					"\u0686\u0647\u0627\u0631 \u0631\u0646\u06af" };
			spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout,
					arraySpinner);
			spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
			spinner_bg_typexx.setAdapter(spinnerAdapter);
			spinner_bg_typexx
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Same cumulative panel rule as the first background, applied to the
							// xx views: 0 shows the single panel, and 1 to 3 show two to four
							// panels plus the direction spinner.
							if (spinner_bg_typexx.getSelectedItemPosition() == 0) {
								mycolorxx.setVisibility(View.VISIBLE);
								mycolor1xx.setVisibility(View.GONE);
								mycolor2xx.setVisibility(View.GONE);
								mycolor3xx.setVisibility(View.GONE);
								mycolor4xx.setVisibility(View.GONE);
								mycolor_dirxx.setVisibility(View.GONE);
							}
							if (spinner_bg_typexx.getSelectedItemPosition() == 1) {
								mycolorxx.setVisibility(View.GONE);
								mycolor1xx.setVisibility(View.VISIBLE);
								mycolor2xx.setVisibility(View.VISIBLE);
								mycolor3xx.setVisibility(View.GONE);
								mycolor4xx.setVisibility(View.GONE);
								mycolor_dirxx.setVisibility(View.VISIBLE);
							}
							if (spinner_bg_typexx.getSelectedItemPosition() == 2) {
								mycolorxx.setVisibility(View.GONE);
								mycolor1xx.setVisibility(View.VISIBLE);
								mycolor2xx.setVisibility(View.VISIBLE);
								mycolor3xx.setVisibility(View.VISIBLE);
								mycolor4xx.setVisibility(View.GONE);
								mycolor_dirxx.setVisibility(View.VISIBLE);
							}
							if (spinner_bg_typexx.getSelectedItemPosition() == 3) {
								mycolorxx.setVisibility(View.GONE);
								mycolor1xx.setVisibility(View.VISIBLE);
								mycolor2xx.setVisibility(View.VISIBLE);
								mycolor3xx.setVisibility(View.VISIBLE);
								mycolor4xx.setVisibility(View.VISIBLE);
								mycolor_dirxx.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});

			btn_back_colorxx.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					ColorPickerDialog c = new ColorPickerDialog(list_title.this,
							((ColorDrawable) btn_back_colorxx.getBackground())
									.getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_back_colorxx.setBackgroundColor(color);
								}

							});
					c.show();
				}
			});
			btn_back_color1xx.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					ColorPickerDialog c = new ColorPickerDialog(list_title.this,
							((ColorDrawable) btn_back_color1xx.getBackground())
									.getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_back_color1xx.setBackgroundColor(color);
								}

							});
					c.show();
				}
			});
			btn_back_color2xx.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					ColorPickerDialog c = new ColorPickerDialog(list_title.this,
							((ColorDrawable) btn_back_color2xx.getBackground())
									.getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_back_color2xx.setBackgroundColor(color);
								}

							});
					c.show();
				}
			});
			btn_back_color3xx.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					ColorPickerDialog c = new ColorPickerDialog(list_title.this,
							((ColorDrawable) btn_back_color3xx.getBackground())
									.getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_back_color3xx.setBackgroundColor(color);
								}

							});
					c.show();
				}
			});
			btn_back_color4xx.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					ColorPickerDialog c = new ColorPickerDialog(list_title.this,
							((ColorDrawable) btn_back_color4xx.getBackground())
									.getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_back_color4xx.setBackgroundColor(color);
								}

							});
					c.show();
				}
			});
			arraySpinner = new String[] {
					"\u0631\u0627\u0633\u062a \u0628\u0647 \u0686\u067e",
					"\u0686\u067e \u0628\u0647 \u0631\u0627\u0633\u062a",
					"\u0628\u0627\u0644\u0627 \u0628\u0647 \u067e\u0627\u064a\u064a\u0646",
					"\u067e\u0627\u064a\u064a\u0646 \u0628\u0647 \u0628\u0627\u0644\u0627" };

			spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout,
					arraySpinner);
			spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
			spinner_color_dirxx.setAdapter(spinnerAdapter);
			// Cleared here so that a failure in this images step alone skips the rest of the
			// loading below.
			err = false;
			// A missing images.txt is created empty; empty text then fails to parse, image_array
			// stays null, and the image spinner holds only the "-" entry.
			File file1 = new File(path + "myapp/assets/BarnamehSaz/images.txt");
			if (!file1.isFile()) {
				try {
					file1.createNewFile();
					FileOutputStream fos = new FileOutputStream(file1);
					fos.write("".getBytes());
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					err = true;
				}
			}
			text = new StringBuilder();
			line = null;
			reader = null;

			try {
				br = new BufferedReader(new FileReader(file1));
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
			// ---- make image_array
			if (!err) {
				try {
					image_array = new JSONArray(text.toString());
				} catch (JSONException e) {

					e.printStackTrace();
				}
				// "-" comes first, so spinner position p stands for image_array entry p - 1, a
				// rule save() and CustomListAdapter both depend on.
				List<String> values = new ArrayList<String>();

				values.add("-");
				try {
					if (image_array != null) {
						// For an entry whose text is "{item0=5, item1=Sunset}", removing the
						// braces gives "item0=5, item1=Sunset", substring(6) gives "5,
						// item1=Sunset", and removing " item1=" gives "5,Sunset".
						for (int i = 0; i < image_array.length(); i++) {
							// each entry reduces to "id,name"
							String temp = image_array.get(i).toString()
									.replace("{", "").replace("}", "")
									.substring(6).replace(" item1=", "");
							// The name is the text after the first comma; with no comma, indexOf
							// returns -1 and substring(0) keeps the whole string.
							values.add(temp.substring(temp.indexOf(",") + 1));

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The adapter takes the label list for count and items, while the pictures come
				// from image_array by position.
				CustomListAdapter adapter = new CustomListAdapter(
						getBaseContext(), values);
				spinner_image.setAdapter(adapter);
				// ========Spinner Font
				file = new File(path + "myapp/assets/BarnamehSaz/font_setting.txt");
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
					if (br != null) {
						try {
							br.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				try {
					font_array = new JSONArray(text.toString());
				} catch (JSONException e) {

					e.printStackTrace();
				}
				if (font_array != null) {
					// One extra slot holds the fixed placeholder at position 0, so font entry i -
					// 1 appears at spinner position i.
					arraySpinner = new String[font_array.length() + 1];
					arraySpinner[0] = "- \u0641\u0648\u0646\u062a \u06af\u0648\u0634\u06cc -";
					for (int i = 1; i <= font_array.length(); i++) {
						try {
							String temp = font_array.get(i - 1).toString()
									.replace("{", "").replace("}", "")
									.substring(6).replace(" item1=", "");
							arraySpinner[i] = temp.substring(temp.indexOf(",") + 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					arraySpinner = new String[1];
					arraySpinner[0] = "- \u0641\u0648\u0646\u062a \u06af\u0648\u0634\u06cc -";
				}
				spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout,
						arraySpinner);
				spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
				spinner_font.setAdapter(spinnerAdapter);
				// Progress runs 0 to 39 and the label adds one, so the shown size runs 1 to 40;
				// the raw progress is what slot 8 stores.
				seek_size.setMax(39);
				seek_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {

					}

					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {

						txt_size.setText("\u0627\u0646\u062f\u0627\u0632\u0647 \u0645\u062a\u0646 : "
								+ String.valueOf(arg1 + 1));
					}
				});

				btn_text_color.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						ColorPickerDialog c = new ColorPickerDialog(
								list_title.this, ((ColorDrawable) btn_text_color
										.getBackground()).getColor(),
								new ColorPickerDialog.OnColorSelectedListener() {

									@Override
									public void onColorSelected(int color) {
										btn_text_color.setBackgroundColor(color);
									}

								});
						c.show();
					}
				});
				// Each slot is read as a string, trimmed where it is a number, and parsed with
				// Integer.parseInt before it is applied to its widget, following slot order 0 to
				// 18.
				String load_temp = null;
				try {
					load_temp = config_array.getString(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Setting the position lets the selection listener registered above show the color
				// or image panels that match the stored mode.
				spinner_bg_type.setSelection(Integer.parseInt(load_temp.trim()));
				try {
					load_temp = config_array.getString(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Colors are stored as the signed decimal int from String.valueOf in save(), so
				// parseInt restores exactly the same color value.
				btn_back_color.setBackgroundColor(Integer.parseInt(load_temp
						.trim()));
				try {
					load_temp = config_array.getString(2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				btn_back_color1.setBackgroundColor(Integer.parseInt(load_temp
						.trim()));
				try {
					load_temp = config_array.getString(3);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				btn_back_color2.setBackgroundColor(Integer.parseInt(load_temp
						.trim()));
				try {
					load_temp = config_array.getString(4);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				btn_back_color3.setBackgroundColor(Integer.parseInt(load_temp
						.trim()));
				try {
					load_temp = config_array.getString(5);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				btn_back_color4.setBackgroundColor(Integer.parseInt(load_temp
						.trim()));
				try {
					load_temp = config_array.getString(6);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				spinner_color_dir.setSelection(Integer.parseInt(load_temp.trim()));
				try {
					load_temp = config_array.getString(7);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Slot 7 holds an image id, and 0 skips the search, leaving the image spinner at
				// its initial position. Otherwise each entry's id, the text before its first
				// comma, is compared. When two entries share an id, the last one wins; when none
				// matches, selected stays 0.
				try {
					selected = 0;
					if (image_array != null) {
						if (Integer.parseInt(load_temp.trim()) != 0) {
							for (int i = 0; i < image_array.length(); i++) {
								String temp = image_array
										.get(i)
										.toString()
										.replace("{", "")
										.replace("}", "")
										.substring(6)
										.replace(" item1=", "");
								// spinner position 0 is the "-" entry
								if (String.valueOf(
										temp.substring(0, temp.indexOf(",")).trim())
										.equals(load_temp.trim()))
									selected = i + 1;
							}
							spinner_image.setSelection(selected);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					load_temp = config_array.getString(8);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// SeekBar reports only actual changes, so moving to 5 first makes the second call
				// run the label update for any stored value other than 5. For example, the default
				// slot value 19 then shows a size of 20.
				seek_size.setProgress(5);
				seek_size.setProgress(Integer.parseInt(load_temp.trim()));
				try {
					load_temp = config_array.getString(9);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				btn_text_color.setBackgroundColor(Integer.parseInt(load_temp
						.trim()));
				try {
					load_temp = config_array.getString(10);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Font ids are matched the same way as image ids. Spinner position i stands for
				// font entry i - 1, a later match overrides an earlier one, and when nothing
				// matches the placeholder at 0 is selected.
				try {
					selected = 0;
					if (font_array != null) {
						for (int i = 1; i <= font_array.length(); i++) {
							String temp = font_array.get(i - 1).toString()
									.replace("{", "").replace("}", "")
									.substring(6).replace(" item1=", "");
							if (String
									.valueOf(temp.substring(0, temp.indexOf(",")).trim())
									.equals(load_temp.trim()))
								selected = i;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				spinner_font.setSelection(selected);
				try {
					load_temp = config_array.getString(11);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Slots 11 to 17 fill the second background group in the same order as slots 0 to
				// 6 filled the first, except that there is no image slot.
				spinner_bg_typexx.setSelection(Integer
						.parseInt(load_temp.trim()));
				try {
					load_temp = config_array.getString(12);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				btn_back_colorxx.setBackgroundColor(Integer.parseInt(load_temp
						.trim()));
				try {
					load_temp = config_array.getString(13);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				btn_back_color1xx.setBackgroundColor(Integer.parseInt(load_temp
						.trim()));
				try {
					load_temp = config_array.getString(14);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				btn_back_color2xx.setBackgroundColor(Integer.parseInt(load_temp
						.trim()));
				try {
					load_temp = config_array.getString(15);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				btn_back_color3xx.setBackgroundColor(Integer.parseInt(load_temp
						.trim()));
				try {
					load_temp = config_array.getString(16);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				btn_back_color4xx.setBackgroundColor(Integer.parseInt(load_temp
						.trim()));
				try {
					load_temp = config_array.getString(17);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				spinner_color_dirxx.setSelection(Integer.parseInt(load_temp
						.trim()));
				try {
					load_temp = config_array.getString(18);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Slot 18 is plain text and is placed into the editor without any parsing.
				txt_edit.setText(load_temp.toString());

			}
		} else {
			// Reached when the settings file cannot be created, read or parsed; the screen closes
			// at once with the usual transition.
			Toast.makeText(getApplicationContext(),
					"\u062e\u0637\u0627 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 ...",
					Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		}

	}

	/**
	 * Leaving by back writes the current widget state to the file, just as the ok button does.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		save();
		finish();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	/**
	 * Builds a fresh array in the slot order the load step reads, putting indices 0 to 18 in
	 * ascending order so no gaps appear. It then overwrites the list file, and ok_b, onBackPressed
	 * and onPreview each rely on it.
	 */
	public void save() {
		config_array = new JSONArray();
		try {
			config_array.put(0,
					String.valueOf(spinner_bg_type.getSelectedItemPosition()));
			config_array.put(1, String.valueOf(((ColorDrawable) btn_back_color
					.getBackground()).getColor()));
			config_array.put(2, String.valueOf(((ColorDrawable) btn_back_color1
					.getBackground()).getColor()));
			config_array.put(3, String.valueOf(((ColorDrawable) btn_back_color2
					.getBackground()).getColor()));
			config_array.put(4, String.valueOf(((ColorDrawable) btn_back_color3
					.getBackground()).getColor()));
			config_array.put(5, String.valueOf(((ColorDrawable) btn_back_color4
					.getBackground()).getColor()));
			config_array
					.put(6,
							String.valueOf(spinner_color_dir
									.getSelectedItemPosition()));

			// Spinner position 0 is "-" and is stored as "0"; any other position p is looked up as
			// image_array entry p - 1.
			if (spinner_image.getSelectedItemPosition() != 0) {
				String temp_id = null;
				try {
					temp_id = image_array
							.get(spinner_image.getSelectedItemPosition() - 1)
							.toString().replace("{", "").replace("}", "")
							.substring(6).replace(" item1=", "");
				} catch (JSONException e) {

					e.printStackTrace();
				}
				// Only the id part, the trimmed text before the first comma, is stored, which is
				// the form the load step matches against.
				config_array.put(7, String.valueOf((temp_id.substring(0,
						temp_id.indexOf(",")).trim())));
			} else {
				config_array.put(7, String.valueOf(0));
			}
			// Raw progress from 0 to 39 is stored without adding one; the +1 exists only in the
			// label.
			config_array.put(8, String.valueOf(seek_size.getProgress()));
			config_array.put(9, String.valueOf(((ColorDrawable) btn_text_color
					.getBackground()).getColor()));
			// Same id extraction as for the image, using font_array with the spinner position
			// minus one; the placeholder is stored as "0".
			if (spinner_font.getSelectedItemPosition() != 0) {
				String temp_id = null;
				try {
					temp_id = font_array
							.get(spinner_font.getSelectedItemPosition() - 1)
							.toString().replace("{", "").replace("}", "")
							.substring(6).replace(" item1=", "");
				} catch (JSONException e) {

					e.printStackTrace();
				}
				config_array.put(10, String.valueOf((temp_id.substring(0,
						temp_id.indexOf(",")).trim())));
			} else {
				config_array.put(10, String.valueOf(0));
			}
			config_array.put(11,
					String.valueOf(spinner_bg_typexx.getSelectedItemPosition()));
			config_array
					.put(12,
							String.valueOf(((ColorDrawable) btn_back_colorxx
									.getBackground()).getColor()));
			config_array
					.put(13,
							String.valueOf(((ColorDrawable) btn_back_color1xx
									.getBackground()).getColor()));
			config_array
					.put(14,
							String.valueOf(((ColorDrawable) btn_back_color2xx
									.getBackground()).getColor()));
			config_array
					.put(15,
							String.valueOf(((ColorDrawable) btn_back_color3xx
									.getBackground()).getColor()));
			config_array
					.put(16,
							String.valueOf(((ColorDrawable) btn_back_color4xx
									.getBackground()).getColor()));
			config_array
					.put(17,
							String.valueOf(spinner_color_dirxx
									.getSelectedItemPosition()));
			// The editor text is stored unchanged as a JSON string in the last slot.
			config_array.put(18, txt_edit.getText().toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// createNewFile only creates the file when it is absent, and FileOutputStream then
		// truncates it, so the new array replaces the old content; the stream is closed by
		// try-with-resources.
		File file = new File(path + "myapp/assets/BarnamehSaz/list_option_"
				+ list_id + ".txt");
		try {
			file.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(config_array.toString().getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves, then closes with the same animation pair that is used on the back and error paths.
	 */
	public void ok_b(View v) {
		save();
		finish();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	/**
	 * Saving first means the file for list_id holds the current widget state before list_preview
	 * starts; the id is passed along as the "list_id" extra string.
	 */
	public void onPreview(View v) {
		save();
		Intent intent = new Intent(this, list_preview.class);
		intent.putExtra("list_id", String.valueOf(list_id));
		startActivity(intent);
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	// custom spinner
	public class CustomListAdapter extends BaseAdapter implements Filterable {
		private final Context context;
		/**
		 * Labels in spinner order, "-" and then one name per image_array entry; the caller's list
		 * is kept as passed in, and its size sets the item count.
		 */
		private List<String> originalData = null;

		public CustomListAdapter(Context context, List<String> values) {
			this.context = context;
			this.originalData = values;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Only the row's image view is filled, so the labels in originalData serve the count
			// and item lookups rather than the row's content.
			View rowView = inflater.inflate(R.layout.items2, null, true);
			// Position 0 is the "-" entry and shows not.png from the app assets; any other
			// position reads image_array entry position - 1 for its id.
			if (position != 0) {
				ImageView img = (ImageView) rowView.findViewById(R.id.img);
				String temp = null;
				try {
					temp = image_array.get(position - 1).toString()
							.replace("{", "").replace("}", "").substring(6)
							.replace(" item1=", "");
				} catch (JSONException e) {

					e.printStackTrace();

				}
				File file9 = new File(
						path + "myapp/assets/BarnamehSaz/files/images/");

				// getAbsolutePath drops the trailing slash, hence the added "/"; for an id "5" the
				// file is .../myapp/assets/BarnamehSaz/files/images/5.jpg.
				String imagePath = file9.getAbsolutePath().toString() + "/"
						+ temp.substring(0, temp.indexOf(",")).trim() + ".jpg";
				File imgFile = new File(imagePath);

				// decodeFile returns null when the file is missing or cannot be decoded, and
				// setImageBitmap(null) then leaves the row without a picture.
				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
						.getAbsolutePath());
				img.setImageBitmap(myBitmap);
			} else {
				ImageView img = (ImageView) rowView.findViewById(R.id.img);
				try {
					// The asset stream is read into a Drawable and closed right away, and the
					// Drawable is kept in the image view.
					InputStream ims = getAssets().open("not.png");
					Drawable d = Drawable.createFromStream(ims, null);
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
			return originalData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return originalData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// indexOf returns the first position holding an equal string, so two images with the
			// same name get the same id.
			return originalData.indexOf(getItem(arg0));
		}

		@Override
		public Filter getFilter() {
			return null;
		}
	}

}
