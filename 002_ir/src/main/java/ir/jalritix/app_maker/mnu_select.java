/*
 * Lets the user style each entry of one menu and saves that style to a file per entry. onCreate
 * reads the menu's entry list from "menu_<menu>.txt" under the path kept in shared preferences,
 * and fills the entry spinner. It also fills the font list from font_setting.txt, the icon list
 * from icon.txt, and the fixed shape, fill-type and gradient-direction spinners. Choosing an entry
 * saves the previous entry's settings, then loads the new entry's 23-value array into the
 * controls. Control listeners call func() to rebuild button1 as a live preview. save() writes the
 * controls back to "menu_<menu>_<item>.txt" when the entry changes, on back, on OK and before
 * preview.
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
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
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
 * Activity that edits one menu entry's button style; all state lives in its widgets and the JSON
 * arrays it loads, and the colour buttons double as colour storage read back in func() and save().
 */
public class mnu_select extends ActionBarActivity {

    /**
     * Row adapter for the two icon spinners: row 0 is the "no icon" entry drawn from the bundled
     * asset, and every later row p shows the icon whose record is icon_array[p - 1].
     */
    public class CustomListAdapter extends BaseAdapter implements
            Filterable {

        private final Context context;
        /**
         * Labels shown by the spinner; their order must match icon_array shifted by one, because
         * getView reads the icon id from icon_array rather than from this list.
         */
        private List<String> originalData = null;

        public CustomListAdapter(Context context, List<String> values) {
            this.context = context;
            this.originalData = values;
        }

        /**
         * Inflates a fresh row on every call without reusing convertView, then sets its image from
         * the asset for row 0 or from the icon folder for the others.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.items2, null, true);

            // Position 0 is the leading "-" entry added in onCreate, so it gets the asset image
            // instead of an icon file.
            if (position == 0) {
                ImageView img = (ImageView) rowView.findViewById(R.id.img);

                Drawable d;

                try {
                    InputStream ims = getAssets().open("not.png");
                    d = Drawable.createFromStream(ims, null);
                    ims.close();
                    img.setImageDrawable(d);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else

            {
                ImageView img = (ImageView) rowView.findViewById(R.id.img);

                String temp = null;
                try {
                    // Each icon record's text is flattened by dropping braces, the first six
                    // characters and " item1=", so for example "{item0=12, item1=Star}" becomes
                    // "12,Star"; the part before the first comma is the icon id.
                    temp = icon_array.get(position - 1).toString()
                            .replace("{", "").replace("}", "").substring(6)
                            .replace(" item1=", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The icon file is "<path>myapp/assets/BarnamehSaz/files/icon/<id>.jpg", the same
                // naming func() uses to draw the chosen icon on the preview.
                File file9 = new File(path + "myapp/assets/BarnamehSaz/files/icon/");
                String imagePath = file9.getAbsolutePath().toString() + "/"
                        + temp.substring(0, temp.indexOf(",")).trim() + ".jpg";
                File imgFile = new File(imagePath);
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
                        .getAbsolutePath());
                img.setImageBitmap(myBitmap);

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

        /**
         * Returns the first index of the row's label, so when two labels are equal, for example
         * ["-", "A", "A"], getItemId(2) gives 1 rather than 2.
         */
        @Override
        public long getItemId(int arg0) {
            return originalData.indexOf(getItem(arg0));
        }

        @Override
        public Filter getFilter() {
            return null;
        }
    }

    /**
     * Scratch adapter, reassigned for each plain spinner set up in onCreate; each spinner keeps
     * the adapter it was given.
     */
    ArrayAdapter<String> spinnerAdapter;

    Button button1;
    String[] arraySpinner;
    String[] arraySpinner2;
    Spinner s1_spinner;

    SeekBar seek_size;
    TextView txt_size;
    Button btn_text_color;
    Spinner spinner_font;
    /**
     * Parsed contents of font_setting.txt; spinner_font position p maps to record p - 1, since
     * position 0 is the phone's own font.
     */
    JSONArray font_array;
    /**
     * Parsed contents of icon.txt; icon spinner position p maps to record p - 1, since position 0
     * means no icon.
     */
    JSONArray icon_array;

    Spinner spinner_bg_type;
    Button btn_back_color;
    Button btn_back_color1;
    Button btn_back_color2;
    Button btn_back_color3;
    Button btn_back_color4;

    Spinner spinner_color_dir;
    LinearLayout mycolor;
    LinearLayout mycolor1;
    LinearLayout mycolor2;
    LinearLayout mycolor3;
    LinearLayout mycolor4;

    LinearLayout mycolor_dir;
    Spinner spinner_shape;
    TextView txt_round;
    SeekBar seek_round;

    TextView txt_alpha;
    SeekBar seek_alpha;

    Spinner s_left_icon;
    Spinner s_right_icon;

    TextView txt_border;
    SeekBar seek_border;
    Button btn_border_color;

    SeekBar seek_width;
    SeekBar seek_height;
    SeekBar seek_left;
    SeekBar seek_right;
    SeekBar seek_top;
    SeekBar seek_botton;

    TextView txt_width;
    TextView txt_height;
    TextView txt_left;
    TextView txt_right;
    TextView txt_top;
    TextView txt_botton;

    /**
     * Background drawable rebuilt by func() on each change and set on button1.
     */
    GradientDrawable shape;

    /**
     * Default shared preferences, the source of the storage path and of the menu number.
     */
    SharedPreferences settings;
    /**
     * Storage root, ending in a slash, that every file path in this class is built on.
     */
    String path;
    /**
     * Menu number as text, read once in onCreate and used in every file name and in the preview
     * intent.
     */
    String menu_id;
    /**
     * Id of the entry whose settings the controls show; null until the first entry is chosen,
     * which keeps save() from running before anything is loaded.
     */
    String item_id;

    /**
     * Sets up the screen in a fixed order: read the menu's entry list and exit if it cannot be
     * read or is empty, register the entry listener, then load fonts, build the plain spinners,
     * wire colour pickers and seek bars, and load icons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnu_select_layout);

        settings = PreferenceManager.getDefaultSharedPreferences(this);

        button1 = (Button) findViewById(R.id.button1);
        seek_size = (SeekBar) findViewById(R.id.seekBar1);
        txt_size = (TextView) findViewById(R.id.tt1);
        btn_text_color = (Button) findViewById(R.id.btn_color);
        spinner_font = (Spinner) findViewById(R.id.s2);

        spinner_bg_type = (Spinner) findViewById(R.id.s_bg_type);
        btn_back_color = (Button) findViewById(R.id.btn_color1);

        btn_back_color1 = (Button) findViewById(R.id.btn_color11);
        btn_back_color2 = (Button) findViewById(R.id.btn_color22);
        btn_back_color3 = (Button) findViewById(R.id.btn_color33);
        btn_back_color4 = (Button) findViewById(R.id.btn_color44);

        spinner_color_dir = (Spinner) findViewById(R.id.s_color_dir);

        mycolor = (LinearLayout) findViewById(R.id.mycolor);
        mycolor1 = (LinearLayout) findViewById(R.id.mycolor1);
        mycolor2 = (LinearLayout) findViewById(R.id.mycolor2);
        mycolor3 = (LinearLayout) findViewById(R.id.mycolor3);
        mycolor4 = (LinearLayout) findViewById(R.id.mycolor4);

        mycolor_dir = (LinearLayout) findViewById(R.id.mycolor_dir);
        spinner_shape = (Spinner) findViewById(R.id.s3);
        txt_round = (TextView) findViewById(R.id.tt2);
        seek_round = (SeekBar) findViewById(R.id.seekBar2);

        txt_alpha = (TextView) findViewById(R.id.tt3);
        seek_alpha = (SeekBar) findViewById(R.id.seekBar3);

        s_left_icon = (Spinner) findViewById(R.id.s_left_icon);
        s_right_icon = (Spinner) findViewById(R.id.s_right_icon);

        txt_border = (TextView) findViewById(R.id.tt8);
        seek_border = (SeekBar) findViewById(R.id.seekBar4);
        btn_border_color = (Button) findViewById(R.id.btn_color3);

        seek_width = (SeekBar) findViewById(R.id.seekBart1);
        seek_height = (SeekBar) findViewById(R.id.seekBart2);
        seek_left = (SeekBar) findViewById(R.id.seekBart3);
        seek_right = (SeekBar) findViewById(R.id.seekBart4);
        seek_top = (SeekBar) findViewById(R.id.seekBart5);
        seek_botton = (SeekBar) findViewById(R.id.seekBart6);

        txt_width = (TextView) findViewById(R.id.ttt1);
        txt_height = (TextView) findViewById(R.id.ttt2);
        txt_left = (TextView) findViewById(R.id.ttt3);
        txt_right = (TextView) findViewById(R.id.ttt4);
        txt_top = (TextView) findViewById(R.id.ttt5);
        txt_botton = (TextView) findViewById(R.id.ttt6);

        // With no stored "path" the root is the external storage directory plus "/".
        path = settings.getString("path", Environment
                .getExternalStorageDirectory().getPath() + "/");

        // The menu number is stored as an int under "menu", 0 when absent, and turned into text
        // for file names.
        menu_id = String.valueOf(settings.getInt("menu", 0));

        // The menu's entry list lives in "menu_<menu>.txt"; for menu 0 that is
        // "myapp/assets/BarnamehSaz/menu_0.txt" under path.
        File file = new File(path + "myapp/assets/BarnamehSaz/menu_" + menu_id
                + ".txt");
        err = false;
        // A missing list file is created empty so the read below succeeds; an empty file then
        // parses to no array and falls into the "define menu items first" exit.
        if (!file.isFile()) {
            try {
                file.createNewFile();

                FileOutputStream fos = new FileOutputStream(file);
                String text = "";
                fos.write(text.getBytes());
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                err = true;
            }

        }

        text = new StringBuilder();
        line = null;
        reader = null;

        // Reads the whole file into text line by line, appending a newline after each line; any
        // read failure sets err, which ends the activity below.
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
        // A parse error only prints its trace and leaves config_array null, which the emptiness
        // check below treats like an empty list.
        if (!err) {
            try {

                config_array = new JSONArray(text.toString());

            } catch (JSONException e) {

                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            return;
        }

        // Closing the activity when the list is null or empty means the entry spinner never gets
        // an empty adapter and item_id always comes from an existing record.
        if (config_array != null && config_array.length() != 0) {

            try {
                arraySpinner = new String[config_array.length()];

                for (int i = 0; i < config_array.length(); i++) {

                    // Flattens the entry record with the same brace and " item1=" stripping used
                    // for icons and fonts, giving "<id>,<label>".
                    String temp = config_array.get(i).toString()
                            .replace("{", "").replace("}", "").substring(6)
                            .replace(" item1=", "");

                    // The label is everything after the first comma with " [B] " removed, so "7,
                    // [B] Home" style text yields just the label portion shown in the spinner.
                    arraySpinner[i] = temp.substring(temp.indexOf(",") + 1)
                            .replace(" [B] ", "");

                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        } else {
            Toast.makeText(getApplicationContext(),
                    "لطفا ابتدا گزینه های منو را تعریف کنید ...",
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Spinner of menu entries; its positions match config_array indexes one to one, with no
        // leading placeholder.
        s1_spinner = (Spinner) findViewById(R.id.s1);

        spinnerAdapter = new ArrayAdapter<String>(mnu_select.this,
                R.layout.spinner_layout, arraySpinner);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
        s1_spinner.setAdapter(spinnerAdapter);
        // Runs on each entry selection: stores the previous entry, shows the new label on the
        // preview, then loads the new entry's file into every control.
        s1_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                // Saving here, before item_id is replaced, writes the controls to the entry that
                // was showing; after the first load item_id is set, so every later switch keeps
                // the previous entry's edits.
                if (item_id != null) {
                    save();
                }

                // Preview text is the selected label without the " [B] " marker; clearing the
                // transformation method keeps the label's case as stored.
                button1.setText(s1_spinner.getAdapter()
                        .getItem(s1_spinner.getSelectedItemPosition())
                        .toString().replace(" [B] ", ""));
                button1.setTransformationMethod(null);

                String temp = null;
                try {
                    temp = config_array.get(s1_spinner.getSelectedItemPosition())
                            .toString().replace("{", "").replace("}", "")
                            .substring(6).replace(" item1=", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The entry id is the text before the first comma of the flattened record, kept
                // untrimmed and used as written in the file name.
                item_id = temp.substring(0, temp.indexOf(","));

                // Per-entry settings file "menu_<menu>_<item>.txt", the same name save() writes.
                File file = new File(path
                        + "myapp/assets/BarnamehSaz/menu_" + menu_id + "_"
                        + item_id + ".txt");
                // A missing settings file is seeded with a 23-value default array so that every
                // index read below exists.
                if (!file.isFile()) {
                    try {
                        file.createNewFile();

                        FileOutputStream fos = new FileOutputStream(file);
                        // default style values for a new menu item
                        String text = "[\"14\",\"-16777216\",\"0\",\"0\",\"-16739851\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"0\",\"0\",\"0\",\"255\",\"0\",\"0\",\"0\",\"-16711679\",\"0\",\"4\",\"3\",\"3\",\"2\",\"2\"]";
                        fos.write(text.getBytes());
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        err = true;
                    }

                }

                // Reads the settings file with the same line loop as above; on failure the
                // activity shows the storage error and closes.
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
                if (!err) {
                    try {

                        menu_array = new JSONArray(text.toString());

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT)
                            .show();
                    finish();
                    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                    return;
                }

                // Holds each string read from menu_array; indexes 0 to 22 follow the same layout
                // save() writes.
                String load_temp = null;

                try {
                    load_temp = menu_array.getString(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Setting 5 first makes the next call a real change whenever the stored value
                // differs from 5, so the listener refreshes the label and preview even if the bar
                // already held that value.
                seek_size.setProgress(5);
                seek_size.setProgress(Integer.parseInt(load_temp.trim()));

                try {
                    load_temp = menu_array.getString(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                btn_text_color.setBackgroundColor(Integer.parseInt(load_temp
                        .trim()));

                try {
                    load_temp = menu_array.getString(2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Finds the spinner position of the stored font id by scanning every font record;
                // position i means record i - 1, a stored "0" or an unknown id leaves position 0,
                // and with duplicate ids the last match wins.
                try {
                    selected = 0;
                    if (font_array != null) {

                        for (int i = 1; i <= font_array.length(); i++) {

                            String temp2 = font_array.get(i - 1).toString()
                                    .replace("{", "").replace("}", "")
                                    .substring(6).replace(" item1=", "");

                            if (String.valueOf(
                                    temp2.substring(0, temp2.indexOf(",")).trim())
                                    .equals(load_temp.trim())) {
                                selected = i;
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                spinner_font.setSelection(selected);

                try {
                    load_temp = menu_array.getString(3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Index 3 is the fill type, stored as the spinner position 0 to 3 for one to four
                // colours.
                spinner_bg_type.setSelection(Integer.parseInt(load_temp.trim()));

                try {
                    load_temp = menu_array.getString(4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Indexes 4 to 8 hold the single fill colour and the four gradient colours as
                // signed ARGB ints, written back as the button backgrounds.
                btn_back_color.setBackgroundColor(Integer.parseInt(load_temp
                        .trim()));

                try {
                    load_temp = menu_array.getString(5);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                btn_back_color1.setBackgroundColor(Integer.parseInt(load_temp
                        .trim()));

                try {
                    load_temp = menu_array.getString(6);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                btn_back_color2.setBackgroundColor(Integer.parseInt(load_temp
                        .trim()));

                try {
                    load_temp = menu_array.getString(7);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                btn_back_color3.setBackgroundColor(Integer.parseInt(load_temp
                        .trim()));

                try {
                    load_temp = menu_array.getString(8);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                btn_back_color4.setBackgroundColor(Integer.parseInt(load_temp
                        .trim()));

                try {
                    load_temp = menu_array.getString(9);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Index 9 is the gradient direction position, which func() maps to an orientation.
                spinner_color_dir.setSelection(Integer.parseInt(load_temp
                        .trim()));

                try {
                    load_temp = menu_array.getString(10);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Index 10 is the shape position, 0 for rectangle and 1 for oval.
                spinner_shape.setSelection(Integer.parseInt(load_temp.trim()));

                try {
                    load_temp = menu_array.getString(11);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                seek_round.setProgress(5);
                seek_round.setProgress(Integer.parseInt(load_temp.trim()));

                try {
                    load_temp = menu_array.getString(12);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Index 12 is the opacity, 0 to 255, matching seek_alpha's max.
                seek_alpha.setProgress(5);
                seek_alpha.setProgress(Integer.parseInt(load_temp.trim()));

                try {
                    load_temp = menu_array.getString(13);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Index 13 holds the right icon id; the same scan as for fonts turns it into a
                // spinner position, with 0 meaning none.
                try {
                    selected = 0;
                    if (icon_array != null) {

                        for (int i = 1; i <= icon_array.length(); i++) {

                            String temp2 = icon_array.get(i - 1).toString()
                                    .replace("{", "").replace("}", "")
                                    .substring(6).replace(" item1=", "");

                            if (String.valueOf(
                                    temp2.substring(0, temp2.indexOf(",")).trim())
                                    .equals(load_temp.trim())) {
                                selected = i;
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The right icon spinner is set from index 13 and the left one from index 14, the
                // same pairing save() writes.
                s_right_icon.setSelection(selected);

                try {
                    load_temp = menu_array.getString(14);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    selected = 0;
                    if (icon_array != null) {

                        for (int i = 1; i <= icon_array.length(); i++) {

                            String temp2 = icon_array.get(i - 1).toString()
                                    .replace("{", "").replace("}", "")
                                    .substring(6).replace(" item1=", "");

                            if (String.valueOf(
                                    temp2.substring(0, temp2.indexOf(",")).trim())
                                    .equals(load_temp.trim())) {
                                selected = i;
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                s_left_icon.setSelection(selected);

                try {
                    load_temp = menu_array.getString(15);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Index 15 is the border width and index 16 its colour.
                seek_border.setProgress(5);
                seek_border.setProgress(Integer.parseInt(load_temp.trim()));

                try {
                    load_temp = menu_array.getString(16);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                btn_border_color.setBackgroundColor(Integer.parseInt(load_temp
                        .trim()));

                try {
                    load_temp = menu_array.getString(17);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Indexes 17 to 22 are width, height and the left, right, top and bottom margins,
                // each set through 5 first so the label listener fires.
                seek_width.setProgress(5);
                seek_width.setProgress(Integer.parseInt(load_temp.trim()));

                try {
                    load_temp = menu_array.getString(18);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                seek_height.setProgress(5);
                seek_height.setProgress(Integer.parseInt(load_temp.trim()));

                try {
                    load_temp = menu_array.getString(19);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                seek_left.setProgress(5);
                seek_left.setProgress(Integer.parseInt(load_temp.trim()));

                try {
                    load_temp = menu_array.getString(20);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                seek_right.setProgress(5);
                seek_right.setProgress(Integer.parseInt(load_temp.trim()));

                try {
                    load_temp = menu_array.getString(21);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                seek_top.setProgress(5);
                seek_top.setProgress(Integer.parseInt(load_temp.trim()));

                try {
                    load_temp = menu_array.getString(22);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                seek_botton.setProgress(5);
                seek_botton.setProgress(Integer.parseInt(load_temp.trim()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The font list file is only read, not created; if it is missing, err is set but the
        // screen stays and only the phone-font entry is offered.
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

        // An empty or unparsable text leaves font_array null, which the branches below handle by
        // listing just the default entry.
        try {

            font_array = new JSONArray(text.toString());

        } catch (JSONException e) {

            e.printStackTrace();
        }

        // Spinner entries are the phone font at position 0 followed by each font's label, the text
        // after the first comma of its flattened record.
        if (font_array != null) {
            arraySpinner2 = new String[font_array.length() + 1];

            arraySpinner2[0] = "- فونت گوشی -";

            for (int i = 1; i <= font_array.length(); i++) {
                try {
                    String temp = font_array.get(i - 1).toString()
                            .replace("{", "").replace("}", "").substring(6)
                            .replace(" item1=", "");

                    arraySpinner2[i] = temp.substring(temp.indexOf(",") + 1);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

        } else {

            arraySpinner2 = new String[1];

            arraySpinner2[0] = "- فونت گوشی -";
        }

        spinnerAdapter = new ArrayAdapter<String>(mnu_select.this,
                R.layout.spinner_layout, arraySpinner2);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
        spinner_font.setAdapter(spinnerAdapter);

        // Applies the chosen font to the preview: a position above 0 loads "<id>.ttf" from the
        // font folder, position 0 resets to the default typeface.
        spinner_font.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                if (spinner_font.getSelectedItemPosition() != 0) {
                    String temp_id = null;
                    try {
                        temp_id = font_array
                                .get(spinner_font.getSelectedItemPosition() - 1)
                                .toString().replace("{", "").replace("}", "")
                                .substring(6).replace(" item1=", "");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    File file = new File(path
                            + "myapp/assets/BarnamehSaz/files/font/"
                            + temp_id.substring(0, temp_id.indexOf(",")).trim()
                            + ".ttf");

                    Typeface tf = Typeface.createFromFile(file.toString());

                    button1.setTypeface(tf);
                } else
                    button1.setTypeface(null);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Shape choices in the order func() reads them: position 0 gives a rectangle, anything
        // else an oval.
        arraySpinner2 = new String[2];

        arraySpinner2[0] = "چهارگوش";
        arraySpinner2[1] = "بیضی";

        spinnerAdapter = new ArrayAdapter<String>(mnu_select.this,
                R.layout.spinner_layout, arraySpinner2);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
        spinner_shape.setAdapter(spinnerAdapter);

        spinner_shape.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                func();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Fill types for one, two, three and four colours; the position decides which colour rows
        // are visible and how many colours func() uses.
        arraySpinner2 = new String[4];

        arraySpinner2[0] = "تک رنگ";
        arraySpinner2[1] = "دو رنگ";
        arraySpinner2[2] = "سه رنگ";
        arraySpinner2[3] = "چهار رنگ";

        spinnerAdapter = new ArrayAdapter<String>(mnu_select.this,
                R.layout.spinner_layout, arraySpinner2);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
        spinner_bg_type.setAdapter(spinnerAdapter);

        spinner_bg_type.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                // Position 0 shows only the single-colour row; positions 1 to 3 show the first
                // two, three or four gradient rows plus the direction row.
                if (spinner_bg_type.getSelectedItemPosition() == 0) {
                    mycolor.setVisibility(View.VISIBLE);
                    mycolor1.setVisibility(View.GONE);
                    mycolor2.setVisibility(View.GONE);
                    mycolor3.setVisibility(View.GONE);
                    mycolor4.setVisibility(View.GONE);

                    mycolor_dir.setVisibility(View.GONE);
                }
                if (spinner_bg_type.getSelectedItemPosition() == 1) {
                    mycolor.setVisibility(View.GONE);
                    mycolor1.setVisibility(View.VISIBLE);
                    mycolor2.setVisibility(View.VISIBLE);
                    mycolor3.setVisibility(View.GONE);
                    mycolor4.setVisibility(View.GONE);

                    mycolor_dir.setVisibility(View.VISIBLE);
                }
                if (spinner_bg_type.getSelectedItemPosition() == 2) {
                    mycolor.setVisibility(View.GONE);
                    mycolor1.setVisibility(View.VISIBLE);
                    mycolor2.setVisibility(View.VISIBLE);
                    mycolor3.setVisibility(View.VISIBLE);
                    mycolor4.setVisibility(View.GONE);

                    mycolor_dir.setVisibility(View.VISIBLE);
                }
                if (spinner_bg_type.getSelectedItemPosition() == 3) {
                    mycolor.setVisibility(View.GONE);
                    mycolor1.setVisibility(View.VISIBLE);
                    mycolor2.setVisibility(View.VISIBLE);
                    mycolor3.setVisibility(View.VISIBLE);
                    mycolor4.setVisibility(View.VISIBLE);

                    mycolor_dir.setVisibility(View.VISIBLE);
                }
                func();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Each colour button opens a picker seeded with its current background colour and, on
        // pick, stores the colour as its background and redraws the preview; the other colour
        // buttons below follow the same pattern.
        btn_back_color.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                        mnu_select.this,
                        ((ColorDrawable) btn_back_color.getBackground())
                                .getColor(),
                        new ColorPickerDialog.OnColorSelectedListener() {

                            @Override
                            public void onColorSelected(int color) {
                                btn_back_color.setBackgroundColor(color);
                                func();
                            }
                        }
                );

                colorPickerDialog.show();

            }
        });

        btn_back_color1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                        mnu_select.this,
                        ((ColorDrawable) btn_back_color1.getBackground())
                                .getColor(),
                        new ColorPickerDialog.OnColorSelectedListener() {

                            @Override
                            public void onColorSelected(int color) {
                                btn_back_color1.setBackgroundColor(color);
                                func();
                            }
                        }
                );

                colorPickerDialog.show();

            }
        });

        btn_back_color2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                        mnu_select.this,
                        ((ColorDrawable) btn_back_color2.getBackground())
                                .getColor(),
                        new ColorPickerDialog.OnColorSelectedListener() {

                            @Override
                            public void onColorSelected(int color) {
                                btn_back_color2.setBackgroundColor(color);
                                func();
                            }
                        }
                );

                colorPickerDialog.show();

            }
        });

        btn_back_color3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                        mnu_select.this,
                        ((ColorDrawable) btn_back_color3.getBackground())
                                .getColor(),
                        new ColorPickerDialog.OnColorSelectedListener() {

                            @Override
                            public void onColorSelected(int color) {
                                btn_back_color3.setBackgroundColor(color);
                                func();
                            }
                        }
                );

                colorPickerDialog.show();

            }
        });

        btn_back_color4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                        mnu_select.this,
                        ((ColorDrawable) btn_back_color4.getBackground())
                                .getColor(),
                        new ColorPickerDialog.OnColorSelectedListener() {

                            @Override
                            public void onColorSelected(int color) {
                                btn_back_color4.setBackgroundColor(color);
                                func();
                            }
                        }
                );

                colorPickerDialog.show();

            }
        });

        // Gradient directions in the order func() maps them: 0 right-to-left, 1 left-to-right, 2
        // top-to-bottom, 3 bottom-to-top.
        arraySpinner2 = new String[4];

        arraySpinner2[0] = "راست به چپ";
        arraySpinner2[1] = "چپ به راست";
        arraySpinner2[2] = "بالا به پایین";
        arraySpinner2[3] = "پایین به بالا";

        spinnerAdapter = new ArrayAdapter<String>(mnu_select.this,
                R.layout.spinner_layout, arraySpinner2);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
        spinner_color_dir.setAdapter(spinnerAdapter);

        spinner_color_dir.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                func();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Progress 0 to 39 maps to a preview text size of progress + 11 and a label of progress +
        // 1; for example progress 14 gives size 25 and label 15.
        seek_size.setMax(39);
        seek_size.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                button1.setTextSize(progress + 11);
                txt_size.setText("اندازه متن : " + String.valueOf(progress + 1));
            }
        });

        // Corner radius in pixels, 0 to 60, passed straight to setCornerRadius in func().
        seek_round.setMax(60);
        seek_round.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                txt_round.setText("گرد بودن گوشه : "
                        + String.valueOf(progress));

                func();
            }
        });

        // Opacity 0 to 255, the range Drawable.setAlpha accepts.
        seek_alpha.setMax(255);
        seek_alpha.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                txt_alpha.setText("شفافیت : " + String.valueOf(progress));

                func();
            }
        });

        // Border width in pixels, 0 to 60; it also shrinks the icon size that func() computes.
        seek_border.setMax(60);
        seek_border.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                func();
                txt_border.setText("ضخامت کادر : " + String.valueOf(progress));
            }
        });

        btn_border_color.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                        mnu_select.this,
                        ((ColorDrawable) btn_border_color.getBackground())
                                .getColor(),
                        new ColorPickerDialog.OnColorSelectedListener() {

                            @Override
                            public void onColorSelected(int color) {
                                btn_border_color.setBackgroundColor(color);
                                func();
                            }
                        }
                );

                colorPickerDialog.show();

            }
        });

        btn_text_color.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                        mnu_select.this,
                        ((ColorDrawable) btn_text_color.getBackground())
                                .getColor(),
                        new ColorPickerDialog.OnColorSelectedListener() {

                            @Override
                            public void onColorSelected(int color) {
                                btn_text_color.setBackgroundColor(color);
                                func();
                            }
                        }
                );

                colorPickerDialog.show();

            }
        });

        // The icon list file is created empty when missing, which parses to no array and leaves
        // only the "-" entry.
        err = false;
        file = new File(path + "myapp/assets/BarnamehSaz/icon.txt");
        if (!file.isFile()) {
            try {
                file.createNewFile();

                FileOutputStream fos = new FileOutputStream(file);
                String text2 = "";
                fos.write(text2.getBytes());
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
            try {

                icon_array = new JSONArray(text.toString());

            } catch (JSONException e) {

                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }

        // Icon labels start with "-" for no icon, so list position p lines up with icon_array[p -
        // 1] in both the adapter and func().
        List<String> vars = new ArrayList<String>();

        vars.add("-");
        try {
            if (icon_array != null) {

                for (int i = 1; i <= icon_array.length(); i++) {

                    String temp = icon_array.get(i - 1).toString()
                            .replace("{", "").replace("}", "").substring(6)
                            .replace(" item1=", "");

                    vars.add(temp.substring(temp.indexOf(",") + 1));

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // One adapter instance serves both icon spinners, so they always offer the same list in
        // the same order.
        CustomListAdapter adapter = new CustomListAdapter(getBaseContext(), vars);


        s_right_icon.setAdapter(adapter);
        s_left_icon.setAdapter(adapter);

        s_left_icon
                .setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        func();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        s_right_icon
                .setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        func();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        // Width, height and the four margins only update their labels here; they do not change the
        // preview and are just stored by save() at indexes 17 to 22.
        seek_width.setMax(100);
        seek_width.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                txt_width.setText("طول : " + String.valueOf(progress));

            }
        });

        seek_height.setMax(20);
        seek_height.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                txt_height.setText("ارتفاع : " + String.valueOf(progress));

            }
        });

        seek_left.setMax(20);
        seek_left.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                txt_left.setText("حاشیه چپ : " + String.valueOf(progress));

            }
        });

        seek_right.setMax(20);
        seek_right.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                txt_right.setText("حاشیه راست : " + String.valueOf(progress));

            }
        });

        seek_top.setMax(20);
        seek_top.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                txt_top.setText("حاشیه بالا : " + String.valueOf(progress));

            }
        });

        seek_botton.setMax(20);
        seek_botton.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                txt_botton
                        .setText("حاشیه پایین : " + String.valueOf(progress));

            }
        });

    }

    /**
     * Saving before the superclass call writes the current entry's file before the activity
     * closes.
     */
    @Override
    public void onBackPressed() {
        save();
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    /**
     * Rebuilds button1's look from the current controls: gradient background, text colour, border,
     * shape, corner radius, opacity and the two side icons.
     */
    public void func() {
        Orientation o = null;
        // Maps the direction spinner position to an orientation; a position outside 0 to 3 leaves
        // it null.
        if (spinner_color_dir.getSelectedItemPosition() == 0) {
            o = Orientation.RIGHT_LEFT;
        }
        if (spinner_color_dir.getSelectedItemPosition() == 1) {
            o = Orientation.LEFT_RIGHT;
        }
        if (spinner_color_dir.getSelectedItemPosition() == 2) {
            o = Orientation.TOP_BOTTOM;
        }
        if (spinner_color_dir.getSelectedItemPosition() == 3) {
            o = Orientation.BOTTOM_TOP;
        }

        // Fill type 0 passes the single colour twice, so the gradient has the two colours it takes
        // but draws a uniform fill.
        if (spinner_bg_type.getSelectedItemPosition() == 0) {
            shape = new GradientDrawable(o, new int[]{
                    ((ColorDrawable) btn_back_color.getBackground()).getColor(),
                    ((ColorDrawable) btn_back_color.getBackground()).getColor()});
        }
        if (spinner_bg_type.getSelectedItemPosition() == 1) {
            shape = new GradientDrawable(o, new int[]{
                    ((ColorDrawable) btn_back_color1.getBackground()).getColor(),
                    ((ColorDrawable) btn_back_color2.getBackground())
                            .getColor()});
        }
        if (spinner_bg_type.getSelectedItemPosition() == 2) {
            shape = new GradientDrawable(o, new int[]{
                    ((ColorDrawable) btn_back_color1.getBackground()).getColor(),
                    ((ColorDrawable) btn_back_color2.getBackground())
                            .getColor(),
                    ((ColorDrawable) btn_back_color3.getBackground())
                            .getColor()});
        }
        if (spinner_bg_type.getSelectedItemPosition() == 3) {
            shape = new GradientDrawable(o, new int[]{
                    ((ColorDrawable) btn_back_color1.getBackground()).getColor(),
                    ((ColorDrawable) btn_back_color2.getBackground())
                            .getColor(),
                    ((ColorDrawable) btn_back_color3.getBackground())
                            .getColor(),
                    ((ColorDrawable) btn_back_color4.getBackground())
                            .getColor()});
        }

        // The text colour is read back from the text colour button's ColorDrawable background,
        // where the picker stored it.
        button1.setTextColor(((ColorDrawable) btn_text_color.getBackground())
                .getColor());

        // The stroke width is the border bar's progress in pixels and its colour comes from the
        // border colour button.
        shape.setStroke(
                seek_border.getProgress(),
                ((ColorDrawable) btn_border_color.getBackground()).getColor());

        if (spinner_shape.getSelectedItemPosition() == 0)
            shape.setShape(GradientDrawable.RECTANGLE);
        else
            shape.setShape(GradientDrawable.OVAL);

        // The radius is applied to either shape, but only a rectangle shows it as rounded corners.
        shape.setCornerRadius(seek_round.getProgress());

        shape.setAlpha(seek_alpha.getProgress());

        button1.setBackgroundDrawable(shape);

        Drawable r = null;
        // Position 0 means no right icon; otherwise the icon id comes from icon_array[position -
        // 1] and the image from "<id>.jpg" in the icon folder.
        if (s_right_icon.getSelectedItemPosition() == 0) {
            r = null;
        } else {

            if (icon_array != null) {

                String temp = null;
                try {
                    temp = icon_array.get(
                            s_right_icon.getSelectedItemPosition() - 1)
                            .toString().replace("{", "").replace("}", "")
                            .substring(6).replace(" item1=", "");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                File file9 = new File(path
                        + "myapp/assets/BarnamehSaz/files/icon/"
                        + temp.substring(0, temp.indexOf(",")).trim() + ".jpg");

                Bitmap bitmap = BitmapFactory.decodeFile(file9.toString());

                // k is the square icon edge in pixels, as the height is. For example, a height of
                // 100 and a border of 4 give 100 - 30 - 4 = 66. Until the button is taller than 30
                // plus the border (as before its first layout), no icon is drawn.
                int k = button1.getHeight() - 30 - seek_border
                        .getProgress();

                if (k > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, k, k, false);

                    r = new BitmapDrawable(bitmap);
                }

            }
        }
        // The left icon is built exactly like the right one, with the same size from the button
        // height and border.
        Drawable l = null;
        if (s_left_icon.getSelectedItemPosition() == 0) {
            l = null;
        } else {

            if (icon_array != null) {

                String temp = null;
                try {
                    temp = icon_array.get(
                            s_left_icon.getSelectedItemPosition() - 1)
                            .toString().replace("{", "").replace("}", "")
                            .substring(6).replace(" item1=", "");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                File file9 = new File(path
                        + "myapp/assets/BarnamehSaz/files/icon/"
                        + temp.substring(0, temp.indexOf(",")).trim() + ".jpg");

                Bitmap bitmap = BitmapFactory.decodeFile(file9.toString());

                int k = button1.getHeight() - 30 - seek_border
                        .getProgress();

                if (k > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, k, k, false);

                    l = new BitmapDrawable(bitmap);
                }

            }
        }

        // l goes in the start slot and r in the end slot, so in a right-to-left layout the two
        // icons appear on the opposite sides.
        button1.setCompoundDrawablesRelativeWithIntrinsicBounds(l, null, r,
                null);

    }

    /**
     * Saves the current entry and closes with the shared transition.
     */
    public void ok_b(View v) {
        save();

        finish();
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    /**
     * The current entry's 23 style strings, filled by the entry listener from the file and rebuilt
     * by save().
     */
    JSONArray menu_array;

    /**
     * Rebuilds menu_array from the controls in the fixed index layout the entry listener reads
     * back, then overwrites the entry's file with it.
     */
    public void save() {
        try {

            // A new array each time means nothing from the loaded file survives; every index 0 to
            // 22 is written from a control.
            menu_array = new JSONArray();

            menu_array.put(0, String.valueOf(seek_size.getProgress()));
            menu_array
                    .put(1, String.valueOf(((ColorDrawable) btn_text_color
                            .getBackground()).getColor()));
            // A chosen font is stored by its id, the text before the comma of record position - 1;
            // position 0 stores "0", which the load scan never matches and so maps back to
            // position 0.
            if (spinner_font.getSelectedItemPosition() != 0) {

                String temp_id = null;
                try {
                    temp_id = font_array
                            .get(spinner_font.getSelectedItemPosition() - 1)
                            .toString().replace("{", "").replace("}", "")
                            .substring(6).replace(" item1=", "");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                menu_array.put(2,
                        String.valueOf(temp_id.substring(0, temp_id.indexOf(","))
                        .trim()));

            } else
                menu_array.put(2, String.valueOf(0));

            menu_array.put(3,
                    String.valueOf(spinner_bg_type.getSelectedItemPosition()));
            menu_array.put(4,
                    String.valueOf(((ColorDrawable) btn_back_color
                            .getBackground()).getColor()));
            menu_array.put(5,
                    String.valueOf(((ColorDrawable) btn_back_color1
                            .getBackground()).getColor()));
            menu_array.put(6,
                    String.valueOf(((ColorDrawable) btn_back_color2
                            .getBackground()).getColor()));
            menu_array.put(7,
                    String.valueOf(((ColorDrawable) btn_back_color3
                            .getBackground()).getColor()));
            menu_array.put(8,
                    String.valueOf(((ColorDrawable) btn_back_color4
                            .getBackground()).getColor()));
            menu_array.put(9,
                    String.valueOf(spinner_color_dir.getSelectedItemPosition()));
            menu_array.put(10,
                    String.valueOf(spinner_shape.getSelectedItemPosition()));
            menu_array.put(11, String.valueOf(seek_round.getProgress()));
            menu_array.put(12, String.valueOf(seek_alpha.getProgress()));

            // Icons are stored by id like fonts, right at index 13 and left at 14, with "0" for no
            // icon.
            if (s_right_icon.getSelectedItemPosition() != 0) {

                String temp_id = null;
                try {
                    temp_id = icon_array
                            .get(s_right_icon.getSelectedItemPosition() - 1)
                            .toString().replace("{", "").replace("}", "")
                            .substring(6).replace(" item1=", "");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                menu_array.put(13,
                        String.valueOf(temp_id.substring(0, temp_id.indexOf(","))
                        .trim()));

            } else
                menu_array.put(13, String.valueOf(0));

            if (s_left_icon.getSelectedItemPosition() != 0) {

                String temp_id = null;
                try {
                    temp_id = icon_array
                            .get(s_left_icon.getSelectedItemPosition() - 1)
                            .toString().replace("{", "").replace("}", "")
                            .substring(6).replace(" item1=", "");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                menu_array.put(14,
                        String.valueOf(temp_id.substring(0, temp_id.indexOf(","))
                        .trim()));

            } else
                menu_array.put(14, String.valueOf(0));

            menu_array.put(15, String.valueOf(seek_border.getProgress()));
            menu_array.put(16,
                    String.valueOf(((ColorDrawable) btn_border_color
                            .getBackground()).getColor()));

            menu_array.put(17, String.valueOf(seek_width.getProgress()));
            menu_array.put(18, String.valueOf(seek_height.getProgress()));
            menu_array.put(19, String.valueOf(seek_left.getProgress()));
            menu_array.put(20, String.valueOf(seek_right.getProgress()));
            menu_array.put(21, String.valueOf(seek_top.getProgress()));
            menu_array.put(22, String.valueOf(seek_botton.getProgress()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The target file depends on item_id at call time, so the entry listener must call this
        // before it changes item_id.
        File file = new File(path + "myapp/assets/BarnamehSaz/menu_" + menu_id
                + "_" + item_id + ".txt");
        try {
            file.createNewFile();

            // The stream is closed by try-with-resources; a failure to create or write shows a
            // save error message and leaves the file as it was or partly written.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(menu_array.toString().getBytes());
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا : اطلاعات ذخیره نشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the current entry's file, then opens the preview activity with the menu number as the
     * "menu_id" string extra.
     */
    public void onPreview(View v) {

        save();

        Intent intent = new Intent(this, mnu_preview.class);
        intent.putExtra("menu_id", String.valueOf(menu_id));
        startActivity(intent);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    /**
     * Parsed entry list from "menu_<menu>.txt"; its indexes match the entry spinner's positions.
     */
    JSONArray config_array;
    /**
     * Shared reader reused by every file read in this class; each read closes it in its finally
     * block.
     */
    BufferedReader br;
    BufferedReader reader;
    /**
     * Shared buffer that each file read replaces before filling.
     */
    StringBuilder text;
    String line;
    /**
     * Set when creating or reading a file fails; onCreate and the entry listener check it to show
     * the storage error and close.
     */
    Boolean err;
    /**
     * Spinner position found by the font and icon id scans, 0 when no record matches.
     */
    int selected;

}
