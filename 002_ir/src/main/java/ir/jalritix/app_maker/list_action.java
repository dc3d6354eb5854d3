/*
 * Lets the user attach one action to each item of a stored list. The first spinner picks the item,
 * the second picks an action type, and the third picks that action's target page, list, image,
 * video or audio entry. onCreate reads the list's items and the page, image, video and audio
 * catalogues from JSON text files under the configured path, creating empty files where they are
 * missing. Choosing an item loads its two-element action file, restores both spinners from it, and
 * rebuilds the option spinner whenever the action changes. save() writes the current choice back
 * before switching to another item, on back and from ok_b.
 */
package ir.jalritix.app_maker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Activity state lives in fields shared by onCreate, the nested selection listeners, the image
 * adapter and save(); the listeners and save() read whatever onCreate and earlier callbacks left
 * there.
 */
public class list_action extends ActionBarActivity {
	/**
	 * s2 picks the action type by position 0 to 5 and s3 the target for that action; save() turns
	 * their positions into the stored pair.
	 */
	Spinner spinner_action,
			spinner_option;
	/**
	 * s1 lists the items of the current list, one entry per element of config_array, in the same
	 * order.
	 */
	Spinner s1_spinner;
	SharedPreferences settings;
	ArrayAdapter<String> spinnerAdapter;
	String[] arraySpinner;
	String[] arraySpinner2;
	LinearLayout layout_spinner, layout_text;
	TextView lbl1, lbl2;
	EditText txt_option;
	/**
	 * Catalogues read in onCreate; each stays null if its file fails to parse, and then the option
	 * branches offer only "-" and save() stores "0".
	 */
	JSONArray image_array, video_array, audio_array, page_array;
	/**
	 * Two strings for the selected item: index 0 is the action spinner position, index 1 the
	 * target id, or for the list action the option position.
	 */
	JSONArray menu_array;
	JSONArray config_array;
	/**
	 * Scratch buffer, line and reader reused by every file load in this class; each load resets
	 * them before reading.
	 */
	StringBuilder text;
	String line;
	BufferedReader br, reader;
	/**
	 * Set by a create or read failure of the file currently being loaded; onCreate clears it
	 * before each catalogue load, so one failure does not carry into the next.
	 */
	Boolean err;
	/**
	 * True right after an item is chosen, so the next action callback restores the stored target
	 * instead of leaving the option spinner at its first entry; it is cleared once that is done.
	 */
	Boolean first;
	/**
	 * item_id is the id of the item whose action file is open, null until the first selection.
	 */
	String path,list_id,item_id;
	/**
	 * tmp holds the stored target id being searched for, and selected holds the option position
	 * that matched it, with 0 meaning "-".
	 */
	int tmp,selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_action_layout);

		settings = PreferenceManager.getDefaultSharedPreferences(this);

		spinner_action = (Spinner) findViewById(R.id.s2);
		spinner_option = (Spinner) findViewById(R.id.s3);
		txt_option = (EditText) findViewById(R.id.txt_edit);
		lbl1 = (TextView) findViewById(R.id.lbl1);
		lbl2 = (TextView) findViewById(R.id.lbl2);
		layout_spinner = (LinearLayout) findViewById(R.id.layout_spinner);
		layout_text = (LinearLayout) findViewById(R.id.layout_text);
		err=false;


		//Load Config
		path = settings.getString("path", Environment.getExternalStorageDirectory()
				.getPath() + "/");
		// The base path falls back to the external storage root plus a slash, and list_id is 0
		// when the preference is missing, so the file read is then list_0.txt.
		list_id=String.valueOf(settings.getInt("list", 0));
		final File file = new File(path + "myapp/assets/BarnamehSaz/list_"+list_id+".txt");
		// A missing list file is created empty; empty text then fails to parse below, leaving
		// config_array null, so the activity ends with a toast.
		if (!file.isFile()) {
			try {
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				fos.write("".getBytes());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				err=true;
			}
		}


		// This will reference one line at a time
		text = new StringBuilder();
		line = null;
		reader = null;
		try {
			// Reads the whole file into text, re-adding a newline after each line, so the JSON
			// parser gets the full content.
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
				config_array = new JSONArray(text.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Null covers a parse failure and length 0 covers a file holding []; either way there
			// is nothing to configure, so a toast is shown and the activity finishes.
			if(config_array==null || config_array.length()==0){
				Toast.makeText(getApplicationContext(),
						"\u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627 \u06af\u0632\u06cc\u0646\u0647 \u0647\u0627\u06cc \u0641\u0647\u0631\u0633\u062a \u0631\u0627 \u062a\u0639\u0631\u06cc\u0641 \u06a9\u0646\u06cc\u062f ...", Toast.LENGTH_SHORT)
						.show();
				finish();
			} else {
				//Fill Spinner
				try {
					arraySpinner = new String[config_array.length()];
					for (int i = 0; i < config_array.length(); i++) {
						// Each element's string form loses its braces and its first six
						// characters, and " item1=" is deleted, leaving id,label; an element
						// printing as {key01=7, item1=Home} gives 7,Home. The label after the
						// first comma, minus any " [B] ", becomes the spinner text.
						String temp = config_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
						new HashMap<String, String>();
						arraySpinner[i] = temp.substring(temp.indexOf(",")+1).replace(" [B] ","");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				s1_spinner = (Spinner) findViewById(R.id.s1);
				// Spinner positions equal config_array indices, which the listener relies on to
				// find the item id.
				spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, arraySpinner);
				spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
				s1_spinner.setAdapter(spinnerAdapter);
				s1_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

						// item_id still names the previously shown item here and the spinners
						// still show its choices, so saving now stores them before they are
						// replaced; on the first callback item_id is null and nothing is saved.
						if(item_id!=null){save();}

						// Each item switch starts a fresh restore: first asks the action callback
						// to reselect the stored target, and selected falls back to "-".
						first=true;
						selected = 0;
						String temp=null;
						try {
							temp = config_array.get(s1_spinner.getSelectedItemPosition()).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The text before the first comma is the item id, so 7,Home yields 7; it
						// names this item's action file.
						item_id=temp.substring(0, temp.indexOf(","));


						final File file = new File(path + "myapp/assets/BarnamehSaz/list_action_"+list_id+"_"+item_id+".txt");
						// A new item starts with action 0 and target 0, matching the none action.
						if (!file.isFile()) {
							try {
								file.createNewFile();
								FileOutputStream fos = new FileOutputStream(file);
								fos.write("[\"0\",\"0\"]".getBytes());
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
								err = true;
							}
						}

						// This will reference one line at a time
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

							// Action entries come from the action_list_list resource; their
							// positions 0 to 5 are the action codes tested below and stored by
							// save().
							ArrayAdapter<CharSequence> action_adapter = ArrayAdapter.createFromResource(list_action.this, R.array.action_list_list,R.layout.spinner_layout);
							action_adapter.setDropDownViewResource(R.layout.spinner_layout);
							spinner_action.setAdapter(action_adapter);
							String load_temp = null;
							try {
								load_temp = menu_array.getString(0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The action is stored as a string, so it is parsed back to a position
							// to restore the spinner.
							spinner_action.setSelection(Integer.parseInt(load_temp));

							// Fires for the restored selection and for every later change; each
							// branch rebuilds the option spinner, and only while first is set does
							// it reselect the stored target.
							spinner_action.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

									// Action 0 needs no target, so both input rows are hidden;
									// every other branch also keeps layout_text hidden.
									if (spinner_action.getSelectedItemPosition() == 0) {
										layout_spinner.setVisibility(View.GONE);
										layout_text.setVisibility(View.GONE);
									}

									//Load Page
									if (spinner_action.getSelectedItemPosition() == 1) {
										layout_spinner.setVisibility(View.VISIBLE);
										layout_text.setVisibility(View.GONE);
										lbl1.setText("\u0635\u0641\u062d\u0647 : ");
										// Position 0 is always "-", so page_array index i appears
										// at position i+1; with only "-" left when page_array is
										// null.
										String[] vars = {"-"};
										try {
											if (page_array != null) {
												vars = new String[page_array.length() + 1];
												vars[0] = "-";
												// The stored target id is read once per item switch
												// and compared against each entry's id below.
												if(first){ tmp=Integer.parseInt(menu_array.getString(1)); }
												for (int i = 0; i < page_array.length(); i++) {
													String temp = page_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
													if(first) {
														// With a stored id of 7 and the matching entry at
														// index 2, selected becomes 3.
														if (Integer.parseInt(temp.substring(0, temp.indexOf(",")).trim()) == tmp)
														{selected=i+1;}
													}
													// Page labels drop any " [S] " before display.
													vars[i + 1] = temp.substring(temp.indexOf(",") + 1).replace(" [S] ", "");
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										ArrayAdapter<String> main_adapter = new ArrayAdapter<String>(list_action.this,R.layout.spinner_layout, vars);
										main_adapter.setDropDownViewResource(R.layout.spinner_layout);
										spinner_option.setAdapter(main_adapter);

										if (first) {
											// selected stays 0 when no id matched, which shows "-"
											// and later saves "0".
											spinner_option.setSelection(selected);
											first=false;
										}
									}

									//Load list
									if (spinner_action.getSelectedItemPosition() == 2) {
										layout_spinner.setVisibility(View.VISIBLE);
										layout_text.setVisibility(View.GONE);
										lbl1.setText("\u0641\u0647\u0631\u0633\u062a : ");

										// List targets come from the list_list resource and are
										// stored by position, not by id, so restoring is a plain
										// setSelection of the stored number.
										ArrayAdapter<CharSequence> main_adapter = ArrayAdapter.createFromResource(list_action.this, R.array.list_list,R.layout.spinner_layout);
										main_adapter.setDropDownViewResource(R.layout.spinner_layout);
										spinner_option.setAdapter(main_adapter);

										if(first){
											try {
												spinner_option.setSelection(Integer.parseInt(menu_array.getString(1)));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											first=false;
										}
									}

									//Load Image
									if (spinner_action.getSelectedItemPosition() == 3) {
										layout_spinner.setVisibility(View.VISIBLE);
										layout_text.setVisibility(View.GONE);
										lbl1.setText("\u0639\u06a9\u0633 : ");
										// Image labels go into a list for CustomListAdapter, whose
										// row at position p shows image_array entry p-1, so this
										// order must follow image_array.
										List<String> vars = new ArrayList<String>();
										vars .add("-");
										try {
											if (image_array != null) {
												if(first){ tmp=Integer.parseInt(menu_array.getString(1)); }
												for (int i = 0; i < image_array.length(); i++) {
													String temp = image_array.get(i).toString().replace("{", "").replace("}","").substring(6).replace(" item1=","");
													if(first) {
														if (Integer.parseInt(temp.substring(0, temp.indexOf(",")).trim()) == tmp) {selected=i+1;}
													}
													vars .add(temp.substring(temp.indexOf(",") + 1));
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}

										// The context passed here is used only to get the layout
										// inflater in getView.
										CustomListAdapter custom_list_adapter=new CustomListAdapter(getBaseContext(), vars);
										spinner_option.setAdapter(custom_list_adapter);

										if (first) {
											spinner_option.setSelection(selected);
											first=false;
										}
									}


									//Load Video
									if (spinner_action.getSelectedItemPosition() == 4) {
										layout_spinner.setVisibility(View.VISIBLE);
										layout_text.setVisibility(View.GONE);
										lbl1.setText("\u0648\u06cc\u062f\u0626\u0648 : ");
										String[] vars = {"-"};
										try {
											if (video_array != null) {
												// Same matching as the page branch: "-" first, then
												// one label per video entry, kept as is.
												vars = new String[video_array.length() + 1];
												vars[0] = "-";
												if(first){ tmp=Integer.parseInt(menu_array.getString(1)); }
												for (int i = 0; i < video_array.length(); i++) {
													String temp = video_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
													if(first) {
														if (Integer.parseInt(temp.substring(0, temp.indexOf(",")).trim()) == tmp) {selected=i+1;}
													}
													vars[i + 1] = temp.substring(temp.indexOf(",") + 1);
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										ArrayAdapter<String> video_adapter = new ArrayAdapter<String>(list_action.this,R.layout.spinner_layout, vars);
										video_adapter.setDropDownViewResource(R.layout.spinner_layout);
										spinner_option.setAdapter(video_adapter);

										if (first) {
											spinner_option.setSelection(selected);
											first = false;
										}

									}


									//Load Audio
									if (spinner_action.getSelectedItemPosition() == 5) {
										layout_spinner.setVisibility(View.VISIBLE);
										layout_text.setVisibility(View.GONE);
										lbl1.setText("\u0635\u0648\u062a : ");
										String[] vars = {"-"};
										try {
											if (audio_array != null) {
												// Same matching as the page branch: "-" first, then
												// one label per audio entry, kept as is.
												vars = new String[audio_array.length() + 1];
												vars[0] = "-";
												if(first){ tmp=Integer.parseInt(menu_array.getString(1)); }
												for (int i = 0; i < audio_array.length(); i++) {
													String temp = audio_array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
													if(first) {
														if (Integer.parseInt(temp.substring(0, temp.indexOf(",")).trim()) == tmp) {selected=i+1;}
													}
													vars[i + 1] = temp.substring(temp.indexOf(",") + 1);
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										ArrayAdapter<String> audio_adapter = new ArrayAdapter<String>(list_action.this,R.layout.spinner_layout, vars);
										audio_adapter.setDropDownViewResource(R.layout.spinner_layout);
										spinner_option.setAdapter(audio_adapter);

										if (first) {
											spinner_option.setSelection(selected);
											first = false;
										}
									}

								}

								public void onNothingSelected(AdapterView<?> parent) {
								}

							});
						} else {
							// Reached when the item's action file could not be created or read.
							Toast.makeText(getApplicationContext(),
									"\u062e\u0637\u0627 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 ...", Toast.LENGTH_SHORT).show();
							finish();
							overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

			}
		} else {
			Toast.makeText(getApplicationContext(),
					"\u062e\u0637\u0627 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 ...", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		}

		// Each catalogue load clears err first; a failed catalogue shows the same toast and
		// finishes the activity.
		err=false;
		//Load Image
		final File images_file = new File(path + "myapp/assets/BarnamehSaz/images.txt");
		if (!images_file.isFile()) {
			try {
				images_file.createNewFile();
				FileOutputStream fos = new FileOutputStream(images_file);
				fos.write("".getBytes());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				err=true;
			}
		}


		// This will reference one line at a time
		text = new StringBuilder();
		line = null;
		reader = null;
		try {
			br = new BufferedReader(new FileReader(images_file));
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
				image_array = new JSONArray(text.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"\u062e\u0637\u0627 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 ...", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		}

		err=false;
		//Load Video
		final File video_file = new File(path + "myapp/assets/BarnamehSaz/video.txt");
		if (!video_file.isFile()) {
			try {
				video_file.createNewFile();
				FileOutputStream fos = new FileOutputStream(video_file);
				fos.write("".getBytes());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				err=true;
			}
		}


		// This will reference one line at a time
		text = new StringBuilder();
		line = null;
		reader = null;
		try {
			br = new BufferedReader(new FileReader(video_file));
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
				video_array = new JSONArray(text.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"\u062e\u0637\u0627 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 ...", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		}

		err=false;
		//Load Audio
		final File audio_file = new File(path + "myapp/assets/BarnamehSaz/audio.txt");
		if (!audio_file.isFile()) {
			try {
				audio_file.createNewFile();
				FileOutputStream fos = new FileOutputStream(audio_file);
				fos.write("".getBytes());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				err=true;
			}
		}

		// This will reference one line at a time
		text = new StringBuilder();
		line = null;
		reader = null;
		try {
			br = new BufferedReader(new FileReader(audio_file));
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
				audio_array = new JSONArray(text.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"\u062e\u0637\u0627 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 ...", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		}

		err=false;
		//Load Page
		final File page_file = new File(path + "myapp/assets/BarnamehSaz/page.txt");
		if (!page_file.isFile()) {
			try {
				page_file.createNewFile();
				FileOutputStream fos = new FileOutputStream(page_file);
				fos.write("".getBytes());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				err=true;
			}
		}

		// This will reference one line at a time
		text = new StringBuilder();
		line = null;
		reader = null;
		try {
			br = new BufferedReader(new FileReader(page_file));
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
				page_array = new JSONArray(text.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"\u062e\u0637\u0627 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 ...", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		}

	}

	/**
	 * Adapter for the image option spinner: the data holds "-" followed by image labels, and each
	 * row shows a picture looked up by position in image_array rather than from the data list.
	 */
	public class CustomListAdapter extends BaseAdapter implements Filterable{

		private final Context context;
        private List<String> originalData = null;

        public CustomListAdapter(Context context, List<String> values ) {
            this.context = context;
			this.originalData=values;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated from items2 on every call, with no parent attached.
            View rowView = inflater.inflate(R.layout.items2, null, true);

            // Position 0 is the "-" entry and shows the not.png asset instead of a catalogue
            // image.
            if (position != 0) {
                //Image
                ImageView img = (ImageView) rowView.findViewById(R.id.img);
				String temp =null;
                try {
                    // Entry position-1 of image_array matches this row because the label list was
                    // built in the same order after "-".
                    temp = image_array.get(position - 1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
				File imgDirectory = new File(path + "myapp/assets/BarnamehSaz/files/images/");
				// For an image with id 7 the file read is path +
				// myapp/assets/BarnamehSaz/files/images/7.jpg; decodeFile returns null when
				// nothing readable is there, leaving the ImageView empty.
				String imgpath=imgDirectory.getAbsolutePath().toString()+"/"+temp.substring(0, temp.indexOf(",")).trim()+".jpg";
				File imgFile = new File(imgpath);
				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				img.setImageBitmap(myBitmap);
            } else {
                //None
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
            }

            return rowView;
        }

        @Override
        public int getCount() {
            // The count includes the leading "-" entry.
            return originalData.size();
        }

        @Override
        public Object getItem(int position) {
            return originalData.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Returns the first index holding an equal label, so two entries with the same label
            // share an id.
            return originalData.indexOf(getItem(position));
        }

		@Override
		public Filter getFilter() {
			// No filter object is supplied.
			return null;
		}
	}

	/**
	 * Back saves the current item's action before leaving.
	 */
	@Override
	public void onBackPressed() {
		save();
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	/**
	 * Click handler taking the clicked view: saves, then closes with the same transition as back.
	 */
	public void ok_b(View v) {
		save();
		finish();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	/**
	 * Rebuilds menu_array from the two spinners and overwrites the current item's action file. Ids
	 * are recovered from the catalogue the option spinner was built from, at option position minus
	 * one, so the spinner content and the catalogue must still correspond.
	 */
	public void save(){
		menu_array = new JSONArray();
		try {
			// Slot 0 is the action position as a string, for example "3" for image.
			menu_array.put(0, String.valueOf(spinner_action.getSelectedItemPosition()));
			if (spinner_action.getSelectedItemPosition() == 0) {
				//None
				menu_array.put(1, "0");
			}
			if (spinner_action.getSelectedItemPosition() == 1) {
				//Page
				String temp=null;
				// Option 0 is "-" and is stored as target "0", as is a missing catalogue.
				if(page_array!= null && spinner_option.getSelectedItemPosition()!=0){
					try {
						temp = page_array.get(spinner_option.getSelectedItemPosition() - 1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Stores the id before the first comma; for 7,Home that is "7".
					menu_array.put(1, temp.substring(0, temp.indexOf(",")).trim());
				} else {
					menu_array.put(1, "0");
				}
			}
			if (spinner_action.getSelectedItemPosition() == 2) {
				//List
				menu_array.put(1, String.valueOf(spinner_option.getSelectedItemPosition()).trim());
			}
			if (spinner_action.getSelectedItemPosition() == 3) {
				//Image
				String temp=null;
				if(image_array!= null && spinner_option.getSelectedItemPosition()!=0){
					try {
						temp = image_array.get(spinner_option.getSelectedItemPosition() - 1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					menu_array.put(1, temp.substring(0, temp.indexOf(",")).trim());
				} else {
					menu_array.put(1, "0");
				}

			}
			if (spinner_action.getSelectedItemPosition() == 4) {
				//Video
				String temp=null;
				if(video_array!= null && spinner_option.getSelectedItemPosition()!=0){
					try {
						temp = video_array.get(spinner_option.getSelectedItemPosition() - 1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					menu_array.put(1, temp.substring(0, temp.indexOf(",")).trim());
				} else {
					menu_array.put(1, "0");
				}
			}
			if (spinner_action.getSelectedItemPosition() == 5) {
				//Audio
				String temp=null;
				if(audio_array!= null && spinner_option.getSelectedItemPosition()!=0){
					try {
						temp = audio_array.get(spinner_option.getSelectedItemPosition() - 1).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					menu_array.put(1, temp.substring(0, temp.indexOf(",")).trim());
				} else {
					menu_array.put(1, "0");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Save Menu
		File file = new File(path + "myapp/assets/BarnamehSaz/list_action_"+list_id+"_"+item_id+".txt");

		try {
			// createNewFile changes nothing for an existing file; the stream then truncates and
			// rewrites it, and try-with-resources closes it even if the write throws.
			file.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(menu_array.toString().getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write only shows a toast; the activity carries on.
			Toast.makeText(getApplicationContext(), "خطا : اطلاعات ذخیره نشد", Toast.LENGTH_SHORT).show();
		}

	}
}
