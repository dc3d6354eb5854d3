/*
 * Lets the user edit the HTML content of one bottom menu in a RichEditor and writes it back to
 * menu_bottom_<id>.txt under the preferred storage path, where the id comes from the "menu_id"
 * intent extra. onCreate first loads that file into the editor and wires each toolbar button to
 * one editor call. It then reads the image, video, audio and page list files into JSONArray
 * fields. The insert-link dialog reads those arrays twice: once to fill its second spinner when a
 * type is chosen, and again on confirm to build a prefixed link such as "img:" plus an id. The
 * back key, ok_b and onPreview each call save first, so the file on disk holds the editor's HTML
 * before the screen closes or the preview opens.
 */
package ir.jalritix.app_maker;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.chiralcode.colorpicker.ColorPickerDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * State is kept in fields shared by onCreate, the anonymous listeners it creates and save. The
 * listeners read the JSON arrays only when clicked, so the arrays filled at the end of onCreate
 * are in place by then.
 */
public class mnu_bottom_edit  extends ActionBarActivity {

    /**
     * Assigned only when the menu file was read without error. Every toolbar listener and save
     * call methods on it.
     */
    RichEditor mEditor;

    /**
     * Trimmed value of the "menu_id" extra, used to build the menu file name in onCreate and save,
     * and passed on to the preview. It stays null when the intent carries no extras, and string
     * concatenation then writes "null" into the file name.
     */
    String menu_id;
    /**
     * Root folder taken from the "path" preference, defaulting to the external storage root plus
     * "/". Each file path is built by appending "myapp/assets/BarnamehSaz/..." directly, so a
     * stored value needs a trailing separator.
     */
    String path;
    /**
     * Reset to false before each file load and set when creating or reading that file throws. It
     * decides whether the content is used or the screen reports an error and finishes.
     */
    Boolean err;
    /**
     * text, br and line are scratch state reused by all five file loads in onCreate. text is
     * re-created before each load so contents from different files never mix.
     */
    StringBuilder text;
    BufferedReader reader;
    BufferedReader br;
    String line;

    SwitchCompat my_switch;
    SharedPreferences settings;
    Boolean splash;
    double time;

    /**
     * The four arrays are filled at the end of onCreate and stay null when a file cannot be read
     * or is not a valid JSON array. A newly created empty file does not parse as an array, so the
     * field stays null. The spinner-filling code checks for null before reading.
     */
    JSONArray image_array;
    JSONArray video_array;
    JSONArray audio_array;
    JSONArray page_array;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or the editor and toolbar
        // buttons are not found.
        setContentView(R.layout.mnu_bottom_edit_layout);

        err = false;
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference falls back to the storage root, for example "/storage/emulated/0/".
        path = settings.getString("path", Environment.getExternalStorageDirectory().getPath()+"/");
        Bundle extras=getIntent().getExtras();
        if(extras !=null)
        {
            menu_id= extras.getString("menu_id").trim();
        }

        // One text file per menu id, for example menu_id "3" gives
        // .../BarnamehSaz/menu_bottom_3.txt.
        File file = new File(path+"myapp/assets/BarnamehSaz/menu_bottom_"+menu_id+".txt");
        // A missing file is created empty, so the read below succeeds and the editor starts blank
        // instead of failing.
        if (!file.isFile()) {
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write("".getBytes());
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                err = true;
            }
        }

        // Each line is appended with '\n', so the HTML handed to the editor gains a trailing
        // newline even when the file had none.
        text = new StringBuilder();
        line = null;
        reader = null;
        try {
            br = new BufferedReader(new FileReader(file));
            while((line = br.readLine()) != null)
            {    text.append(line);
                text.append('\n');
            }
        }
        catch (IOException e) {
            err = true;

        } finally {
            // br is null only if FileReader threw on this first load; otherwise the reader is
            // closed whether or not reading succeeded.
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // On success the editor is sized, given its placeholder text and loaded with the file's
        // HTML.
        if(!err) {

            mEditor = (RichEditor) findViewById(R.id.editor);
            mEditor.setEditorHeight(300);
            mEditor.setPlaceholder("برای نوشتن محتویات  اینجا را لمس کنید ...");
            mEditor.setHtml(text.toString());
        }
        else
        {
            // finish only schedules the close; the rest of onCreate, including the listener setup
            // and the other file loads, still runs after this.
            Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
             finish();
             overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }





    // Undo and redo are passed straight to the editor, which keeps its own history.
    findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEditor.undo();
        }
    });

    findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEditor.redo();
        }
    });

    findViewById(R.id.action_cut).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cut calls the editor's getSelect and then sends it a DEL key-down event, so the
            // removal goes through the editor's normal key handling.
            mEditor.getSelect();
            mEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));

        }
    });

    findViewById(R.id.action_copy).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Copy only calls the editor's getSelect, with no further step in this handler.
            mEditor.getSelect();

        }
    });

    findViewById(R.id.action_paste).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getText returns null when the clipboard holds no text, so the paste is skipped in
            // that case.
            android.content.ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence clip = clipboard.getText();
            if (clip != null) {
                mEditor.pasteText(clip.toString());
            }

        }
    });

    findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEditor.setBold();
        }
    });

    findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEditor.setItalic();

        }
    });

    findViewById(R.id.action_strikethrough).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEditor.setStrikeThrough();
        }
    });

    findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEditor.setUnderline();
        }
    });

    findViewById(R.id.action_font_size).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The list index is 0 to 6 and the size passed on is index plus one. For example,
            // tapping "3" gives which = 2, so setFontSize(3) is called.
            final CharSequence[] items = {"1", "2", "3", "4", "5", "6", "7"};
            AlertDialog.Builder builder = new AlertDialog.Builder(mnu_bottom_edit.this);

            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mEditor.setFontSize(which + 1);
                }
            });
            builder.show();
        }
    });

    findViewById(R.id.action_font).setOnClickListener(new View.OnClickListener() {
        boolean isChanged;
        @Override
        public void onClick(View v) {
            // Each click calls setEditorFontFamily on the editor once.
            mEditor.setEditorFontFamily();
            isChanged = !isChanged;
        }
    });

    findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
        boolean isChanged;

        @Override
        public void onClick(View v) {
            // The picker opens with black preselected. The chosen color arrives as an ARGB int and
            // is applied to the selected text.
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(mnu_bottom_edit.this, Color.BLACK, new ColorPickerDialog.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    mEditor.setTextColor(color);
                }
            });

            colorPickerDialog.show();
        }
    });

    findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
        boolean isChanged;

        @Override
        public void onClick(View v) {
            // Same picker flow as the text color, but the result is passed to
            // setTextBackgroundColor.
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(mnu_bottom_edit.this, Color.BLACK, new ColorPickerDialog.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    mEditor.setTextBackgroundColor(color);
                }
            });

            colorPickerDialog.show();
        }
    });

    findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEditor.setAlignLeft();
        }
    });

    findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEditor.setAlignCenter();

        }
    });

    findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEditor.setAlignRight();
        }
    });

    findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The image is inserted by the editor's own insertImage with no arguments from this
            // screen.
            mEditor.insertImage();
        }
    });

    findViewById(R.id.action_insert_link).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

    // A new dialog is built on every click. s1_spinner picks the link type, s2_spinner picks a
    // target from a list, and txtUrl takes free text. s2_spinner and txtUrl start hidden; the
    // selection listener shows the one the chosen type needs.
    final Spinner s1_spinner = new Spinner(mnu_bottom_edit.this);
    final Spinner s2_spinner = new Spinner(mnu_bottom_edit.this);
    final EditText txtUrl = new EditText(mnu_bottom_edit.this);
    txtUrl.setSingleLine();

    s2_spinner.setVisibility(View.GONE);
    txtUrl.setVisibility(View.GONE);

    // Both dimensions are wrap-content. The same params object is shared by the three child views.
    ActionBar.LayoutParams lparams= new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT);
    txtUrl.setLayoutParams(lparams);
    txtUrl.setPadding(10, 30, 10, 0);
    s1_spinner.setLayoutParams(lparams);
    s2_spinner.setLayoutParams(lparams);

    txtUrl.setTextColor(Color.BLACK);
    txtUrl.setGravity(Gravity.CENTER);
    s1_spinner.setGravity(Gravity.CENTER);
    s2_spinner.setGravity(Gravity.CENTER);

    LinearLayout ll = new LinearLayout(mnu_bottom_edit.this);
    ll.setGravity(Gravity.CENTER);
    ll.setOrientation(LinearLayout.VERTICAL);
    ll.addView(s1_spinner);
    ll.addView(s2_spinner);
    ll.addView(txtUrl);

    // s1_spinner's positions 0 to 9 drive both the selection listener and the OK handler below.
    // Reordering R.array.action_list changes which list is shown and which link prefix is written.
    ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(mnu_bottom_edit.this, R.array.action_list, R.layout.spinner_layout);
    spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
    s1_spinner.setAdapter(spinnerAdapter);
    s1_spinner.setPadding(10, 30, 10, 0);

    s1_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Position 0 lists images through CustomListAdapter, which draws thumbnails. vars
            // holds the label text of each element in array order, so each spinner position
            // matches an image_array index.
            if (s1_spinner.getSelectedItemPosition() == 0){
                txtUrl.setVisibility(View.GONE);
                s2_spinner.setVisibility(View.VISIBLE);
                List<String> vars = new ArrayList<String>();
                try {
                    if (image_array != null) {
                        for (int i = 0; i < image_array.length(); i++) {
                            // For example, an element whose string is "{item0=12, item1=Cat}"
                            // loses its braces, giving "item0=12, item1=Cat". substring(6) gives
                            // "12, item1=Cat", and removing " item1=" gives "12,Cat".
                            String temp = image_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                            // Keeps the text after the first comma as the label, for example
                            // "12,Cat" becomes "Cat". With no comma, indexOf returns -1, so the
                            // whole string is kept.
                            temp = temp.substring(temp.indexOf(",") + 1);
                            vars.add(temp);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A new adapter replaces the previous one each time the type changes, so the
                // second spinner never shows a list from another type.
                CustomListAdapter adapter = new CustomListAdapter(getBaseContext(), vars);
                s2_spinner.setAdapter(adapter);
                s2_spinner.setPadding(10, 50, 10, 0);
            }

            // Position 1 lists videos as plain text labels. vars is sized to the array, and it
            // stays an empty array when video_array is null, so the adapter then has no rows.
            if (s1_spinner.getSelectedItemPosition() == 1) {
                txtUrl.setVisibility(View.GONE);
                s2_spinner.setVisibility(View.VISIBLE);
                String[] vars = {};
                try {
                    if (video_array != null) {
                        vars = new String[video_array.length()];
                        for (int i = 0; i < video_array.length(); i++) {
                            String temp = video_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                            temp = temp.substring(temp.indexOf(",") + 1);
                            vars[i] = temp;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(mnu_bottom_edit.this, R.layout.spinner_layout, vars);
                spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
                s2_spinner.setAdapter(spinnerAdapter);
                s2_spinner.setPadding(10, 50, 10, 0);

            }

            // Position 2 lists audio files, parsed the same way as videos.
            if (s1_spinner.getSelectedItemPosition() == 2) {
                txtUrl.setVisibility(View.GONE);
                s2_spinner.setVisibility(View.VISIBLE);
                String[] vars = {};
                try {
                    if (audio_array != null) {
                        vars = new String[audio_array.length()];
                        for (int i = 0; i < audio_array.length(); i++) {
                            String temp = audio_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                            temp = temp.substring(temp.indexOf(",") + 1);
                            vars[i] = temp;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(mnu_bottom_edit.this, R.layout.spinner_layout, vars);
                spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
                s2_spinner.setAdapter(spinnerAdapter);
                s2_spinner.setPadding(10, 50, 10, 0);

            }

            // Position 3 lists pages. After the usual parsing, the " [S] " marker is also removed
            // from each label, so it does not show in the spinner.
            if (s1_spinner.getSelectedItemPosition() == 3) {
                txtUrl.setVisibility(View.GONE);
                s2_spinner.setVisibility(View.VISIBLE);
                String[] vars = {};
                try {
                    if (page_array != null) {
                        vars = new String[page_array.length()];
                        for (int i = 0; i < page_array.length(); i++) {
                            String temp = page_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                            temp = temp.substring(temp.indexOf(",") + 1);
                            temp = temp.replace(" [S] ", "");
                            vars[i] = temp;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(mnu_bottom_edit.this, R.layout.spinner_layout, vars);
                spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
                s2_spinner.setAdapter(spinnerAdapter);
                s2_spinner.setPadding(10, 50, 10, 0);

            }

            // Position 4 shows the same page list as position 3. The two differ only in the prefix
            // written on confirm: "f_page:" for 3 and "page:" for 4.
            if (s1_spinner.getSelectedItemPosition() == 4) {
                txtUrl.setVisibility(View.GONE);
                s2_spinner.setVisibility(View.VISIBLE);
                String[] vars = {};
                try {
                    if (page_array != null) {
                        vars = new String[page_array.length()];
                        for (int i = 0; i < page_array.length(); i++) {
                            String temp = page_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                            temp = temp.substring(temp.indexOf(",") + 1);
                            temp = temp.replace(" [S] ", "");
                            vars[i] = temp;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(mnu_bottom_edit.this, R.layout.spinner_layout, vars);
                spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
                s2_spinner.setAdapter(spinnerAdapter);
                s2_spinner.setPadding(10, 50, 10, 0);
            }

            // Position 5 lists menus from a string-array resource. The confirm step uses the
            // selected position, not the label text.
            if (s1_spinner.getSelectedItemPosition() == 5) {
                txtUrl.setVisibility(View.GONE);
                s2_spinner.setVisibility(View.VISIBLE);
                ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(mnu_bottom_edit.this, R.array.menu_list, R.layout.spinner_layout);
                spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
                s2_spinner.setAdapter(spinnerAdapter);
                s2_spinner.setPadding(10, 50, 10, 0);
            }

            // Position 6 lists entries from R.array.list_list. As with menus, the confirm step
            // writes the selected position.
            if (s1_spinner.getSelectedItemPosition() == 6) {
                txtUrl.setVisibility(View.GONE);
                s2_spinner.setVisibility(View.VISIBLE);
                ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(mnu_bottom_edit.this, R.array.list_list, R.layout.spinner_layout);
                spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
                s2_spinner.setAdapter(spinnerAdapter);
                s2_spinner.setPadding(10, 50, 10, 0);
            }
            // Positions 7 to 9 use free text instead of a list. The field is cleared on each
            // switch, so text typed for one type does not carry over to another; only the hint
            // changes.
            if (s1_spinner.getSelectedItemPosition() == 7) {
                txtUrl.setVisibility(View.VISIBLE);
                s2_spinner.setVisibility(View.GONE);
                txtUrl.setText("");
                txtUrl.setHint("متن پیام ...");
            }
            if (s1_spinner.getSelectedItemPosition() == 8) {
                txtUrl.setVisibility(View.VISIBLE);
                s2_spinner.setVisibility(View.GONE);
                txtUrl.setText("");
                txtUrl.setHint("نمونه : test@gmail.com");
            }
            if (s1_spinner.getSelectedItemPosition() == 9) {
                txtUrl.setVisibility(View.VISIBLE);
                s2_spinner.setVisibility(View.GONE);
                txtUrl.setText("");
                txtUrl.setHint("نمونه :www.google.com");
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
        });



        // setCancelable(false) means the dialog closes only through its two buttons.
        AlertDialog.Builder alert = new AlertDialog.Builder(mnu_bottom_edit.this);
        alert.setMessage("عملیات :")
                .setView(ll)
                .setCancelable(false)
                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The element at s2_spinner's position is parsed again, and the part
                        // before the first comma, trimmed, becomes the id. For example, "12,Cat"
                        // inserts the link "img:12". The getCount() > 0 check skips insertion when
                        // the list is empty.
                        if (s1_spinner.getSelectedItemPosition() == 0 && s2_spinner.getAdapter().getCount() > 0) {
                            String temp = null;
                            try {
                                temp = image_array.get(s2_spinner.getSelectedItemPosition()).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mEditor.insertLink("img:" + temp.substring(0, temp.indexOf(",")).trim());
                        }
                        // Same id extraction as images, written with the "vdo:" prefix. It relies
                        // on spinner positions matching video_array indices, since both were built
                        // in the same order.
                        if (s1_spinner.getSelectedItemPosition() == 1 && s2_spinner.getAdapter().getCount() > 0) {
                            String temp = null;
                            try {
                                temp = video_array.get(s2_spinner.getSelectedItemPosition()).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mEditor.insertLink("vdo:" + temp.substring(0, temp.indexOf(",")).trim());
                        }
                        // Audio entries produce "snd:" plus the id taken before the first comma.
                        if (s1_spinner.getSelectedItemPosition() == 2 && s2_spinner.getAdapter().getCount() > 0) {
                            String temp = null;
                            try {
                                temp = audio_array.get(s2_spinner.getSelectedItemPosition()).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mEditor.insertLink("snd:" + temp.substring(0, temp.indexOf(",")).trim());
                        }
                        // Page ids are read from page_array. The " [S] " removal above affects
                        // only the labels, not the id used here.
                        if (s1_spinner.getSelectedItemPosition() == 3 && s2_spinner.getAdapter().getCount() > 0) {
                            String temp = null;
                            try {
                                temp = page_array.get(s2_spinner.getSelectedItemPosition()).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mEditor.insertLink("f_page:" + temp.substring(0, temp.indexOf(",")).trim());
                        }
                        if (s1_spinner.getSelectedItemPosition() == 4 && s2_spinner.getAdapter().getCount() > 0) {
                            String temp = null;
                            try {
                                temp = page_array.get(s2_spinner.getSelectedItemPosition()).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mEditor.insertLink("page:" + temp.substring(0, temp.indexOf(",")).trim());
                        }
                        // Menus and lists have no JSON source, so the link carries the selected
                        // index. For example, the third entry gives "mnu:2".
                        if (s1_spinner.getSelectedItemPosition() == 5 && s2_spinner.getAdapter().getCount() > 0) {
                            mEditor.insertLink("mnu:" + String.valueOf(s2_spinner.getSelectedItemPosition()).trim());
                        }
                        if (s1_spinner.getSelectedItemPosition() == 6 && s2_spinner.getAdapter().getCount() > 0) {
                            mEditor.insertLink("lst:" + String.valueOf(s2_spinner.getSelectedItemPosition()).trim());
                        }
                        // Free-text types insert nothing when the trimmed text is empty. Otherwise
                        // the text follows the prefix unchanged, for example "msg:Hello".
                        if (s1_spinner.getSelectedItemPosition() == 7) {
                            String txt = txtUrl.getText().toString().trim();
                            if (!txt.equals("")) {
                                mEditor.insertLink("msg:" + txt);
                            }
                        }
                        if (s1_spinner.getSelectedItemPosition() == 8) {
                            String txt = txtUrl.getText().toString().trim();
                            if (!txt.equals("")) {
                                mEditor.insertLink("mail:" + txt);
                            }
                        }
                        if (s1_spinner.getSelectedItemPosition() == 9) {
                            String txt = txtUrl.getText().toString().trim();
                            if (!txt.equals("")) {
                                mEditor.insertLink("link:" + txt);
                            }
                        }

                    }
                })
                .setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                    // Cancel inserts nothing; the dialog simply closes.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();

        }
    });

        // The image list file is loaded with the same create-if-missing, then read, then parse
        // steps as the menu file.
        err = false;
        File file2 = new File(path+"myapp/assets/BarnamehSaz/images.txt");
        if (!file2.isFile()) {
            try {
                file2.createNewFile();
                FileOutputStream fos = new FileOutputStream(file2);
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
            br = new BufferedReader(new FileReader(file2));
            while((line = br.readLine()) != null)
            {    text.append(line);
                text.append('\n');
            }
        }
        catch (IOException e) {
            err = true;

        } finally {
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        if(!err) {
            try {
                // Parsing happens only when the read succeeded. A JSON error is printed, and
                // image_array keeps its previous value, which is null on first creation.
                image_array = new JSONArray(text.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }




        // The video list loads from video.txt into video_array using the same steps.
        err = false;
        File file3 = new File(path+"myapp/assets/BarnamehSaz/video.txt");
        if (!file3.isFile()) {
            try {
                file3.createNewFile();
                FileOutputStream fos = new FileOutputStream(file3);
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
            br = new BufferedReader(new FileReader(file3));
            while((line = br.readLine()) != null)
            {    text.append(line);
                text.append('\n');
            }
        }
        catch (IOException e) {
            err = true;

        } finally {
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        if(!err) {
            try {
                video_array = new JSONArray(text.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }


        // The audio list loads from audio.txt into audio_array using the same steps.
        err = false;
        File file4 = new File(path+"myapp/assets/BarnamehSaz/audio.txt");
        if (!file4.isFile()) {
            try {
                file4.createNewFile();
                FileOutputStream fos = new FileOutputStream(file4);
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
            br = new BufferedReader(new FileReader(file4));
            while((line = br.readLine()) != null)
            {    text.append(line);
                text.append('\n');
            }
        }
        catch (IOException e) {
            err = true;

        } finally {
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        if(!err) {
            try {
                audio_array = new JSONArray(text.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }

        // The page list loads from page.txt into page_array. Both page link types in the dialog
        // read this one array.
        err = false;
        File file5 = new File(path+"myapp/assets/BarnamehSaz/page.txt");
        if (!file5.isFile()) {
            try {
                file5.createNewFile();
                FileOutputStream fos = new FileOutputStream(file5);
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
            br = new BufferedReader(new FileReader(file5));
            while((line = br.readLine()) != null)
            {    text.append(line);
                text.append('\n');
            }
        }
        catch (IOException e) {
            err = true;

        } finally {
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        if(!err) {
            try {
                page_array = new JSONArray(text.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }

    }

    /**
     * Row count and items come from the label list passed in, but getView draws the thumbnail from
     * image_array at the same position. The list must therefore be built from image_array in index
     * order, as the image case of the dialog does.
     */
    public class CustomListAdapter extends BaseAdapter implements Filterable {
        private final Context context;
        private List<String> originalData = null;
        public CustomListAdapter(Context context, List<String> values) {
            this.context = context;
            originalData = values;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call, and the recycled view argument is not reused.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.items2, null, true);
            ImageView img = (ImageView) rowView.findViewById(R.id.img);

            String temp = null;
            try {
                temp = image_array.get(position).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Thumbnails are loaded from <path>myapp/assets/BarnamehSaz/files/images/<id>.jpg,
            // where id is the part before the first comma. For example, "12,Cat" loads 12.jpg.
            // decodeFile returns null for a missing or unreadable file, and the ImageView is then
            // left empty.
            File file9 = new File(path + "myapp/assets/BarnamehSaz/files/images/");
            String imagePath = file9.getAbsolutePath().toString() + "/" + temp.substring(0, temp.indexOf(",")).trim()+".jpg";
            File imgFile = new File(imagePath);
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            img.setImageBitmap(myBitmap);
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
            // indexOf returns the first match, so entries with duplicate labels share the id of
            // the first one.
            return originalData.indexOf(getItem(arg0));
        }

        @Override
        public Filter getFilter() {
            // No filtering is provided; null is returned.
            return null;
        }
    }




    @Override
    public void onBackPressed() {
        // The HTML is saved before the default back handling closes the screen, so leaving by the
        // back key keeps the edits.
        save();
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }
    /**
     * Saves and then closes with the same transition as the back key.
     */
    public void ok_b(View v) {
        save();
        finish();
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }
    /**
     * Overwrites the whole menu file with the editor's HTML. createNewFile does nothing when the
     * file already exists, and FileOutputStream truncates it. A write error is shown in a toast;
     * callers carry on.
     */
    public void save() {
        File file = new File(path + "myapp/assets/BarnamehSaz/menu_bottom_" + menu_id + ".txt");
        try {
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(mEditor.getHtml().getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا : اطلاعات ذخیره نشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves first because the preview screen is given only the menu id, not the editor content. It
     * then starts mnu_preview with "menu_id" as a string extra.
     */
    public void onPreview(View v) {

        save();
        Intent intent = new Intent(this, mnu_preview.class);
        intent.putExtra("menu_id",  String.valueOf(menu_id));
        startActivity(intent);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }



}
