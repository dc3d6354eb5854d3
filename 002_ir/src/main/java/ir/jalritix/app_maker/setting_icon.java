/*
 * Lets the user pick a launcher icon from the entries in icon.txt and set a corner radius for it,
 * with a live rounded preview. onCreate reads setting_icon.txt, a two-element JSON array of chosen
 * icon id and radius, and creates it with two zeros when absent. It then reads icon.txt, fills the
 * spinner through CustomListAdapter, and restores the saved selection and seek bar position. The
 * spinner and seek bar listeners share myBitmap and redraw it through roundCornerImage at the
 * current radius. save writes id and radius back and exports the shown image as a PNG; the back
 * button, ok_b and onPreview each call it first.
 */
package ir.jalritix.app_maker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class setting_icon extends ActionBarActivity {

	BufferedReader br;
	JSONArray config_array;
	Boolean err;
	/**
	 * Icon entries parsed from icon.txt; stays null when that file does not parse, leaving only
	 * the "-" entry in the spinner.
	 */
	JSONArray image_array;
	String line;
	/**
	 * Unrounded bitmap of the current choice, kept so a seek bar move can re-round it without
	 * reloading; null after an icon file fails to decode.
	 */
	Bitmap myBitmap;
	/**
	 * Base directory ending in a slash, from the "path" preference or else the external storage
	 * root; every file path here is appended to it.
	 */
	String path;
	BufferedReader reader;
	SeekBar seekBar1;
	/**
	 * Spinner position restored from the saved id; 0 is the "-" entry, and entry i of image_array
	 * sits at position i + 1.
	 */
	int selected;
	SharedPreferences settings;
	Spinner spinner_image;
	StringBuilder text;
	TextView txt_seek;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_icon_layout);
		settings = PreferenceManager
				.getDefaultSharedPreferences(
						setting_icon.this);

		// The default ends in "/" so the relative paths below can be appended directly.
		path = settings.getString(
				"path",
				Environment
						.getExternalStorageDirectory()
						.getPath() + "/");

		spinner_image = (Spinner) 
				findViewById(R.id.s_image);


		File file = new File(path + "myapp/assets/BarnamehSaz/setting_icon.txt");
		err = false;
		// A missing config file is created holding id "0" (no icon) and radius "0", so the read
		// below always has something to parse.
		if (!file.isFile()) {
			try {
				file.createNewFile();

				FileOutputStream fos = new FileOutputStream(file);

				fos.write(("[\"0\",\"0\"]").getBytes());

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
			br = new BufferedReader(new FileReader(file));

			// Lines are rejoined with '\n' so the JSON parser sees the whole file.
			while ((line = br.readLine()) != null) {

				text.append(line);
				text.append('\n');
			}
		} catch (IOException e1) {
			err = true;
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}
		// Any create or read failure shows the error toast and closes the screen before anything
		// is parsed.
		if (err) {

			Toast.makeText(getApplicationContext(),
					"خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();

			finish();
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		} else {

			config_array = null;
			try {
				config_array = new JSONArray(text.toString());
			} catch (JSONException e1) {

				Log.e("JSON Parser", "Error parsing data " + e1.toString());
				// a file that is not a JSON array is shown as unreadable, like icon.txt below
				err = true;
			}

			// Unlike setting_icon.txt, icon.txt is never created here, so a missing file raises
			// FileNotFoundException, which sets err.
			File file1 = new File(path + "myapp/assets/BarnamehSaz/icon.txt");

			text = new StringBuilder();
			line = null;
			reader = null;
			try {
				br = new BufferedReader(new FileReader(file1));

				while ((line = br.readLine()) != null) {

					text.append(line);
					text.append('\n');
				}
			} catch (IOException e1) {
				err = true;
			} finally {
				if (br != null)
					try {
						br.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
			}
			if (err) {

				Toast.makeText(getApplicationContext(),
						"خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT)
						.show();

				finish();
				overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

			} else {
				try {
					// A parse failure only logs and leaves image_array null; the loops below skip
					// it.
					image_array = new JSONArray(text.toString());

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				List<String> vars = new ArrayList<String>();

				// Position 0 is the "no icon" entry, which is why every lookup into image_array
				// subtracts one from the spinner position.
				vars.add("-");
				try {
					if (image_array != null) {
						for (int i = 0; i < image_array.length(); i++) {
							// Reduce each entry to "id,name"
							String temp = image_array.get(i).toString();
							temp = temp.replace("{", "");
							temp = temp.replace("}", "");
							temp = temp.substring(6);
							temp = temp.replace(" item1=", "");
							// Only the part after the first comma becomes the label; for cleaned
							// text "7,Star" the list gets "Star", and the id "7" is re-extracted
							// wherever it is needed.
							vars.add(temp.substring(temp.indexOf(",") + 1));
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				CustomListAdapter adapter = new CustomListAdapter(
						getBaseContext(), vars);
				spinner_image.setAdapter(adapter);

				String load_temp = null;
				try {

					load_temp = config_array.getString(0);
				} catch (JSONException e1) {

					e1.printStackTrace();
				}
				try {

					selected = 0;
					if (image_array != null) {
						// A saved id of "0" keeps the "-" entry selected and skips the search.
						if (Integer.parseInt(load_temp.trim()) != 0) {
							for (int i = 0; i < image_array.length(); i++) {
								String temp2 = image_array.get(i).toString();
								temp2 = temp2.replace("{", "");
								temp2 = temp2.replace("}", "");
								temp2 = temp2.substring(6);
								temp2 = temp2.replace(" item1=", "");

								// The id before the first comma is compared with the saved one; if
								// "7" matches index 2, selected becomes 3, and a later match would
								// overwrite an earlier one.
								if (String.valueOf(
										temp2.substring(0, temp2.indexOf(",")).trim()).equals(
										load_temp.trim())) {

									selected = i + 1;

								}

							}
							spinner_image.setSelection(selected);
						}
					}
					spinner_image
							.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {

									// Position 0 shows the bundled not.png asset in place of a
									// user icon.
									if (spinner_image.getSelectedItemPosition() == 0) {

										ImageView img = (ImageView) findViewById(R.id.my_icon);
										InputStream ims;
										try {
											ims = getAssets().open("not.png");
											myBitmap = (BitmapFactory
													.decodeStream(ims));
											ims.close();

											img.setImageBitmap(roundCornerImage(
													myBitmap,
													(float) seekBar1
															.getProgress()));

										} catch (IOException e) {
											e.printStackTrace();
										}
									} else {

										String temp = null;
										try {
											temp = image_array
													.get(spinner_image
															.getSelectedItemPosition() - 1)
													.toString();
											temp = temp.replace("{", "");
											temp = temp.replace("}", "");
											temp = temp.substring(6);
											temp = temp.replace(" item1=", "");

										} catch (JSONException e) {
											e.printStackTrace();
										}
										// Icons live at files/icon/<id>.jpg under the base path,
										// so the id alone locates the image.
										File files = new File(
												path + "myapp/assets/BarnamehSaz/files/icon/");
										String imagePath = files.getAbsolutePath() + "/" + temp.substring(0,
														temp.indexOf(",")).trim() + ".jpg";

										File imgFile = new File(imagePath);

										myBitmap = BitmapFactory
												.decodeFile(imgFile
														.getAbsolutePath());

										ImageView img = (ImageView) 
												findViewById(R.id.my_icon);

										// decodeFile gives null for a missing or unreadable
										// icon, which is not drawn, as in onProgressChanged
										if (myBitmap != null)
											img.setImageBitmap(roundCornerImage(
													myBitmap,
													(float) seekBar1
															.getProgress()));

									}

								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {
								}
							});
					// load_temp is reused here for the saved radius.
					try {

						load_temp = config_array.getString(1);

					} catch (JSONException e1) {

						e1.printStackTrace();
					}

					// The spinner listener reads seekBar1, so this field must be assigned before
					// that listener first runs.
					seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
					txt_seek = (TextView) findViewById(R.id.tt1);

					seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							txt_seek.setText("گرد بودن گوشه : "
									+ String.valueOf(progress));

							if (myBitmap != null) {
								ImageView img = (ImageView) findViewById(R.id.my_icon);
								img.setImageBitmap(roundCornerImage(myBitmap,
										(float) seekBar1.getProgress()));
							}
						}

					});
					// The maximum is set before the progress so a saved radius above the default
					// maximum of 100, such as 150, is not clamped.
					seekBar1.setMax(200);

					// If the value differs from the current progress, onProgressChanged runs and
					// updates the label and preview.
					seekBar1.setProgress(Integer.parseInt(load_temp));
				} catch (JSONException e1) {

					e1.printStackTrace();
				}

			}

		}
	}

	@Override
	public void onBackPressed() {

		// Saving happens on every back press, so leaving the screen always writes the current
		// choice.
		save();
		finish();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

	}

	public void save() {
		config_array = new JSONArray();
		try {

			// Position 0 stores id "0", which onCreate reads back as "no icon".
			if (spinner_image.getSelectedItemPosition() != 0) {
				String temp_id = null;
				try {
					temp_id = image_array
							.get(spinner_image.getSelectedItemPosition() - 1)
							.toString();
					temp_id = temp_id.replace("{", "");
					temp_id = temp_id.replace("}", "");
					temp_id = temp_id.substring(6);
					temp_id = temp_id.replace(" item1=", "");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// The stored id is the trimmed text before the first comma of the selected entry.
				config_array.put(0,
						String.valueOf(temp_id.substring(0, temp_id.indexOf(",")).trim()));
			} else {
				config_array.put(0, String.valueOf(0));
			}

			// The exported image is the ImageView's current drawable, so the PNG keeps the
			// rounded, transparent corners of the preview.
			ImageView img = (ImageView) findViewById(R.id.my_icon);

			BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
			Bitmap bitmap = drawable.getBitmap();

			FileOutputStream outStream = null;

			try {
				// The exported PNG overwrites ic_launcher.png in the drawable-xxhdpi-v4 folder
				// under the base path.
				outStream = new FileOutputStream(new File(path
						+ "myapp/res/drawable-xxhdpi-v4/ic_launcher.png"));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();

				outStream.close();
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}

			// The radius is stored as a string, matching how onCreate parses it back with
			// Integer.parseInt.
			config_array.put(1, String.valueOf(seekBar1.getProgress()));

		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		File file2 = new File(
				path + "myapp/assets/BarnamehSaz/setting_icon.txt");

		try {
			file2.createNewFile();

			// Opening the stream truncates the file, so the whole array is rewritten each save.
			try (FileOutputStream fos = new FileOutputStream(file2)) {
				fos.write(config_array.toString().getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "خطا : اطلاعات ذخیره نشد", Toast.LENGTH_SHORT).show();
		}

	}

	public void ok_b(View v) {
		save();
		finish();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

	}

	/**
	 * Saving first means the preview screen reads the new settings and icon files.
	 */
	public void onPreview(View v) {
		save();
		
		Intent intent = new Intent(setting_icon.this,
				splash_preview.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	/**
	 * Draws an opaque rounded rectangle of the bitmap's size, then paints the bitmap with SRC_IN
	 * so its pixels survive only inside that shape; roundPx is the corner radius in pixels, so 0
	 * keeps square corners. The output is a new ARGB_8888 bitmap of the same size.
	 */
	public Bitmap roundCornerImage(Bitmap bitmap, Float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();

		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Clears the canvas to fully transparent so the cut-away corners stay empty.
		canvas.drawARGB(0, 0, 0, 0);
		// Only the alpha of this color matters; SRC_IN replaces its color with the bitmap's.
		paint.setColor(0xff424242);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Spinner adapter whose rows show only an image: the "not.png" asset for position 0 and the
	 * id's .jpg for other positions. The label list supplies only the count and item lookups.
	 */
	public class CustomListAdapter extends BaseAdapter implements
			Filterable {
		private List<String> originalData = null;
		private final Context context;

		public CustomListAdapter(Context context, List<String> values) {
			this.context = context;
			originalData = values;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call; the recycled view is not used.
			View rowView = inflater.inflate(R.layout.items2, null, true);
			if (position != 0) {
				ImageView img = (ImageView) rowView.findViewById(R.id.img);

				String temp = null;
				try {
					temp = image_array.get(position - 1).toString();
					temp = temp.replace("{", "");
					temp = temp.replace("}", "");
					temp = temp.substring(6);
					temp = temp.replace(" item1=", "");
				} catch (JSONException e) {

					e.printStackTrace();
				}

				File file9 = new File(
						path + "myapp/assets/BarnamehSaz/files/icon/");
				String imagePath = file9.getAbsolutePath() + "/" + temp.substring(0, temp.indexOf(",")).trim()
						+ ".jpg";
				File imgFile = new File(imagePath);

				// decodeFile returns null for a missing or unreadable file, leaving the row's
				// image empty.
				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

				img.setImageBitmap(myBitmap);
			} else {
				ImageView img = (ImageView) rowView.findViewById(R.id.img);
				InputStream ims;
				try {
					ims = getAssets().open("not.png");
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
		public Object getItem(int index) {

			return originalData.get(index);
		}

		@Override
		public long getItemId(int index) {
			// indexOf returns the first equal label, so two entries both named "Star" report the
			// same id.
			return originalData.indexOf(getItem(index));
		}

		@Override
		public Filter getFilter() {
			// No filter is provided; this returns null.
			return null;
		}
	}

}
