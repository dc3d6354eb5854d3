/*
 * Lets the user give each item of the current menu an action and an option, and stores that choice
 * in a small JSON file per item. onCreate reads the menu file into config_array and lists its
 * items in the first spinner. Picking an item first saves the previously edited item, then loads
 * that item's file into menu_array and selects its stored action. The action listener then shows
 * either the option spinner or the text field, and restores the stored option once while first is
 * true. Later in onCreate the image, video, audio and page files are read into the arrays that
 * feed both the option lists and save(). save() rebuilds the pair from the widgets and overwrites
 * the item's file; back and the OK handler both call it.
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
import android.widget.AdapterView.OnItemSelectedListener;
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

@SuppressWarnings("unused")
public class mnu_action extends ActionBarActivity {

	/**
	 * Shared buffer for every file read in this class; each read starts with a new StringBuilder
	 * so earlier contents never leak into the next parse.
	 */
	StringBuilder text;
	BufferedReader br;
	String line;
	BufferedReader reader=null;
	/**
	 * Set when creating or reading a file fails; it is reset to false before each of the four data
	 * files so one failure does not mark the next.
	 */
	Boolean err;
	/**
	 * True right after an item is chosen, so the first action-listener pass restores the stored
	 * option; each pass clears it, so later manual action changes start from an empty option.
	 */
	Boolean first;
	String path;
	/**
	 * Preference "menu" (default 0) as text, used only to build file names such as menu_0.txt.
	 */
	String menu_id;
	/**
	 * Id of the item being edited; it stays null until the first item selection, which is why that
	 * first selection skips save().
	 */
	String item_id;
	JSONArray config_array;
	/**
	 * Current item's pair: index 0 is the action position and index 1 the option, both stored as
	 * strings.
	 */
	JSONArray menu_array;
	/**
	 * page_array and the three media arrays below stay null when their file is empty or not valid
	 * JSON; the option builders and save() then fall back to the "-" entry and "0".
	 */
	JSONArray page_array;
	JSONArray image_array;
	JSONArray video_array;
	JSONArray audio_array;

	LinearLayout layout_spinner;
	LinearLayout layout_text;
	ArrayAdapter<String> spinnerAdapter;
	String [] arraySpinner;
	String [] arraySpinner2;
	SharedPreferences settings;
	Spinner spinner_action;
	Spinner spinner_option;
	Spinner s1_spinner;
	EditText txt_option;
	TextView lbl1;
	TextView lbl2;
	/**
	 * Option-spinner position of the stored option; 0 is the "-" placeholder, so a stored id with
	 * no match selects "-".
	 */
	int selected;
	/**
	 * Stored option id parsed from menu_array index 1, compared with each entry's id while first
	 * is true.
	 */
	int tmp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mnu_action_layout);
		settings = PreferenceManager.getDefaultSharedPreferences(this);	
		spinner_action=(Spinner) findViewById(R.id.s2);
		spinner_option=(Spinner) findViewById(R.id.s3);
		txt_option=(EditText) findViewById(R.id.txt_edit);
		lbl1=(TextView) findViewById(R.id.lbl1);
		lbl2=(TextView) findViewById(R.id.lbl2);
		layout_spinner=(LinearLayout) findViewById(R.id.layout_spinner);
		layout_text=(LinearLayout) findViewById(R.id.layout_text);
		err=false;
		// Base directory; the default is external storage with a trailing slash, and every file
		// below sits under path + "myapp/assets/BarnamehSaz/".
		path=settings.getString("path", Environment.getExternalStorageDirectory().getPath()+"/");
		menu_id=(String.valueOf(settings.getInt("menu", 0)));
		
		// The menu file depends on menu_id, e.g. menu 3 reads menu_3.txt.
		File file = new File(path+"myapp/assets/BarnamehSaz/menu_"+menu_id+".txt");
		// A missing file is created empty so the read below does not fail; empty text does not
		// parse as a JSONArray, which leaves config_array null and ends the screen in the check
		// below.
		if (!file.isFile()){
			try {
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(("").getBytes());
				fos.close();		
			} catch (IOException e) {
				e.printStackTrace();
				err=true;
			}		
		}

		text = new StringBuilder();
		line=null;
		reader=null;
		try {
			br = new BufferedReader(new FileReader(file));				
			// Lines are joined with '\n'; the JSON parser skips that whitespace, so line breaks in
			// the file do not matter.
			while ((line = br.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}

		} catch (IOException e) {			
			err=true;
		}finally{
			if(br!=null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}				
		}
		if(err==false){
			try {
				// A parse failure only logs, leaving config_array null for the emptiness check.
				config_array = new JSONArray(text.toString());
			} catch (JSONException e) {				
				e.printStackTrace();
			}
			// With no items there is nothing to edit, so a message is shown and the activity
			// finishes; finish() does not stop onCreate, so the data files below are still read.
			if((config_array==null)||(config_array.length()==0)){
				Toast.makeText(getApplicationContext(),"لطفا ابتدا گزینه های منو را تعریف کنید ...", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				try {				
					arraySpinner=new String [config_array.length()];
					for(int i=0;i<config_array.length();i++){
						// Each element's text is stripped of braces, cut by six leading characters
						// and cleared of " item1="; e.g. {item0=5, item1=Home} becomes "5,Home",
						// whose part after the first comma, minus " [B] ", is the label "Home".
						String temp=config_array.get(i).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
						HashMap<String,String> map = new HashMap<String,String>();
						arraySpinner[i]=temp.substring(temp.indexOf(",")+1).replace(" [B] ", "");
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}

				// Item spinner positions match config_array indexes, which the listener relies on
				// to find the item id.
				s1_spinner = (Spinner) findViewById(R.id.s1);
				spinnerAdapter = new ArrayAdapter<String>(this,R.layout.spinner_layout,arraySpinner);			
				spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
				s1_spinner.setAdapter(spinnerAdapter);
				s1_spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> arg0,	View arg1, int arg2, long arg3) {
						if(item_id!=null){
							save();
						}
						// selected is reset so a match from the previous item cannot carry over.
						first=true;
						selected=0;
						String temp=null;
						try {
							temp=config_array.get(s1_spinner.getSelectedItemPosition()).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
						} catch (JSONException e) {
							e.printStackTrace();
						}		
						// The id is the text before the first comma of the same stripped form, "5"
						// in the "5,Home" example; it is not trimmed, unlike the ids of pages and
						// media.
						item_id=temp.substring(0,temp.indexOf(","));
						// One action file per menu and item, e.g. menu 3, item 5 gives
						// menu_action_3_5.txt.
						File file = new File(path+"myapp/assets/BarnamehSaz/menu_action_"+menu_id+"_"+item_id+".txt");
						if (!file.isFile()){
							try {
								file.createNewFile();
								FileOutputStream fos = new FileOutputStream(file);
								// A new item starts with action 0 and option "0".
								fos.write(("[\"0\",\"0\"]").getBytes());
								fos.close();		
							} catch (IOException e) {
								e.printStackTrace();
								err=true;
							}		
						}

						text = new StringBuilder();
						line=null;
						reader=null;
						try {
							br = new BufferedReader(new FileReader(file));				
							while ((line = br.readLine()) != null) {
								text.append(line);
								text.append('\n');
							}

						} catch (IOException e) {			
							err=true;
						}finally{
							if(br!=null){
								try {
									br.close();
								} catch (IOException e) {
									e.printStackTrace();
								}				
							}				
						}
						if(err==false){
							try {
								menu_array = new JSONArray(text.toString());
							} catch (JSONException e) {

								e.printStackTrace();
							}
							// The action list comes from the action_list_button resource; the
							// listener below handles positions 0 to 16.
							ArrayAdapter<CharSequence> spinnerAdapter1=ArrayAdapter.createFromResource(mnu_action.this,R.array.action_list_button, R.layout.spinner_layout);
							spinnerAdapter1.setDropDownViewResource(R.layout.spinner_layout);
							spinner_action.setAdapter(spinnerAdapter1);
							String load_temp = null;
							try {
								load_temp=menu_array.getString(0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The stored action index chooses the starting action; selecting it
							// triggers the listener below, which restores the option because first
							// is still true.
							spinner_action.setSelection(Integer.parseInt(load_temp));
							spinner_action.setOnItemSelectedListener(new OnItemSelectedListener(){
								@SuppressWarnings("unchecked")
								@Override
								public void onItemSelected(AdapterView<?> arg0,	View arg1, int arg2, long arg3) {

									if(spinner_action.getSelectedItemPosition()==0){
										layout_spinner.setVisibility(View.GONE);
										layout_text.setVisibility(View.GONE);
									}
									// For actions 1 and 2 the option is a position in a fixed
									// resource list, so the stored value is used as a spinner
									// index directly.
									if(spinner_action.getSelectedItemPosition()==1){
										layout_spinner.setVisibility(View.VISIBLE);
										layout_text.setVisibility(View.GONE);
										lbl1.setText("فهرست : ");										
										ArrayAdapter<CharSequence> spinnerAdapter2=ArrayAdapter.createFromResource(mnu_action.this,R.array.list_list, R.layout.spinner_layout);
										spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
										spinner_option.setAdapter(spinnerAdapter2);
										if(first==true){
											try {
												spinner_option.setSelection(Integer.parseInt(menu_array.getString(1)));
											} catch (JSONException e) {												
												e.printStackTrace();
											}
											first=false;
										}
									}
									if(spinner_action.getSelectedItemPosition()==2){
										layout_spinner.setVisibility(View.VISIBLE);
										layout_text.setVisibility(View.GONE);
										lbl1.setText("منو : ");										
										ArrayAdapter<CharSequence> spinnerAdapter2=ArrayAdapter.createFromResource(mnu_action.this,R.array.menu_list, R.layout.spinner_layout);
										spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
										spinner_option.setAdapter(spinnerAdapter2);
										if(first==true){
											try {
												spinner_option.setSelection(Integer.parseInt(menu_array.getString(1)));
											} catch (JSONException e) {																					
												e.printStackTrace();
											}
											first=false;
										}
									}
									// Actions 3 and 4 both list pages behind a "-" placeholder;
									// here the stored option is a page id, not a position, so it
									// is matched against each page's id to find the spinner
									// position.
									if(spinner_action.getSelectedItemPosition()==3){										
										layout_spinner.setVisibility(View.VISIBLE);
										layout_text.setVisibility(View.GONE);
										lbl1.setText("صفحه : ");										
										String [] vars = {"-"};
										try {
											if(page_array!=null){			
												vars=new String[page_array.length()+1];
												vars[0]="-";
												if(first==true){
													// menu_array index 1 must hold a number here, or
													// parseInt throws.
													tmp=(Integer.parseInt(menu_array.getString(1)));
												}
												for(int i=0;i<page_array.length();i++){
													String temp=page_array.get(i).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
													// Worked case: pages with ids 7 and 9 and a stored
													// "9" match at i = 1, so selected becomes 2
													// (counting the "-" entry).
													if ((first==true)&&(Integer.parseInt(temp.substring(0,temp.indexOf(",")).trim())==tmp)){
														selected=(i+1);
													}												
													// Page labels drop the " [S] " marker; media labels
													// below keep their text as it is.
													vars[i+1]=temp.substring(temp.indexOf(",")+1).replace(" [S] ", "");												
												}
											}
										} catch (JSONException e) {									
											e.printStackTrace();
										}
										ArrayAdapter<String> spinnerAdapter2=new ArrayAdapter<String>(mnu_action.this,R.layout.spinner_layout,vars);
										spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
										spinner_option.setAdapter(spinnerAdapter2);
										if(first==true){
											spinner_option.setSelection(selected);
											first=false;
										}										
									}
									if(spinner_action.getSelectedItemPosition()==4){
										layout_spinner.setVisibility(View.VISIBLE);
										layout_text.setVisibility(View.GONE);
										lbl1.setText("صفحه : ");										
										String [] vars = {"-"};
										try {
											if(page_array!=null){			
												vars=new String[page_array.length()+1];
												vars[0]="-";
												if(first==true){
													tmp=(Integer.parseInt(menu_array.getString(1)));
												}
												for(int i=0;i<page_array.length();i++){
													String temp=page_array.get(i).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
													if ((first==true)&&(Integer.parseInt(temp.substring(0,temp.indexOf(",")).trim())==tmp)){
														selected=(i+1);
													}												
													vars[i+1]=temp.substring(temp.indexOf(",")+1).replace(" [S] ", "");												
												}
											}
										} catch (JSONException e) {									
											e.printStackTrace();
										}
										ArrayAdapter<String> spinnerAdapter2=new ArrayAdapter<String>(mnu_action.this,R.layout.spinner_layout,vars);
										spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
										spinner_option.setAdapter(spinnerAdapter2);
										if(first==true){
											spinner_option.setSelection(selected);
											first=false;
										}
									}
									// Images use CustomListAdapter so each row shows a thumbnail;
									// the list order has to match image_array, because the adapter
									// finds each picture by position minus one.
									if(spinner_action.getSelectedItemPosition()==5){										
										layout_spinner.setVisibility(View.VISIBLE);
										layout_text.setVisibility(View.GONE);
										lbl1.setText("عکس : ");
										List <String> vars = new ArrayList<String>();
										vars.add("-");
										try {
											if(image_array!=null){										
												if(first==true){
													tmp=(Integer.parseInt(menu_array.getString(1)));
												}
												for(int i=0;i<image_array.length();i++){
													String temp=image_array.get(i).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
													if ((first==true)&&(Integer.parseInt(temp.substring(0,temp.indexOf(",")).trim())==tmp)){
														selected=(i+1);
													}																		
													vars.add(temp.substring(temp.indexOf(",")+1));
												}
											}

										} catch (JSONException e) {									
											e.printStackTrace();
										}

										// The adapter reads image_array itself, so the labels
										// passed here only set the row count.
										CustomListAdapter adapter = new CustomListAdapter(getBaseContext(),vars);
										spinner_option.setAdapter(adapter);									

										if(first==true){
											spinner_option.setSelection(selected);
											first=false;
										}
									}

									// Video and audio follow the same id-matching scheme as pages,
									// over their own arrays.
									if(spinner_action.getSelectedItemPosition()==6){
										layout_spinner.setVisibility(View.VISIBLE);
										layout_text.setVisibility(View.GONE);
										lbl1.setText("ویدئو : ");										
										String [] vars = {"-"};
										try {
											if(video_array!=null){			
												vars=new String[video_array.length()+1];
												vars[0]="-";
												if(first==true){
													tmp=(Integer.parseInt(menu_array.getString(1)));
												}
												for(int i=0;i<video_array.length();i++){
													String temp=video_array.get(i).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
													if ((first==true)&&(Integer.parseInt(temp.substring(0,temp.indexOf(",")).trim())==tmp)){
														selected=(i+1);
													}												
													vars[i+1]=temp.substring(temp.indexOf(",")+1);												
												}
											}
										} catch (JSONException e) {									
											e.printStackTrace();
										}
										ArrayAdapter<String> spinnerAdapter2=new ArrayAdapter<String>(mnu_action.this,R.layout.spinner_layout,vars);
										spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
										spinner_option.setAdapter(spinnerAdapter2);
										if(first==true){
											spinner_option.setSelection(selected);
											first=false;
										}
									}
									if(spinner_action.getSelectedItemPosition()==7){
										layout_spinner.setVisibility(View.VISIBLE);
										layout_text.setVisibility(View.GONE);
										lbl1.setText("صوت : ");										
										String [] vars = {"-"};
										try {
											if(audio_array!=null){			
												vars=new String[audio_array.length()+1];
												vars[0]="-";
												if(first==true){
													tmp=(Integer.parseInt(menu_array.getString(1)));
												}
												for(int i=0;i<audio_array.length();i++){
													String temp=audio_array.get(i).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
													if ((first==true)&&(Integer.parseInt(temp.substring(0,temp.indexOf(",")).trim())==tmp)){
														selected=(i+1);
													}												
													vars[i+1]=temp.substring(temp.indexOf(",")+1);												
												}
											}
										} catch (JSONException e) {									
											e.printStackTrace();
										}
										ArrayAdapter<String> spinnerAdapter2=new ArrayAdapter<String>(mnu_action.this,R.layout.spinner_layout,vars);
										spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
										spinner_option.setAdapter(spinnerAdapter2);
										if(first==true){
											spinner_option.setSelection(selected);
											first=false;
										}
									}
									// Actions 8 to 12 take free text; the field is cleared first
									// so text from another item or action does not stay, and the
									// stored text is put back only on the restoring pass.
									if(spinner_action.getSelectedItemPosition()==8){
										layout_spinner.setVisibility(View.GONE);
										layout_text.setVisibility(View.VISIBLE);
										lbl2.setText("پیغام : ");		
										txt_option.setHint("متن پیغام ...");
										txt_option.setText(null);
										if(first==true){
											try {
												txt_option.setText(menu_array.getString(1));
											} catch (JSONException e) {												
												e.printStackTrace();
											}
											first=false;
										}
									}
									if(spinner_action.getSelectedItemPosition()==9){
										layout_spinner.setVisibility(View.GONE);
										layout_text.setVisibility(View.VISIBLE);
										lbl2.setText("ایمیل : ");		
										txt_option.setText(null);
										txt_option.setHint("آدرس ایمیل ...");
										if(first==true){
											try {
												txt_option.setText(menu_array.getString(1));
											} catch (JSONException e) {

												e.printStackTrace();
											}
											first=false;
										}
									}
									if(spinner_action.getSelectedItemPosition()==10){
										layout_spinner.setVisibility(View.GONE);
										layout_text.setVisibility(View.VISIBLE);
										lbl2.setText("شماره : ");		
										txt_option.setText(null);
										txt_option.setHint("شماره  پیامک ...");
										if(first==true){
											try {
												txt_option.setText(menu_array.getString(1));
											} catch (JSONException e) {										
												e.printStackTrace();
											}
											first=false;
										}
									}
									if(spinner_action.getSelectedItemPosition()==11){
										layout_spinner.setVisibility(View.GONE);
										layout_text.setVisibility(View.VISIBLE);
										lbl2.setText("متن : ");		
										txt_option.setText(null);
										txt_option.setHint("متن  پیامک ...");
										if(first==true){
											try {
												txt_option.setText(menu_array.getString(1));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											first=false;
										}
									}
									if(spinner_action.getSelectedItemPosition()==12){
										layout_spinner.setVisibility(View.GONE);
										layout_text.setVisibility(View.VISIBLE);
										lbl2.setText("لینک : ");		
										txt_option.setText(null);
										txt_option.setHint("لینک ...");
										if(first==true){
											try {
												txt_option.setText(menu_array.getString(1));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											first=false;
										}
									}
									if(spinner_action.getSelectedItemPosition()==13){
										layout_spinner.setVisibility(View.GONE);
										layout_text.setVisibility(View.GONE);
									}
									if(spinner_action.getSelectedItemPosition()==14){
										layout_spinner.setVisibility(View.GONE);
										layout_text.setVisibility(View.GONE);
									}
									if(spinner_action.getSelectedItemPosition()==15){
										layout_spinner.setVisibility(View.GONE);
										layout_text.setVisibility(View.GONE);
									}
									if(spinner_action.getSelectedItemPosition()==16){
										layout_spinner.setVisibility(View.GONE);
										layout_text.setVisibility(View.GONE);
									}
									// actions 0 and 13-16 take no option: clearing first keeps the stored one from being restored into the next action chosen
									first=false;
								}

								@Override
								public void onNothingSelected(AdapterView<?> arg0) {}		
							});


						}else{
							// The item's action file could not be created or read, so the screen
							// closes with a storage-error message.
							Toast.makeText(getApplicationContext(),"خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
							finish();
							overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {}		
				});

			}				
		}else{
			Toast.makeText(getApplicationContext(),"خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
		}
		
		// Cleared so an earlier failure does not block this file.
		err=false;
		// Image list file; it is created empty when missing, and an empty file leaves image_array
		// null, so the image option list holds only "-".
		File file2 = new File(path+"myapp/assets/BarnamehSaz/images.txt");
		if (!file2.isFile()){
			try {
				file2.createNewFile();
				FileOutputStream fos = new FileOutputStream(file2);
				fos.write(("").getBytes());
				fos.close();		
			} catch (IOException e) {
				e.printStackTrace();
				err=true;
			}		
		}
		
		text = new StringBuilder();
		line=null;
		reader=null;
		try {
			br = new BufferedReader(new FileReader(file2));				
			while ((line = br.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}

		} catch (IOException e) {			
			err=true;
		}finally{
			if(br!=null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}				
		}
		if(err==false){
			try {
				// image_array must be loaded before the image option list or the adapter reads it;
				// item-selection callbacks arrive after layout, once onCreate has finished.
				image_array = new JSONArray(text.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(),"خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
		}

		err=false;
		// Video list file, read the same way into video_array.
		File file3 = new File(path+"myapp/assets/BarnamehSaz/video.txt");
		if (!file3.isFile()){
			try {
				file3.createNewFile();
				FileOutputStream fos = new FileOutputStream(file3);
				fos.write(("").getBytes());
				fos.close();		
			} catch (IOException e) {
				e.printStackTrace();
				err=true;
			}		
		}
		
		text = new StringBuilder();
		line=null;
		reader=null;
		try {
			br = new BufferedReader(new FileReader(file3));				
			while ((line = br.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}

		} catch (IOException e) {			
			err=true;
		}finally{
			if(br!=null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}				
		}
		if(err==false){
			try {
				video_array = new JSONArray(text.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(),"خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
		}
		
		err=false;
		// Audio list file, read the same way into audio_array.
		File file4 = new File(path+"myapp/assets/BarnamehSaz/audio.txt");
		if (!file4.isFile()){
			try {
				file4.createNewFile();
				FileOutputStream fos = new FileOutputStream(file4);
				fos.write(("").getBytes());
				fos.close();		
			} catch (IOException e) {
				e.printStackTrace();
				err=true;
			}		
		}
		
		text = new StringBuilder();
		line=null;
		reader=null;
		try {
			br = new BufferedReader(new FileReader(file4));				
			while ((line = br.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}

		} catch (IOException e) {			
			err=true;
		}finally{
			if(br!=null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}				
		}
		if(err==false){
			try {
				audio_array = new JSONArray(text.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(),"خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
		}
		
		err=false;
		// Page list file, shared by actions 3 and 4.
		File file1 = new File(path+"myapp/assets/BarnamehSaz/page.txt");
		if (!file1.isFile()){
			try {
				file1.createNewFile();
				FileOutputStream fos = new FileOutputStream(file1);
				fos.write(("").getBytes());
				fos.close();		
			} catch (IOException e) {
				e.printStackTrace();
				err=true;
			}		
		}
		
		text = new StringBuilder();
		line=null;
		reader=null;
		try {
			br = new BufferedReader(new FileReader(file1));				
			while ((line = br.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}

		} catch (IOException e) {			
			err=true;
		}finally{
			if(br!=null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}				
		}
		if(err==false){
			try {
				page_array = new JSONArray(text.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(),"خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
		}
	}

    /**
     * Option-list adapter for images: row 0 shows the bundled not.png asset for "-", and every
     * other row loads the picture whose id comes from image_array at position minus one.
     */
    public class CustomListAdapter extends BaseAdapter implements Filterable {  
        private final Context context;  
        private List<String> originalData = null;   
   
        public CustomListAdapter(Context context, List<String> values) {  
        	this.context = context;  
            this.originalData=values;     
        }  
  
        @Override  
        public View getView(int position, View view, ViewGroup parent) {   
  
            LayoutInflater inflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
            
			// Each call inflates a new items2 row; the view passed in is not reused.
			View rowView = inflater.inflate(R.layout.items2, null,true);   
			if (position!=0){
				ImageView img=(ImageView)rowView.findViewById(R.id.img);
				String temp=null;
				try {
					// Uses the same strip-and-cut parse as the other lists to get the image id
					// before the first comma.
					temp=image_array.get(position-1).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				File file = new File(path+"myapp/assets/BarnamehSaz/files/images/");
				// The picture is the id plus ".jpg" in files/images, e.g. id 4 gives
				// .../files/images/4.jpg; decodeFile returns null for a missing file, leaving the
				// row without a picture.
				String imagePath   = file.getAbsolutePath().toString()+"/"+temp.substring(0,temp.indexOf(",")).trim()+".jpg";	
				File imgFile = new  File(imagePath);
				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());	      
				img.setImageBitmap(myBitmap);	
			}else{
				ImageView img=(ImageView)rowView.findViewById(R.id.img);	      
				try {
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
           
		    return  originalData.get(arg0);  
		}  
        @Override  
        public long getItemId(int arg0) {  
       
		    // Returns the index of the first equal label, so duplicate labels share the id of the
		    // first one.
		    return originalData.indexOf(getItem(arg0)) ;  
		}   
   
        public Filter getFilter() {   
   
		    // No filter is provided, so this adapter cannot be filtered.
		    return null;  
		} 
    } 
	
	/**
	 * Saves the current item before the default back handling closes the screen.
	 */
	@Override 	
	public void onBackPressed() {
		save();
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
	}	
	/**
	 * Takes a View so it can serve as a button click handler; it saves and closes the screen.
	 */
	public void ok_b(View v) {
		save();
		finish();
		overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
	}

	@SuppressWarnings("deprecation")
	public void save() {
		menu_array = new JSONArray();
		try {
			// Actions 0 and 13 to 16 take no option, so "0" is stored.
			if((spinner_action.getSelectedItemPosition()==0)||(spinner_action.getSelectedItemPosition()==13)||(spinner_action.getSelectedItemPosition()==14)||(spinner_action.getSelectedItemPosition()==15)||(spinner_action.getSelectedItemPosition()==16)){
				menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
				menu_array.put(1,"0");
			}
			// For list and menu actions the option is stored as the spinner position; with an
			// empty option list neither index is set and "[]" is written.
			if ((spinner_action.getSelectedItemPosition() == 1)&&(spinner_option.getAdapter().getCount()>0)){
				menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
				menu_array.put(1,String.valueOf(spinner_option.getSelectedItemPosition()).trim());						
			}
			if ((spinner_action.getSelectedItemPosition() == 2)&&(spinner_option.getAdapter().getCount()>0)){
				menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
				menu_array.put(1,String.valueOf(spinner_option.getSelectedItemPosition()).trim());					
			}
			// For pages the stored option is the chosen page's id, not its position: position 2
			// reads page_array[1] and stores its id. With "-" chosen or no page list, "0" is
			// stored.
			if (spinner_action.getSelectedItemPosition() == 3){
				String temp=null;
				if((page_array!=null)&&(spinner_option.getSelectedItemPosition()!=0)){
					try {
						temp=page_array.get(spinner_option.getSelectedItemPosition()-1).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
					menu_array.put(1,temp.substring(0,temp.indexOf(",")).trim());
				}else{
					menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
					menu_array.put(1,"0");
				}
			}
			if (spinner_action.getSelectedItemPosition() == 4){
				String temp=null;
				if((page_array!=null)&&(spinner_option.getSelectedItemPosition()!=0)){
					try {
						temp=page_array.get(spinner_option.getSelectedItemPosition()-1).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
					menu_array.put(1,temp.substring(0,temp.indexOf(",")).trim());
				}else{
					menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
					menu_array.put(1,"0");
				}
			}
			// Images, video and audio store the entry id in the same way, falling back to "0".
			if (spinner_action.getSelectedItemPosition() == 5){
				String temp=null;
				if((image_array!=null)&&(spinner_option.getSelectedItemPosition()!=0)){
					try {
						temp=image_array.get(spinner_option.getSelectedItemPosition()-1).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
					menu_array.put(1,temp.substring(0,temp.indexOf(",")).trim());
				}else{
					menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
					menu_array.put(1,"0");
				}
			}
			if (spinner_action.getSelectedItemPosition() == 6){
				String temp=null;
				if((video_array!=null)&&(spinner_option.getSelectedItemPosition()!=0)){
					try {
						temp=video_array.get(spinner_option.getSelectedItemPosition()-1).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
					menu_array.put(1,temp.substring(0,temp.indexOf(",")).trim());
				}else{
					menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
					menu_array.put(1,"0");
				}
			}
			if (spinner_action.getSelectedItemPosition() == 7){
				String temp=null;
				if((audio_array!=null)&&(spinner_option.getSelectedItemPosition()!=0)){
					try {
						temp=audio_array.get(spinner_option.getSelectedItemPosition()-1).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
					menu_array.put(1,temp.substring(0,temp.indexOf(",")).trim());
				}else{
					menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
					menu_array.put(1,"0");
				}
			}
			// Text actions store the field's text, trimmed; an empty field stores an empty string.
			if (spinner_action.getSelectedItemPosition() == 8){
				menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
				menu_array.put(1,txt_option.getText().toString().trim());
			}
			if (spinner_action.getSelectedItemPosition() == 9){
				menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
				menu_array.put(1,txt_option.getText().toString().trim());
			}
			if (spinner_action.getSelectedItemPosition() == 10){
				menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
				menu_array.put(1,txt_option.getText().toString().trim());
			}
			if (spinner_action.getSelectedItemPosition() == 11){
				menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
				menu_array.put(1,txt_option.getText().toString().trim());
			}
			if (spinner_action.getSelectedItemPosition() == 12){
				menu_array.put(0,String.valueOf(spinner_action.getSelectedItemPosition()));
				menu_array.put(1,txt_option.getText().toString().trim());
			}								
		} catch (JSONException e1) {					
			e1.printStackTrace();
		}			

		// Uses the same file name scheme as the loader, so the next visit to this item reads back
		// what is written here.
		File file = new File(path+"myapp/assets/BarnamehSaz/menu_action_"+menu_id+"_"+item_id+".txt");		
		try {							
			file.createNewFile();
			// try-with-resources closes the stream even when the write fails; any IOException only
			// shows a not-saved message, and the screen stays on its current course.
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write((menu_array.toString()).getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "خطا : اطلاعات ذخیره نشد", Toast.LENGTH_SHORT).show();
		}
	}	
}
