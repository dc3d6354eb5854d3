/*
 * Lets the user style one list's button and stores the result as a JSON array of 17 strings in
 * list_style_<id>.txt under the configured path, where the id comes from the "list" preference.
 * onCreate creates that file with defaults if it is absent, parses it, wires every control, reads
 * the font and icon catalogues from font_setting.txt and icon.txt, and then pushes each saved slot
 * back into its control. Chosen colors live only as the backgrounds of their picker buttons, and
 * func and save both read them from there. Every change calls func, which rebuilds button1's
 * gradient, text color, corners, border and icons as a live sample. save writes the controls back
 * out in the same slot order that onCreate reads.
 */
package ir.jalritix.app_maker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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

public class  list_style  extends ActionBarActivity {

	/**
	 * Sample button that func restyles; its text size is set straight from seek_size and its
	 * typeface from spinner_font, outside func.
	 */
	Button button1;
	SharedPreferences settings;
	JSONArray config_array,menu_array;
	String path;
	/**
	 * Picker buttons whose ColorDrawable background is the only store of each chosen color, so the
	 * casts in func and save rely on setBackgroundColor having run on them. btn_back_color holds
	 * the single color, the numbered ones the gradient stops 1 to 4.
	 */
	Button btn_text_color, btn_back_color,btn_back_color1,btn_back_color2,btn_back_color3,btn_back_color4;
	/**
	 * Rows shown or hidden by the background type: mycolor for a single color, mycolor1 to
	 * mycolor4 and mycolor_dir for gradients.
	 */
	LinearLayout mycolor,mycolor1,mycolor2,mycolor3,mycolor4,mycolor_dir;
	ArrayAdapter<String> spinnerAdapter;
	Spinner spinner_font,spinner_bg_type,spinner_color_dir,s_right_icon,s_left_icon;
	GradientDrawable shape;
	SeekBar seek_size,seek_round,seek_alpha,seek_border;
	TextView txt_size,txt_round,txt_alpha,txt_border;
	Button btn_border_color;
	BufferedReader br;
	String[] arraySpinner,arraySpinner2;
	/**
	 * Parsed catalogues. A spinner position p above 0 maps to element p-1, and an element's id is
	 * the text before its first comma after the stripping used throughout this class. Each stays
	 * null when its file fails to parse.
	 */
	JSONArray font_array,icon_array;
	/**
	 * Scratch result of the id-matching loops that restore the font and icon selections.
	 */
	int selected;
	/**
	 * Set by any failed create, read or parse, and checked to decide whether to show the error
	 * toast and close.
	 */
	Boolean err;
	/**
	 * The "list" preference as a string, "0" when unset; it names the style file and is passed on
	 * to the preview.
	 */
	String list_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_style_layout);
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		button1 = (Button) findViewById(R.id.button1);
		seek_size = (SeekBar) findViewById(R.id.seekBar1);
		txt_size=((TextView) findViewById(R.id.tt1));
		btn_text_color=(Button) findViewById(R.id.btn_color);
		spinner_font=(Spinner) findViewById(R.id.s2);
		spinner_bg_type=(Spinner) findViewById(R.id.s_bg_type);
		btn_back_color=(Button) findViewById(R.id.btn_color1);
		btn_back_color1=(Button) findViewById(R.id.btn_color11);
		btn_back_color2=(Button) findViewById(R.id.btn_color22);
		btn_back_color3=(Button) findViewById(R.id.btn_color33);
		btn_back_color4=(Button) findViewById(R.id.btn_color44);
		spinner_color_dir=(Spinner) findViewById(R.id.s_color_dir);
		mycolor=(LinearLayout) findViewById(R.id.mycolor);
		mycolor1=(LinearLayout) findViewById(R.id.mycolor1);
		mycolor2=(LinearLayout) findViewById(R.id.mycolor2);
		mycolor3=(LinearLayout) findViewById(R.id.mycolor3);
		mycolor4=(LinearLayout) findViewById(R.id.mycolor4);
		mycolor_dir=(LinearLayout) findViewById(R.id.mycolor_dir);
		txt_round=((TextView) findViewById(R.id.tt2));
		seek_round=(SeekBar) findViewById(R.id.seekBar2);
		txt_alpha=((TextView) findViewById(R.id.tt3));
		seek_alpha=(SeekBar) findViewById(R.id.seekBar3);
		s_left_icon=(Spinner) findViewById(R.id.s_left_icon);
		s_right_icon=(Spinner) findViewById(R.id.s_right_icon);
		txt_border=((TextView) findViewById(R.id.tt8));
		seek_border=(SeekBar) findViewById(R.id.seekBar4);
		btn_border_color=(Button) findViewById(R.id.btn_color3);
		err=false;
		// Base directory for all files below; it falls back to the external storage root with a
		// trailing slash, so the relative paths join directly.
		path = settings.getString("path",
				Environment.getExternalStorageDirectory().getPath() + "/");
		list_id=String.valueOf(settings.getInt("list", 0));
		File file = new File(path + "myapp/assets/BarnamehSaz/list_style_" + list_id
				+ ".txt");
		// Only a missing file gets the defaults; an existing file, even an empty one, is read as
		// is and must parse.
		if (!file.isFile()) {
			try {
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				// Default style with 17 string slots, in the order save() writes them. Every value
				// but the empty slot 10 is a decimal string, parsed back with Integer.parseInt or
				// compared as an id on load.
				fos.write(("[\"9\",\"-16777216\",\"0\",\"0\",\"-15436066\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"0\",\"\",\"0\",\"255\",\"0\",\"0\",\"0\",\"-16777216\"]").getBytes());
				fos.close();

			} catch (IOException e2) {
				e2.printStackTrace();
				err=true;
			}
		}
		// Lines are joined with newlines; JSONArray skips whitespace, so the file may span one
		// line or many.
		StringBuilder text36 = new StringBuilder();
		String line36 = null;
		BufferedReader reader36 = null;
		try {
			br = new BufferedReader(new FileReader(file));
			while ((line36 = br.readLine()) != null) {
				text36.append(line36);
				text36.append('\n');
			}
		} catch (IOException e) {
			err=true;
		} finally {
			// Closed in finally so the reader is released whether or not readLine failed.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		// Widget setup and loading of saved values run only when the style file could be created,
		// read and parsed.
		if (!err) {

			// A parse error sets err, which sends control to the toast-and-close branch at the end
			// of onCreate.
			try {
				menu_array = new JSONArray(text36.toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
				err = true;
			}
		}
		// Controls are wired before saved values are applied, because restoring a value fires
		// listeners that call func, and func reads every control.
		if (!err) {
			
			
			// Background types by position: 0 is one color, and 1 to 3 are gradients of two, three
			// and four stops. The same positions drive the branches here and in func and are saved
			// in slot 3.
			arraySpinner2 = new String[] {
					"تک رنگ", "دو رنگ","سه رنگ","چهار رنگ" };
			spinnerAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_layout, arraySpinner2);
			spinnerAdapter
					.setDropDownViewResource(R.layout.spinner_layout);
			spinner_bg_type.setAdapter(spinnerAdapter);
			spinner_bg_type
			.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {

					// Each branch shows exactly the color rows that func reads for that type, so a
					// hidden picker never affects the sample.
					if(spinner_bg_type.getSelectedItemPosition()==0)
					{
						mycolor.setVisibility(View.VISIBLE);
						mycolor1.setVisibility(View.GONE);
						mycolor2.setVisibility(View.GONE);
						mycolor3.setVisibility(View.GONE);
						mycolor4.setVisibility(View.GONE);
						mycolor_dir.setVisibility(View.GONE);
					}					
					if(spinner_bg_type.getSelectedItemPosition()==1)
					{
						mycolor.setVisibility(View.GONE);
						mycolor1.setVisibility(View.VISIBLE);
						mycolor2.setVisibility(View.VISIBLE);
						mycolor3.setVisibility(View.GONE);
						mycolor4.setVisibility(View.GONE);
						mycolor_dir.setVisibility(View.VISIBLE);
					}
					if(spinner_bg_type.getSelectedItemPosition()==2)
					{
						mycolor.setVisibility(View.GONE);
						mycolor1.setVisibility(View.VISIBLE);
						mycolor2.setVisibility(View.VISIBLE);
						mycolor3.setVisibility(View.VISIBLE);
						mycolor4.setVisibility(View.GONE);
						mycolor_dir.setVisibility(View.VISIBLE);
					}
					if(spinner_bg_type.getSelectedItemPosition()==3)
					{
						mycolor.setVisibility(View.GONE);
						mycolor1.setVisibility(View.VISIBLE);
						mycolor2.setVisibility(View.VISIBLE);
						mycolor3.setVisibility(View.VISIBLE);
						mycolor4.setVisibility(View.VISIBLE);
						mycolor_dir.setVisibility(View.VISIBLE);
					}
					// Runs after the rows change so the sample reflects the new type at once.
					func();

				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}

			});
			
			btn_back_color.setOnClickListener(new Button.OnClickListener() {

				public void onClick(View v) {
					// The dialog opens on the button's current color; a pick is written back to
					// the background, which is where func and save read it.
					ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
							list_style.this,
							((ColorDrawable) btn_back_color
									.getBackground()).getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_back_color.setBackgroundColor(color);
									func();
								}

							});
					colorPickerDialog.show();
				}
			});
			btn_back_color1.setOnClickListener(new Button.OnClickListener() {

				public void onClick(View v) {
					ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
							list_style.this,
							((ColorDrawable) btn_back_color1
									.getBackground()).getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_back_color1.setBackgroundColor(color);
									func();
								}

							});
					colorPickerDialog.show();
				}
			});
			btn_back_color2.setOnClickListener(new Button.OnClickListener() {

				public void onClick(View v) {
					ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
							list_style.this,
							((ColorDrawable) btn_back_color2
									.getBackground()).getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_back_color2.setBackgroundColor(color);
									func();
								}

							});
					colorPickerDialog.show();
				}
			});
			btn_back_color3.setOnClickListener(new Button.OnClickListener() {

				public void onClick(View v) {
					ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
							list_style.this,
							((ColorDrawable) btn_back_color3
									.getBackground()).getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_back_color3.setBackgroundColor(color);
									func();
								}

							});
					colorPickerDialog.show();
				}
			});
			btn_back_color4.setOnClickListener(new Button.OnClickListener() {

				public void onClick(View v) {
					ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
							list_style.this,
							((ColorDrawable) btn_back_color4
									.getBackground()).getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_back_color4.setBackgroundColor(color);
									func();
								}

							});
					colorPickerDialog.show();
				}
			});
		// Gradient directions by position 0 to 3; func maps them to RIGHT_LEFT, LEFT_RIGHT,
		// TOP_BOTTOM and BOTTOM_TOP in that order, and slot 9 stores the position.
		arraySpinner2 = new String[] {
				"راست به چپ", "چپ به راست","بالا به پایین","پایین به بالا" };
		spinnerAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_layout, arraySpinner2);
		spinnerAdapter
				.setDropDownViewResource(R.layout.spinner_layout);
		spinner_color_dir.setAdapter(spinnerAdapter);

		spinner_color_dir
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				func();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}

		});
			// Progress 0 to 39 is stored raw in slot 0. The sample text size is progress plus 11
			// and the label shows progress plus 1, so the default 9 draws at 20 and reads 10.
			seek_size.setMax(39);
			seek_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Text size is set here rather than in func, which never touches size.
					button1.setTextSize(progress + 11);
					txt_size.setText("اندازه متن : "+String.valueOf(progress+1));
				}
			});
			
			
			// Corner radius in pixels, 0 to 60, passed to setCornerRadius and saved in slot 11.
			seek_round.setMax(60);
			seek_round.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					txt_round.setText("گرد بودن گوشه : "+String.valueOf(progress));
					func();
				}
			});
			// Alpha 0 to 255 for the whole shape; 255 is opaque and is the default in slot 12.
			seek_alpha.setMax(255);
			seek_alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					txt_alpha.setText("شفافیت : "+String.valueOf(progress));
					func();
				}
			});
			
			// Border stroke width 0 to 60, also subtracted from the icon size in func; saved in
			// slot 15.
			seek_border.setMax(60);
			seek_border.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
					func();
					txt_border.setText("ضخامت کادر : "+String.valueOf(progress));
				}
			});
			btn_border_color.setOnClickListener(new Button.OnClickListener() {

				public void onClick(View v) {
					ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
							list_style.this,
							((ColorDrawable) btn_border_color
									.getBackground()).getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_border_color.setBackgroundColor(color);
									func();
								}

							});
					colorPickerDialog.show();
				}
			});
			
			btn_text_color.setOnClickListener(new Button.OnClickListener() {

				public void onClick(View v) {
					ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
							list_style.this,
							((ColorDrawable) btn_text_color
									.getBackground()).getColor(),
							new ColorPickerDialog.OnColorSelectedListener() {

								@Override
								public void onColorSelected(int color) {
									btn_text_color.setBackgroundColor(color);
									func();
								}

							});
					colorPickerDialog.show();
				}
			});
			
			
			// Font catalogue. A read failure only sets err, and a parse failure leaves font_array
			// null so the spinner offers just the device font.
			File file4 = new File(path + "myapp/assets/BarnamehSaz/font_setting.txt");
			text36 = new StringBuilder();
			line36 = null;
			reader36 = null;
			try {
				br = new BufferedReader(new FileReader(file4));
				while ((line36 = br.readLine()) != null) {
					text36.append(line36);
					text36.append('\n');
				}
			} catch (IOException e) {
				err=true;
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
			try {
				font_array= new JSONArray(text36.toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (font_array != null) {
				// One extra slot for the device-font entry at position 0, so entry i shows
				// catalogue element i-1.
				arraySpinner2 = new String[font_array.length() + 1];
				arraySpinner2[0] = "- فونت گوشی -";
				for (int i = 1; i <= font_array.length(); i++) {
					try {
						// After the braces are removed, the first six characters dropped and the "
						// item1=" marker deleted, the text before the first comma is the id and
						// the text after it is the label shown here.
						String temp2 = font_array.get(i - 1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
						arraySpinner2[i] =temp2.substring(temp2.indexOf(",") + 1);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			} else {
				arraySpinner2 = new String[1];
				arraySpinner2[0] = "- فونت گوشی -";
			}
			spinnerAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_layout, arraySpinner2);
			spinnerAdapter
					.setDropDownViewResource(R.layout.spinner_layout);
			spinner_font.setAdapter(spinnerAdapter);
			
			spinner_font.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				// Position 0 restores the default typeface; any other position loads
				// files/font/<id>.ttf for catalogue element position-1.
				if (spinner_font.getSelectedItemPosition()!=0) {
					String temp_id=null;
					try {
						temp_id = font_array.get(
								spinner_font.getSelectedItemPosition()-1).toString()
								.replace("{", "").replace("}", "").substring(6)
								.replace(" item1=", "");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					File file9 = new File(path
							+ "myapp/assets/BarnamehSaz/files/font/"
							+ temp_id.substring(0 , temp_id.indexOf(",")).trim()+".ttf" );
					Typeface tf = Typeface.createFromFile(file9.toString());
					button1.setTypeface(tf);
				}
				else
				{
					button1.setTypeface(null);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
			});
			
			
			// err is cleared here, so from this point only failures on icon.txt decide whether the
			// activity closes.
			err=false;
			File file_default_icon = new File(path + "myapp/assets/BarnamehSaz/icon.txt");
			// A missing icon catalogue is created empty. Empty text then fails JSONArray parsing,
			// which leaves icon_array null and both icon spinners with only the "-" entry.
			if (!file_default_icon.isFile()) {
				try {
					file_default_icon.createNewFile();
					FileOutputStream fos = new FileOutputStream(file_default_icon);
					fos.write(("").getBytes());
					fos.close();

				} catch (IOException e2) {
					e2.printStackTrace();
					err=true;
				}
			}
			text36 = new StringBuilder();
			line36 = null;
			reader36 = null;
			try {
				br = new BufferedReader(new FileReader(file_default_icon));
				while ((line36 = br.readLine()) != null) {
					text36.append(line36);
					text36.append('\n');
				}
			} catch (IOException e) {
				err=true;
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
			if(!err){
			try {
				icon_array = new JSONArray(text36.toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			}
			else{
				Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
				finish();
				overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
			}
			
	
	        // Entry 0, "-", means no icon; entry i is the label of icon_array element i-1, the
	        // same offset func, save and the adapter use.
	        List<String> vars = new ArrayList<String>();
	        vars.add("-");			
			try {
				if (icon_array!= null) {
					for (int i = 1; i <= icon_array.length(); i++) {
						String temp = icon_array.get(i - 1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
						vars.add(temp.substring(temp.indexOf(",") + 1));
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// One adapter instance serves both spinners, so they list the same icons in the same
			// order.
			CustomListAdapter adapter = new CustomListAdapter(
					getBaseContext(), vars);
			s_right_icon.setAdapter(adapter);
			s_left_icon.setAdapter(adapter);
			s_left_icon
			.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					func();
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}

			});
			s_right_icon
			.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					func();
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}

			});
			
			
			// Each slot is read as a string and then parsed. If getString fails, the exception is
			// only printed, and load_temp keeps the previous slot's text.
			String load_temp = null;
			//size
			try {
				load_temp = menu_array.getString(0);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Stepping to 5 first turns the next setProgress into a real change in most cases, so
			// onProgressChanged runs and the label and sample update even when the saved value
			// equals the current progress. For example, with progress 0 and saved 0, the step to 5
			// fires the listener and the return to 0 fires it again.
			seek_size.setProgress(5);
			seek_size.setProgress(Integer.parseInt(load_temp.trim()));
			//text_color
			try {
				load_temp = menu_array.getString(1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			btn_text_color.setBackgroundColor(Integer.parseInt(load_temp.trim()));
			//font
			try {
				load_temp = menu_array.getString(2);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Saved fonts are matched by id, not position, so reordering font_setting.txt still
			// restores the right font. When no id matches, selected stays 0, the device font.
			try {
				selected = 0;
				 if(font_array!=null){
				for (int i = 1; i <= font_array.length(); i++) {
					String temp_id = null;
					temp_id = font_array.get(
							i - 1).toString()
							.replace("{", "").replace("}", "").substring(6)
							.replace(" item1=", "");
					 // With duplicate ids the last match wins, since the loop never stops early.
					 if(String.valueOf(temp_id.substring(0 , temp_id.indexOf(",")).trim()).equals(load_temp.trim())){
						selected=i;
						 } 
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			spinner_font.setSelection(selected);
			//bg_type
			try {
				load_temp = menu_array.getString(3);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Slot 3 is a spinner position, not an id; the listener wired above then sets the row
			// visibility and calls func.
			spinner_bg_type.setSelection(Integer.parseInt(load_temp.trim()));
			//back_color
			try {
				load_temp = menu_array.getString(4);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			btn_back_color.setBackgroundColor(Integer.parseInt(load_temp.trim()));
			//back_color1
			try {
				load_temp = menu_array.getString(5);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			btn_back_color1.setBackgroundColor(Integer.parseInt(load_temp.trim()));
			//back_color2
			try {
				load_temp = menu_array.getString(6);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			btn_back_color2.setBackgroundColor(Integer.parseInt(load_temp.trim()));
			//back_color3
			try {
				load_temp = menu_array.getString(7);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			btn_back_color3.setBackgroundColor(Integer.parseInt(load_temp.trim()));
			//back_color4
			try {
				load_temp = menu_array.getString(8);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			btn_back_color4.setBackgroundColor(Integer.parseInt(load_temp.trim()));
			//color_dir
			try {
				load_temp = menu_array.getString(9);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Slot 10 is skipped: save writes it as an empty string and nothing here reads it.
			spinner_color_dir.setSelection(Integer.parseInt(load_temp.trim()));
			
			//round
			try {
				load_temp = menu_array.getString(11);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			seek_round.setProgress(5);
			seek_round.setProgress(Integer.parseInt(load_temp.trim()));
			//alpha
			try {
				load_temp = menu_array.getString(12);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			seek_alpha.setProgress(5);
			seek_alpha.setProgress(Integer.parseInt(load_temp.trim()));
			
			//right icon
			try {
				load_temp = menu_array.getString(13);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Icon ids are restored with the same id search as fonts, falling back to position 0,
			// "-", when nothing matches.
			try {
				selected = 0;
				if (icon_array != null) {
				for (int i = 1; i <= icon_array.length(); i++) {
					String temp_id = null;
					temp_id = icon_array.get(
							i - 1).toString()
							.replace("{", "").replace("}", "").substring(6)
							.replace(" item1=", "");
					 if(String.valueOf(temp_id.substring(0 , temp_id.indexOf(",")).trim()).equals(load_temp.trim())){
						selected=i;
						 } 
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			s_right_icon.setSelection(selected);
			
			//left_icon
			try {
				load_temp = menu_array.getString(14);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				selected = 0;
				if (icon_array != null) {
						for (int i = 1; i <= icon_array.length(); i++) {
													String temp_id = null;
													temp_id = icon_array.get(
															i - 1).toString()
															.replace("{", "").replace("}", "").substring(6)
															.replace(" item1=", "");
													 if(String.valueOf(temp_id.substring(0 , temp_id.indexOf(",")).trim()).equals(load_temp.trim())){
														selected=i;
														 } 
												}
						}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			s_left_icon.setSelection(selected);
			
			//border
			try {
				load_temp = menu_array.getString(15);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// The same step through 5 as for size, so the border label is set even for a saved 5
			// or 0.
			seek_border.setProgress(5);
			seek_border.setProgress(Integer.parseInt(load_temp.trim()));
			//border_color
			try {
				load_temp = menu_array.getString(16);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			btn_border_color.setBackgroundColor(Integer.parseInt(load_temp.trim()));
		}
		else {
			Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		}
	
	}

	@Override
	public void onBackPressed() {
		// Saves before leaving, so the back key keeps the changes just as ok_b does.
		save();
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	
	/**
	 * Spinner adapter over the icon labels that draws only an image per entry: the "not.png" asset
	 * for position 0 and files/icon/<id>.jpg for the rest.
	 */
	public class CustomListAdapter extends BaseAdapter implements Filterable {

		private final Context context;
		private List<String> originalData = null;

		public CustomListAdapter(Context context, List<String> values) {
			this.context = context;
			originalData = values;
		}

		public View getView(int position, View view, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call; the recycled view passed in is not reused.
			View rowView = inflater.inflate(R.layout.items2, null, true);
			// Position p above 0 reads icon_array element p-1, the same offset as vars; the label
			// text itself is not put into the row.
			if (position != 0) {
				ImageView img = (ImageView) rowView.findViewById(R.id.img);
				String temp = null;
				try {
					temp = icon_array.get(position - 1).toString()
							.replace("{", "").replace("}", "").substring(6)
							.replace(" item1=", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				File file9 = new File(path + "myapp/assets/BarnamehSaz/files/icon/");
				String imagePath = file9.getAbsolutePath().toString() + "/"
						+ temp.substring(0, temp.indexOf(",")).trim() + ".jpg";
				File imgFile = new  File(imagePath);
				// decodeFile returns null for a missing or undecodable jpg, and passing null to
				// setImageBitmap leaves the image empty.
				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					img.setImageBitmap(myBitmap);
					
		
		
			}
			else
			{
				ImageView img = (ImageView) rowView.findViewById(R.id.img);
				try {
					// The stream is closed only after createFromStream has read the whole asset.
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
		public Object getItem(int position) {
			return originalData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the first index that holds an equal label, so duplicate labels share an id.
			return originalData.indexOf(getItem(position));
		}

		@Override
		public Filter getFilter() {
			return null;
		}

	}

	
	/**
	 * Rebuilds the sample purely from the current control values, so any listener can call it in
	 * any order. It reads the controls but never writes them.
	 */
	public void func() {
		GradientDrawable.Orientation orientation = null;
		if (spinner_color_dir.getSelectedItemPosition() == 0) {
			orientation = GradientDrawable.Orientation.RIGHT_LEFT;
		}
		if (spinner_color_dir.getSelectedItemPosition() == 1) {
			orientation = GradientDrawable.Orientation.LEFT_RIGHT;
		}
		if (spinner_color_dir.getSelectedItemPosition() == 2) {
			orientation = GradientDrawable.Orientation.TOP_BOTTOM;
		}
		if (spinner_color_dir.getSelectedItemPosition() == 3) {
			orientation = GradientDrawable.Orientation.BOTTOM_TOP;
		}
		// A single color is drawn as a two-stop gradient of that color twice, so one
		// GradientDrawable path covers every type.
		if(spinner_bg_type.getSelectedItemPosition()==0){
		shape = new GradientDrawable(
				orientation,
				new int[] {
						((ColorDrawable) btn_back_color.getBackground())
								.getColor(),
						((ColorDrawable) btn_back_color.getBackground())
								.getColor()});
		}
		if(spinner_bg_type.getSelectedItemPosition()==1){
			shape = new GradientDrawable(
					orientation,
					new int[] {
							((ColorDrawable) btn_back_color1.getBackground()).getColor(),
							((ColorDrawable) btn_back_color2.getBackground()).getColor()});
		}
		if(spinner_bg_type.getSelectedItemPosition()==2){
			shape = new GradientDrawable(
					orientation,
					new int[] {
							((ColorDrawable) btn_back_color1.getBackground()).getColor(),
							((ColorDrawable) btn_back_color2.getBackground()).getColor(),
							((ColorDrawable) btn_back_color3.getBackground()).getColor()});
		}
		if(spinner_bg_type.getSelectedItemPosition()==3){
			shape = new GradientDrawable(
					orientation,
					new int[] {
							((ColorDrawable) btn_back_color1.getBackground()).getColor(),
							((ColorDrawable) btn_back_color2.getBackground()).getColor(),
							((ColorDrawable) btn_back_color3.getBackground()).getColor(),
							((ColorDrawable) btn_back_color4.getBackground()).getColor()});
		}
		button1.setTextColor(((ColorDrawable) btn_text_color
				.getBackground()).getColor());

		// Stroke width in pixels comes from seek_border and its color from btn_border_color's
		// background.
		shape.setStroke(seek_border.getProgress(), ((ColorDrawable) btn_border_color
								.getBackground()).getColor());

		
		shape.setCornerRadius(seek_round.getProgress());
		// setAlpha scales the whole drawable, border included, not just the fill.
		shape.setAlpha(seek_alpha.getProgress());
		button1.setBackgroundDrawable(shape);
		
		
		// null leaves that side empty, since the compound-drawable call below treats null as no
		// drawable.
		Drawable right = null;
		if (s_right_icon.getSelectedItemPosition() == 0) {
			right = null;
		} else {
			if (icon_array != null) {
				String temp = null;
				try {
					// The icon is element position-1, loaded from files/icon/<id>.jpg and scaled
					// to a square.
					temp = icon_array.get(
							s_right_icon.getSelectedItemPosition() - 1).toString()
							.replace("{", "").replace("}", "").substring(6)
							.replace(" item1=", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				File file9 = new File(path + "myapp/assets/BarnamehSaz/files/icon/"
						+ temp.substring(0, temp.indexOf(",")).trim() + ".jpg");
				Bitmap bitmap = BitmapFactory.decodeFile(file9.toString());
				// Icon edge in pixels, as the button height is: height minus 30 minus border
				// width. For example, height 100 and border 4 give 66 pixels square.
				int temp3 = (button1.getHeight() - 30 - seek_border
							.getProgress());

				// createScaledBitmap needs a positive size, so no icon is drawn until button1 is
				// laid out taller than 30 plus the border width.
				if (temp3 > 0) {
					bitmap = Bitmap.createScaledBitmap(bitmap, temp3,
							temp3, false);
					right = new BitmapDrawable(bitmap);
				}
	

			}
		}
		
		Drawable left = null;
		if (s_left_icon.getSelectedItemPosition() == 0) {
			left = null;
		} else {
			if (icon_array != null) {
				String temp = null;
				try {
					temp = icon_array.get(
							s_left_icon.getSelectedItemPosition() - 1).toString()
							.replace("{", "").replace("}", "").substring(6)
							.replace(" item1=", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				File file9 = new File(path + "myapp/assets/BarnamehSaz/files/icon/"
						+ temp.substring(0, temp.indexOf(",")).trim() + ".jpg");
				Bitmap bitmap = BitmapFactory.decodeFile(file9.toString());
				int temp3 = (button1.getHeight() - 30 - seek_border
							.getProgress());

				if (temp3 > 0) {
					bitmap = Bitmap.createScaledBitmap(bitmap, temp3,
							temp3, false);
					left = new BitmapDrawable(bitmap);
				}
	}
						}
		
		// left goes into the start slot and right into the end slot, so in a right-to-left layout
		// they appear swapped on screen.
		button1.setCompoundDrawablesRelativeWithIntrinsicBounds(left, null, right, null);
		
	}
	
	/**
	 * Same order as onBackPressed: the file is written before the activity closes.
	 */
	public void ok_b(View v) {
		save();
		finish();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	/**
	 * Rebuilds all 17 slots from the controls, in the order onCreate reads them, and overwrites
	 * the file. Font and icon slots hold catalogue ids, not positions, with "0" for the device
	 * font or no icon.
	 */
	public void save()
	{
		try {
			// A fresh array rather than the loaded one, so every slot reflects the controls as
			// they are now.
			menu_array=new JSONArray();
			
			menu_array.put(0, String.valueOf(seek_size.getProgress()));
			menu_array.put(1, String.valueOf(((ColorDrawable) btn_text_color.getBackground()).getColor()));
			if (spinner_font.getSelectedItemPosition() != 0) {
				String temp_id = null;
				try {
					temp_id = font_array.get(spinner_font.getSelectedItemPosition() - 1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
				} catch (JSONException e1) {e1.printStackTrace();}
				menu_array.put(2, String.valueOf(temp_id.substring(0, temp_id.indexOf(",")).trim()));

			}
			else{
				menu_array.put(2,String.valueOf(0));
			}
			menu_array.put(3, String.valueOf(spinner_bg_type.getSelectedItemPosition()));
			menu_array.put(4, String.valueOf(((ColorDrawable) btn_back_color.getBackground()).getColor()));
			menu_array.put(5, String.valueOf(((ColorDrawable) btn_back_color1.getBackground()).getColor()));
			menu_array.put(6, String.valueOf(((ColorDrawable) btn_back_color2.getBackground()).getColor()));
			menu_array.put(7, String.valueOf(((ColorDrawable) btn_back_color3.getBackground()).getColor()));
			menu_array.put(8, String.valueOf(((ColorDrawable) btn_back_color4.getBackground()).getColor()));
			menu_array.put(9, String.valueOf(spinner_color_dir.getSelectedItemPosition()));
			menu_array.put(10, "");
			menu_array.put(11, String.valueOf(seek_round.getProgress()));
			menu_array.put(12, String.valueOf(seek_alpha.getProgress()));
			
			if (s_right_icon.getSelectedItemPosition() != 0) {
				String temp_id = null;
				try {
					temp_id = icon_array.get(s_right_icon.getSelectedItemPosition() - 1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
				} catch (JSONException e1) {e1.printStackTrace();}
				menu_array.put(13, String.valueOf(temp_id.substring(0, temp_id.indexOf(",")).trim()));

			}
			else{
				menu_array.put(13,String.valueOf(0));
			}
			if (s_left_icon.getSelectedItemPosition() != 0) {
				String temp_id = null;
				try {
					temp_id = icon_array.get(s_left_icon.getSelectedItemPosition() - 1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
				} catch (JSONException e1) {e1.printStackTrace();}
				menu_array.put(14, String.valueOf(temp_id.substring(0, temp_id.indexOf(",")).trim()));

			}
			else{
				menu_array.put(14,String.valueOf(0));
			}
			menu_array.put(15, String.valueOf(seek_border.getProgress()));
			menu_array.put(16, String.valueOf(((ColorDrawable) btn_border_color.getBackground()).getColor()));
			
		}
		catch (JSONException e2) {
			// A failed put skips the remaining slots, but the file is still written below with
			// whatever was filled.
			e2.printStackTrace();
		}
						File file = new File(path+ "myapp/assets/BarnamehSaz/list_style_" + list_id
								+ ".txt");
						try {
							file.createNewFile();
							// FileOutputStream without append truncates, so the file holds exactly
							// the new array; try-with-resources closes it even if write throws.
							try (FileOutputStream fos = new FileOutputStream(file)) {
								fos.write((menu_array.toString().getBytes()));
							}

						} catch (IOException e2) {
							e2.printStackTrace();
							Toast.makeText(getApplicationContext(), "خطا : اطلاعات ذخیره نشد", Toast.LENGTH_SHORT).show();
						}
						
	}
	
	/**
	 * Saves first, so the style file on disk matches the screen when list_preview starts; list_id
	 * goes along as a string extra.
	 */
	public void onPreview(View arg0) {
		save();
		 Intent intent = new Intent(list_style.this,list_preview.class);
		 intent.putExtra("list_id", String.valueOf(list_id));
		 startActivity(intent);
		 overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	
}
