/*
 * Lets the user edit the HTML body of one top-menu entry. That body is stored as
 * menu_top_<menu_id>.txt in the BarnamehSaz assets folder under a storage path taken from the
 * default preferences. onCreate reads that file into a RichEditor and wires each toolbar button to
 * an editor command. It then loads four JSON lists (images, video, audio, pages) from sibling text
 * files into fields. The insert-link dialog reads those fields only when it is opened, after
 * onCreate has finished, and turns a chosen item or typed text into a prefixed link target. save()
 * writes the editor HTML back, and the back key, ok_b and onPreview all call it before leaving or
 * previewing.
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
 * Single screen for one menu entry; all state lives in fields set up in onCreate and read later by
 * click handlers and by the inner adapter.
 */
public class mnu_top_edit extends ActionBarActivity {

    /**
     * Assigned in onCreate only when the menu file was created or read without an IOException;
     * every toolbar handler and save() go through it.
     */
    RichEditor mEditor;

    /**
     * Scratch buffer refilled for each file read in onCreate: first the menu HTML, then each of
     * the four list files in turn.
     */
    StringBuilder text;
    /**
     * Base directory ending in a slash, either the saved "path" preference or the external storage
     * root plus "/"; every file this screen touches sits under path + "myapp/assets/BarnamehSaz/".
     */
    String path;
    double time;
    String line;
    BufferedReader br;
    BufferedReader reader;
    /**
     * Set when creating or reading the file currently being handled fails; reset to false before
     * each list file so one failure does not carry over to the next.
     */
    Boolean err;

    /**
     * Parsed list files; a field stays null when its file text is not a JSON array, for example a
     * newly created empty file, and the link dialog checks for null before listing.
     */
    JSONArray image_array;
    JSONArray video_array;
    JSONArray audio_array;
    JSONArray page_array;

    SwitchCompat my_switch;

    SharedPreferences settings;
    /**
     * Trimmed "menu_id" extra; it forms part of the menu file name and is passed on to the preview
     * screen.
     */
    String menu_id;

    Boolean splash;

    /**
     * Runs in four stages: load the menu HTML into the editor, register toolbar listeners, then
     * load images.txt, video.txt, audio.txt and page.txt into the JSON fields, so the dialog finds
     * the lists filled by the time a user can tap it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnu_top_edit_layout);

        err = false;
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to the external storage root when no "path" preference has been saved.
        path = settings.getString("path", Environment.getExternalStorageDirectory().getPath() + "/");


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Trimmed so stray spaces in the extra do not end up in the file name.
            menu_id = extras.getString("menu_id").trim();
        }

        // With menu_id "3" this resolves to path + "myapp/assets/BarnamehSaz/menu_top_3.txt"; a
        // missing file is created empty so the read below finds something and the editor opens
        // blank.
        File file = new File(path + "myapp/assets/BarnamehSaz/menu_top_" + menu_id + ".txt");
        if (!file.isFile()) {
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(("").getBytes());
                fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
                err = true;
            }
        }

        text = new StringBuilder();
        line = null;
        reader = null;

        // Reads line by line and re-adds '\n' after each line, so line breaks survive, including
        // one after the last line.
        try {
            br = new BufferedReader(new FileReader(file));
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            err = true;
        }finally {
            // br is only non-null if the FileReader opened, so a failed open skips the close.
            if (br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The editor is configured only when nothing failed; otherwise the screen shows a toast
        // and closes.
        if (!err) {
            mEditor = (RichEditor) findViewById(R.id.editor);
            mEditor.setEditorHeight(300);
            mEditor.setPlaceholder("برای نوشتن محتویات  اینجا را لمس کنید ...");
            // Loads the file text as HTML, so markup saved by save() is rendered rather than shown
            // as raw tags.
            mEditor.setHtml(text.toString());
        } else {
            Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
            // finish() does not return from onCreate; the listeners and list loads below still run
            // before the activity closes.
            finish();
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }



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
                // Cut is done as getSelect followed by a DEL key-down sent to the editor; copy
                // uses getSelect alone.
                mEditor.getSelect();
                mEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });

        findViewById(R.id.action_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.getSelect();
            }
        });

        findViewById(R.id.action_paste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the clipboard as plain text; when it holds no text, getText returns null
                // and nothing is pasted.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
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
                // Seven fixed size labels; the dialog reports a 0-based index.
                String[] items = {"1", "2", "3", "4", "5", "6", "7"};

                AlertDialog.Builder builder = new AlertDialog.Builder(mnu_top_edit.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Index to size: the first entry (which 0) gives size 1 and the last
                        // (which 6) gives size 7.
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
                // Takes no argument, so the font choice comes from the editor's own
                // setEditorFontFamily.
                mEditor.setEditorFontFamily();
                isChanged = !isChanged;
            }
        });

        findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            boolean isChanged;

            @Override
            public void onClick(View v) {
                // Opens the picker with black preselected; the picked color int is applied to the
                // text color in the editor.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(mnu_top_edit.this, Color.BLACK, new ColorPickerDialog.OnColorSelectedListener() {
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
                // Same picker as text color, but the result goes to the background color of the
                // text.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(mnu_top_edit.this, Color.BLACK, new ColorPickerDialog.OnColorSelectedListener() {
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

                // Delegates entirely to the editor's no-argument insertImage.
                mEditor.insertImage();

            }
        });

        findViewById(R.id.action_insert_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the link dialog in code. s1 chooses the kind of link, s2 lists items of
                // that kind, and txtUrl takes free text. s2 and txtUrl start hidden, and the
                // listener on s1 shows exactly one of them.
                final Spinner s1_spinner = new Spinner(mnu_top_edit.this);
                final Spinner s2_spinner = new Spinner(mnu_top_edit.this);
                final EditText txtUrl = new EditText(mnu_top_edit.this);
                txtUrl.setSingleLine();
                s2_spinner.setVisibility(View.GONE);
                txtUrl.setVisibility(View.GONE);


                // One wrap-content params object is shared by all three controls.
                ActionBar.LayoutParams lparams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                txtUrl.setLayoutParams(lparams);
                txtUrl.setPadding(10, 30, 10, 0);
                s1_spinner.setLayoutParams(lparams);
                s2_spinner.setLayoutParams(lparams);
                txtUrl.setTextColor(Color.BLACK);
                txtUrl.setGravity(Gravity.CENTER);
                s1_spinner.setGravity(Gravity.CENTER);
                s2_spinner.setGravity(Gravity.CENTER);

                LinearLayout ll = new LinearLayout(mnu_top_edit.this);
                ll.setGravity(Gravity.CENTER);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.addView(s1_spinner);
                ll.addView(s2_spinner);
                ll.addView(txtUrl);

                // The action_list array defines positions 0 to 9, and both the selection listener
                // and the OK handler branch on those positions, so that array's order must match
                // the branches.
                ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(mnu_top_edit.this, R.array.action_list, R.layout.spinner_layout);
                spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
                s1_spinner.setAdapter(spinnerAdapter);
                s1_spinner.setPadding(10, 30, 10, 0);

                // Fill the second spinner (or show the text box) according to the chosen action
                s1_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // A Spinner reports its initial selection once laid out, so position 0
                    // (images) is filled as soon as the dialog appears, without a tap.
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


                        if (s1_spinner.getSelectedItemPosition() == 0) {
                            txtUrl.setVisibility(View.GONE);
                            s2_spinner.setVisibility(View.VISIBLE);

                            // Images use CustomListAdapter so each row shows a thumbnail; the
                            // labels built here only set the row count.
                            final List<String> vars = new ArrayList<String>();
                            try {
                                if (image_array != null) {

                                    for (int i = 0; i < image_array.length(); i++) {
                                        // Traced on an element whose text is {item0=12,
                                        // item1=Cat}: dropping the braces gives item0=12,
                                        // item1=Cat; substring(6) removes the six characters of
                                        // "item0=" giving 12, item1=Cat; removing " item1=" leaves
                                        // 12,Cat. The label is the part after the first comma,
                                        // Cat.
                                        String temp = image_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                                        vars.add(temp.substring(temp.indexOf(",") + 1));
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            final CustomListAdapter adapter = new CustomListAdapter(getBaseContext(), vars);
                            s2_spinner.setAdapter(adapter);
                            s2_spinner.setPadding(10, 50, 10, 0);

                        }

                        if (s1_spinner.getSelectedItemPosition() == 1) {
                            txtUrl.setVisibility(View.GONE);
                            s2_spinner.setVisibility(View.VISIBLE);

                            // Starts as an empty array so a null video list still yields a valid,
                            // empty adapter.
                            String[] vars=new String[0];
                            try {
                                if (video_array != null) {

                                    vars = new String[video_array.length()];

                                    // Same parsing as the image labels; element i lands at index
                                    // i, which the OK handler relies on.
                                    for (int i = 0; i < video_array.length(); i++) {
                                        String temp = video_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                                        vars[i] = temp.substring(temp.indexOf(",") + 1);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Video, audio and pages use a plain text adapter with no thumbnails.
                            ArrayAdapter<String> spinnerAdapter2 = new ArrayAdapter<String>(mnu_top_edit.this, R.layout.spinner_layout, vars);
                            spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
                            s2_spinner.setAdapter(spinnerAdapter2);
                            s2_spinner.setPadding(10, 50, 10, 0);

                        }


                        if (s1_spinner.getSelectedItemPosition() == 2) {
                            txtUrl.setVisibility(View.GONE);
                            s2_spinner.setVisibility(View.VISIBLE);

                            String[] vars=new String[0];
                            try {
                                if (audio_array != null) {

                                    vars = new String[audio_array.length()];

                                    for (int i = 0; i < audio_array.length(); i++) {
                                        String temp = audio_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                                        vars[i] = temp.substring(temp.indexOf(",") + 1);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ArrayAdapter<String> spinnerAdapter2 = new ArrayAdapter<String>(mnu_top_edit.this, R.layout.spinner_layout, vars);
                            spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
                            s2_spinner.setAdapter(spinnerAdapter2);
                            s2_spinner.setPadding(10, 50, 10, 0);

                        }

                        if (s1_spinner.getSelectedItemPosition() == 3) {
                            txtUrl.setVisibility(View.GONE);
                            s2_spinner.setVisibility(View.VISIBLE);

                            String[] vars=new String[0];
                            try {
                                if (page_array != null) {

                                    vars = new String[page_array.length()];

                                    for (int i = 0; i < page_array.length(); i++) {
                                        String temp = page_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                                        // Page labels also have the " [S] " marker removed before
                                        // display.
                                        vars[i] = temp.substring(temp.indexOf(",") + 1).replace(" [S] ", "");
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ArrayAdapter<String> spinnerAdapter2 = new ArrayAdapter<String>(mnu_top_edit.this, R.layout.spinner_layout, vars);
                            spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
                            s2_spinner.setAdapter(spinnerAdapter2);
                            s2_spinner.setPadding(10, 50, 10, 0);

                        }

                        // Positions 3 and 4 show the same page list; they differ only in the link
                        // prefix written on OK ("f_page:" versus "page:").
                        if (s1_spinner.getSelectedItemPosition() == 4) {
                            txtUrl.setVisibility(View.GONE);
                            s2_spinner.setVisibility(View.VISIBLE);

                            String[] vars=new String[0];
                            try {
                                if (page_array != null) {

                                    vars = new String[page_array.length()];

                                    for (int i = 0; i < page_array.length(); i++) {
                                        String temp = page_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                                        vars[i] = temp.substring(temp.indexOf(",") + 1).replace(" [S] ", "");
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ArrayAdapter<String> spinnerAdapter2 = new ArrayAdapter<String>(mnu_top_edit.this, R.layout.spinner_layout, vars);
                            spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
                            s2_spinner.setAdapter(spinnerAdapter2);
                            s2_spinner.setPadding(10, 50, 10, 0);

                        }


                        if (s1_spinner.getSelectedItemPosition() == 5) {
                            txtUrl.setVisibility(View.GONE);
                            s2_spinner.setVisibility(View.VISIBLE);

                            // Menus come from the fixed menu_list resource rather than a file; the
                            // chosen position itself becomes the link id.
                            ArrayAdapter<CharSequence> spinnerAdapter2 = ArrayAdapter.createFromResource(mnu_top_edit.this, R.array.menu_list, R.layout.spinner_layout);
                            spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
                            s2_spinner.setAdapter(spinnerAdapter2);
                            s2_spinner.setPadding(10, 50, 10, 0);

                        }

                        if (s1_spinner.getSelectedItemPosition() == 6) {
                            txtUrl.setVisibility(View.GONE);
                            s2_spinner.setVisibility(View.VISIBLE);

                            // Lists work the same way as menus, using the list_list resource.
                            ArrayAdapter<CharSequence> spinnerAdapter2 = ArrayAdapter.createFromResource(mnu_top_edit.this, R.array.list_list, R.layout.spinner_layout);
                            spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
                            s2_spinner.setAdapter(spinnerAdapter2);
                            s2_spinner.setPadding(10, 50, 10, 0);

                        }
                        // Positions 7 to 9 take typed text; each selection clears the box and sets
                        // a hint suited to the kind.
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

                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

                // Not cancelable, so the dialog closes only through its two buttons.
                AlertDialog.Builder adb = new AlertDialog.Builder(mnu_top_edit.this).setMessage("عملیات :").setView(ll).setCancelable(false);

                adb.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The branch is chosen by the s1 position at the moment OK is pressed, not
                        // by the last selection event.
                        if (s1_spinner.getSelectedItemPosition() == 0) {

                            // An empty list inserts nothing; this covers missing or unparsable
                            // list files.
                            if (s2_spinner.getAdapter().getCount() > 0) {
                                String temp = null;
                                try {
                                    // Re-reads the element at the chosen s2 position from
                                    // image_array; because labels were built in the same order,
                                    // position n maps back to element n.
                                    temp = image_array.get(s2_spinner.getSelectedItemPosition()).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // The id is the text before the first comma, trimmed: 12,Cat gives
                                // "img:12".
                                mEditor.insertLink("img:" + temp.substring(0, temp.indexOf(",")).trim());
                            }

                        }
                        if (s1_spinner.getSelectedItemPosition() == 1) {

                            if (s2_spinner.getAdapter().getCount() > 0) {
                                String temp = null;
                                try {
                                    temp = video_array.get(s2_spinner.getSelectedItemPosition()).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // Same id extraction as images, with the "vdo:" prefix.
                                mEditor.insertLink("vdo:" + temp.substring(0, temp.indexOf(",")).trim());

                            }

                        }
                        if (s1_spinner.getSelectedItemPosition() == 2) {

                            if (s2_spinner.getAdapter().getCount() > 0) {
                                String temp = null;
                                try {
                                    temp = audio_array.get(s2_spinner.getSelectedItemPosition()).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // Audio links use the "snd:" prefix.
                                mEditor.insertLink("snd:" + temp.substring(0, temp.indexOf(",")).trim());
                            }

                        }
                        if (s1_spinner.getSelectedItemPosition() == 3) {

                            if (s2_spinner.getAdapter().getCount() > 0) {
                                String temp = null;
                                try {
                                    temp = page_array.get(s2_spinner.getSelectedItemPosition()).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // Pages chosen under position 3 are written with the "f_page:"
                                // prefix.
                                mEditor.insertLink("f_page:" + temp.substring(0, temp.indexOf(",")).trim());
                            }

                        }

                        if (s1_spinner.getSelectedItemPosition() == 4) {

                            if (s2_spinner.getAdapter().getCount() > 0) {
                                String temp = null;
                                try {
                                    temp = page_array.get(s2_spinner.getSelectedItemPosition()).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // Position 4 writes the same page id with the "page:" prefix.
                                mEditor.insertLink("page:" + temp.substring(0, temp.indexOf(",")).trim());
                            }

                        }

                        if (s1_spinner.getSelectedItemPosition() == 5) {

                            if (s2_spinner.getAdapter().getCount() > 0) {

                                // The id is the 0-based spinner position, so the third menu entry
                                // gives "mnu:2".
                                mEditor.insertLink("mnu:" + String.valueOf(s2_spinner.getSelectedItemPosition()).trim());
                            }

                        }
                        if (s1_spinner.getSelectedItemPosition() == 6) {

                            if (s2_spinner.getAdapter().getCount() > 0) {

                                // Lists follow the menu scheme: the third entry gives "lst:2".
                                mEditor.insertLink("lst:" + String.valueOf(s2_spinner.getSelectedItemPosition()).trim());

                            }

                        }
                        if (s1_spinner.getSelectedItemPosition() == 7) {

                            // Text is trimmed, and blank or whitespace-only input inserts no link.
                            String txt = txtUrl.getText().toString().trim();
                            if (!txt.equals("")) {

                                mEditor.insertLink("msg:" + txt);

                            }
                        }
                        if (s1_spinner.getSelectedItemPosition() == 8) {

                            String txt = txtUrl.getText().toString().trim();
                            if (!txt.equals("")) {

                                // The typed text is used as given after trimming, with the "mail:"
                                // prefix.
                                mEditor.insertLink("mail:" + txt);

                            }
                        }
                        if (s1_spinner.getSelectedItemPosition() == 9) {

                            String txt = txtUrl.getText().toString().trim();
                            if (!txt.equals("")) {

                                // Web addresses are stored with the "link:" prefix and no check on
                                // their format.
                                mEditor.insertLink("link:" + txt);

                            }
                        }

                    }
                });

                // Cancel has no action; the button closes the dialog.
                adb.setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                adb.show();


            }
        });


        //load lists
        err = false;
        // Same pattern as the menu file: create the file empty if missing, read it whole, then
        // parse it.
        File file1 = new File(path + "myapp/assets/BarnamehSaz/images.txt");
        if (!file1.isFile()) {
            try {
                file1.createNewFile();
                FileOutputStream fos = new FileOutputStream(file1);
                fos.write(("").getBytes());
                fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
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
        }finally {
            if (br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!err) {
            try {
                // A parse failure only prints the stack trace and leaves image_array null, so the
                // image choice in the dialog stays empty without a message.
                image_array = new JSONArray(text.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            // Only I/O failures reach this branch, not bad JSON.
            Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }

        //load lists
        err = false;
        // Loads the video list with the same create, read and parse steps.
        File file2 = new File(path + "myapp/assets/BarnamehSaz/video.txt");
        if (!file2.isFile()) {
            try {
                file2.createNewFile();
                FileOutputStream fos = new FileOutputStream(file2);
                fos.write(("").getBytes());
                fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
                err = true;
            }
        }

        text = new StringBuilder();
        line = null;
        reader = null;

        try {
            br = new BufferedReader(new FileReader(file2));
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            err = true;
        }finally {
            if (br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!err) {
            try {
                video_array = new JSONArray(text.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }

        //load lists
        err = false;
        // Loads the audio list with the same create, read and parse steps.
        File file3 = new File(path + "myapp/assets/BarnamehSaz/audio.txt");
        if (!file3.isFile()) {
            try {
                file3.createNewFile();
                FileOutputStream fos = new FileOutputStream(file3);
                fos.write(("").getBytes());
                fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
                err = true;
            }
        }

        text = new StringBuilder();
        line = null;
        reader = null;

        try {
            br = new BufferedReader(new FileReader(file3));
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            err = true;
        }finally {
            if (br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!err) {
            try {
                audio_array = new JSONArray(text.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }
        err = false;
        // Loads the page list with the same steps; positions 3 and 4 of the dialog both read
        // page_array.
        File file4 = new File(path + "myapp/assets/BarnamehSaz/page.txt");
        if (!file4.isFile()) {
            try {
                file4.createNewFile();
                FileOutputStream fos = new FileOutputStream(file4);
                fos.write(("").getBytes());
                fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
                err = true;
            }
        }

        text = new StringBuilder();
        line = null;
        reader = null;

        try {
            br = new BufferedReader(new FileReader(file4));
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            err = true;
        }finally {
            if (br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!err) {
            try {
                page_array = new JSONArray(text.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }

    }








    /**
     * Saves before the default back handling closes the screen, so leaving with the back key keeps
     * the edits.
     */
    @Override
    public void onBackPressed() {

       save();
       super.onBackPressed();
       overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    /**
     * Saves and closes; takes a View so it can serve as a click handler.
     */
    public void ok_b(View v) {
        save();
        finish();
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

    }

    /**
     * createNewFile does nothing when the file already exists. FileOutputStream then truncates it,
     * so the editor HTML replaces the whole content. getBytes uses the platform default charset.
     * A failure is shown in a toast; the callers still leave the screen or start the preview.
     */
    public void save() {
        // Same path as loaded in onCreate, so the next visit to this menu shows what was saved
        // here.
        File file = new File(path + "myapp/assets/BarnamehSaz/menu_top_" + menu_id + ".txt");
        try {
            file.createNewFile();
            // The stream is closed by try-with-resources even when the write throws.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write((mEditor.getHtml()).getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا : اطلاعات ذخیره نشد", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Saves first so the preview screen reads the current editor content from disk; the menu id is
     * passed on as the "menu_id" extra.
     */
    public void onPreview(View v){

        save();

        Intent intent = new Intent(mnu_top_edit.this, mnu_preview.class);
        intent.putExtra("menu_id", String.valueOf(menu_id));
        startActivity(intent);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);


    }


    /**
     * Spinner adapter for the image choice. Its row count comes from the label list, but each row
     * shows the image for the image_array element at the same position. It is an inner class so it
     * can read image_array and path from the activity.
     */
    public class CustomListAdapter extends BaseAdapter implements Filterable {

        private final Context context;
        private List<String> originalData = null;


        public CustomListAdapter(Context context, List<String> values) {

            this.context = context;
            this.originalData = values;

        }

        /**
         * Inflates a fresh row each time and loads one thumbnail; no label text is set on the row.
         */
        public View getView(final int position, View view, ViewGroup parent) {


            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.items2, null, true);
            ImageView img = (ImageView) rowView.findViewById(R.id.img);


            String temp = null;
            try {
                // Uses the same brace and prefix parsing as the dialog, taking the id from before
                // the first comma.
                temp = image_array.get(position).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // load path
            File file9 = new File(path + "myapp/assets/BarnamehSaz/files/images/");

            // With id 12 this becomes the absolute path of path +
            // "myapp/assets/BarnamehSaz/files/images/" followed by "/12.jpg"; only .jpg files are
            // looked up.
            String imagePath = file9.getAbsolutePath().toString() + "/" + temp.substring(0, temp.indexOf(",")).trim() + ".jpg";
            File imgFile = new File(imagePath);
            // decodeFile returns null when the file is missing or cannot be decoded, which leaves
            // the ImageView empty.
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            img.setImageBitmap(myBitmap);


            return rowView;
        }

        @Override
        public int getCount() {
            // Count comes from the label list built in the dialog, which has one entry per
            // image_array element.
            return originalData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return originalData.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // indexOf returns the first equal label, so two images with the same label share the
            // lower id.
            return originalData.indexOf(getItem(arg0));
        }

        @Override
        public Filter getFilter() {
            return null;
        }
    }
}
