/*
 * Edits one page of the app as rich HTML, loading it from page_<id>.txt under the saved path and
 * writing it back in the encoded form produced by encode and read by decode. onCreate reads and
 * decodes the page file into the RichEditor, wires every toolbar button, and then parses
 * images.txt, video.txt, audio.txt and page.txt into the four JSON arrays that the link dialog
 * lists as targets. save() runs from the back key, ok_b and onPreview. An import picked in
 * FileDialog comes back through onActivityResult and is appended to the editor.
 */
package ir.jalritix.app_maker;

import android.app.ActionBar;
import android.app.Activity;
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
import android.util.Base64;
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
import android.widget.TextView;
import android.widget.Toast;

import com.chiralcode.colorpicker.ColorPickerDialog;
import com.lamerman.FileDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class page_editor extends ActionBarActivity{
	RichEditor mEditor;
	SwitchCompat my_switch;

	/**
	 * Filled near the end of onCreate; each stays null when its file is empty or does not parse,
	 * and the link dialog treats null as having no targets.
	 */
	JSONArray image_array;
	JSONArray video_array;
	JSONArray audio_array;
	JSONArray page_array;
	/**
	 * Shared failure flag that is reset before each file block in onCreate, so one failure only
	 * affects the block that set it.
	 */
	Boolean err;
	
	BufferedReader reader;
	
	/**
	 * br, text and line are shared buffers reused by every file read here; each read starts by
	 * replacing text with a new StringBuilder, so results never mix.
	 */
	BufferedReader br;
	StringBuilder text;
	String line;
	
	/**
	 * path defaults to the external storage root with a trailing "/"; file names are appended to
	 * it directly, so a stored value must also end with a separator.
	 */
	SharedPreferences settings;
	String path;
	
	/**
	 * page_id and page_title come from the launching intent and are passed on unchanged to
	 * page_preview.
	 */
	int page_id;
	String page_title;
	
	/**
	 * Last path returned by FileDialog; it is only read inside onActivityResult.
	 */
	String filePath;
	
	Boolean splash;
	
	double time;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_editor_layout);

		err=false;
		
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		path=settings.getString("path", Environment.getExternalStorageDirectory().getPath()+"/");
		
	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	    	// The position extra is a String, so it is trimmed and parsed; an extra of " 3" gives
	    	// page_id 3 and the file page_3.txt.
	    	page_id=Integer.parseInt(extras.getString("position").trim());
	    	page_title=String.valueOf(extras.getString("title"));
	    }
	    
	    TextView txt_title=(TextView)(findViewById(R.id.txt_title));
	    // The " [S] " tag is removed from the shown title; the page list in the link dialog strips
	    // the same tag.
	    txt_title.setText("ویرایش صفحه : "+page_title.replace(" [S] ", ""));
	    
		// The page file is created empty if it is missing, so the read below finds a file instead
		// of failing on a first edit.
		File file=new File(path+"myapp/assets/BarnamehSaz/page_"+page_id+".txt");
		if(!file.isFile()){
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
		
		// readLine drops line terminators, so '\n' is added back after each line; a file without a
		// final newline gains one.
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
			err=true;
		}finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// finish() does not return from onCreate, so the listener setup and the media file reads
		// below still run after the error toast.
		if(!err){
			mEditor = (RichEditor) findViewById(R.id.editor);
			mEditor.setEditorHeight(300);
			mEditor.setPlaceholder("برای نوشتن محتویات صفحه اینجا را لمس کنید ...");
			// The file holds encode() output, so decode() is applied before the HTML reaches the
			// editor.
			mEditor.setHtml(decode(text.toString()));
		}else{
			Toast.makeText(getApplicationContext(),"خطا در دسترسی به حافظه ...",Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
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
				// Cut is getSelect followed by a synthetic DEL key-down sent to the editor; the
				// copy button makes the same call without the delete.
				mEditor.getSelect();
				mEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DEL));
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
				ClipboardManager clipboard = 
					    (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				CharSequence clipText = clipboard.getText();
				// The clipboard may be empty
				if (clipText != null) {
					String pasteData = clipText.toString();
					mEditor.pasteText(pasteData);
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
				// The dialog index is 0-based, so which+1 maps the choice back to its label;
				// picking "3" gives which 2 and setFontSize(3).
				final CharSequence[] sizes = {"1","2","3","4","5","6","7"};
				AlertDialog.Builder builder = new AlertDialog.Builder(page_editor.this);
				builder.setItems(sizes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mEditor.setFontSize(which+1);
					}
				});
				builder.show();
			}
		});
		
		findViewById(R.id.action_font).setOnClickListener(new View.OnClickListener() {
			private boolean isChanged;
			@Override
			public void onClick(View v) {
				mEditor.setEditorFontFamily();
				isChanged = !isChanged;
			}
		});
		
		findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
			private boolean isChanged;
			@Override
			public void onClick(View v) {
				// The picker opens at black, and the chosen colour goes to setTextColor; the
				// background button below works the same way with setTextBackgroundColor.
				new ColorPickerDialog(page_editor.this, Color.BLACK,
						new ColorPickerDialog.OnColorSelectedListener() {
							public void onColorSelected(int color) {
								mEditor.setTextColor(color);
							}
				}).show();
			}
		});
		
		findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
			private boolean isChanged;
			@Override
			public void onClick(View v) {
				new ColorPickerDialog(page_editor.this, Color.BLACK,
						new ColorPickerDialog.OnColorSelectedListener() {
							public void onColorSelected(int color) {
								mEditor.setTextBackgroundColor(color);
							}
				}).show();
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
				mEditor.insertImage();
			}
		});
		
		findViewById(R.id.action_insert_link).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// The link dialog has three controls. s1_spinner picks the link type from
				// R.array.action_list0. For types 0 to 5, s2_spinner lists the targets; for types
				// 6 to 8, txtUrl takes free text. The item listener shows one of the two lower
				// controls.
				final Spinner s1_spinner=new Spinner(page_editor.this);
				final Spinner s2_spinner=new Spinner(page_editor.this);
				final EditText txtUrl=new EditText(page_editor.this);
				txtUrl.setSingleLine();
				
	            // Both lower controls start hidden. Spinner reports its first selection after
	            // layout, and that call shows the control for type 0.
	            s2_spinner.setVisibility(View.GONE);
				txtUrl.setVisibility(View.GONE);
				
				ActionBar.LayoutParams lparams = 
					    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
				txtUrl.setLayoutParams(lparams);
				txtUrl.setPadding(10, 30, 10, 0);

				s1_spinner.setLayoutParams(lparams);
				s2_spinner.setLayoutParams(lparams);
				
				txtUrl.setTextColor(Color.BLACK);
				txtUrl.setGravity(Gravity.CENTER);
				
				s1_spinner.setGravity(Gravity.CENTER);
				s2_spinner.setGravity(Gravity.CENTER);
				
			    LinearLayout ll = new LinearLayout(page_editor.this);
			    ll.setGravity(Gravity.CENTER);
			    ll.setOrientation(LinearLayout.VERTICAL);
			    ll.addView(s1_spinner);
			    ll.addView(s2_spinner);
			    ll.addView(txtUrl);
			    
				ArrayAdapter<CharSequence> spinnerAdapter = 
					ArrayAdapter.createFromResource(page_editor.this, R.array.action_list0, R.layout.spinner_layout);
				spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
				
				s1_spinner.setAdapter(spinnerAdapter);
				s1_spinner.setPadding(10, 30, 10, 0);
				// Each branch rebuilds the s2 adapter from the current arrays, so a type switch
				// always shows that type's own targets.
				s1_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						if (s1_spinner.getSelectedItemPosition() == 0) {
							txtUrl.setVisibility(View.GONE);
							s2_spinner.setVisibility(View.VISIBLE);
							
							List<String> vars = new ArrayList<String>();
							
							try {
								if (image_array!=null) {
									for(int i=0;i<image_array.length();i++){
										// The element text loses its braces and its first 6
										// characters, then " item1=" is removed. The part after
										// the first comma is the label. For the text "{item0=12,
										// item1=Cat}" this gives "12,Cat" and the label "Cat". The
										// OK handler later takes "12" from before the comma.
										String temp=image_array.get(i).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
										vars.add(temp.substring(temp.indexOf(",")+1));	
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
                            // Only the image type uses CustomListAdapter, which draws a thumbnail
                            // for each row; video, audio and page types use plain text
                            // ArrayAdapters.
                            CustomListAdapter adapter = new CustomListAdapter(getBaseContext(), vars);
                            s2_spinner.setAdapter(adapter);
				            s2_spinner.setPadding(10, 50, 10, 0);
				            
						}
						
						if (s1_spinner.getSelectedItemPosition() == 1) {
							txtUrl.setVisibility(View.GONE);
							s2_spinner.setVisibility(View.VISIBLE);
							
							// vars starts empty so a null array still gives a valid adapter with
							// zero items, which the OK handler's count check then skips.
							String[] vars = {};
							
							try {
								if (video_array!=null) {
									vars = new String[video_array.length()];
									for(int i=0;i<video_array.length();i++){
										String temp=video_array.get(i).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
										vars[i] = temp.substring(temp.indexOf(",")+1);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							ArrayAdapter<String> spinnerAdapter2 = 
									new ArrayAdapter<String>(page_editor.this, R.layout.spinner_layout, vars);
				            spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
				            
				            s2_spinner.setAdapter(spinnerAdapter2);
				            s2_spinner.setPadding(10, 50, 10, 0);
						}
						
						if (s1_spinner.getSelectedItemPosition() == 2) {
							txtUrl.setVisibility(View.GONE);
							s2_spinner.setVisibility(View.VISIBLE);
							
							String[] vars = {};
							
							try {
								if (audio_array!=null) {
									vars = new String[audio_array.length()];
									for(int i=0;i<audio_array.length();i++){
										String temp=audio_array.get(i).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
										vars[i] = temp.substring(temp.indexOf(",")+1);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							ArrayAdapter<String> spinnerAdapter2 = 
									new ArrayAdapter<String>(page_editor.this, R.layout.spinner_layout, vars);
				            spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
				            
				            s2_spinner.setAdapter(spinnerAdapter2);
				            s2_spinner.setPadding(10, 50, 10, 0);
						}
						
						if (s1_spinner.getSelectedItemPosition() == 3) {
							txtUrl.setVisibility(View.GONE);
							s2_spinner.setVisibility(View.VISIBLE);
							
							String[] vars = {};
							
							try {
								if (page_array!=null) {
									vars = new String[page_array.length()];
									for(int i=0;i<page_array.length();i++){
										String temp=page_array.get(i).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
										// Page labels also drop the " [S] " tag, as the title does
										// in onCreate.
										vars[i] = temp.substring(temp.indexOf(",")+1).replace(" [S] ", "");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							ArrayAdapter<String> spinnerAdapter2 = 
									new ArrayAdapter<String>(page_editor.this, R.layout.spinner_layout, vars);
				            spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
				            
				            s2_spinner.setAdapter(spinnerAdapter2);
				            s2_spinner.setPadding(10, 50, 10, 0);
						}
						
						if (s1_spinner.getSelectedItemPosition() == 4) {
							txtUrl.setVisibility(View.GONE);
							s2_spinner.setVisibility(View.VISIBLE);
							
							// Menu and list targets come from fixed string arrays; the link stores
							// only the chosen position, not the text.
							ArrayAdapter<CharSequence> spinnerAdapter2 = 
									ArrayAdapter.createFromResource(page_editor.this, R.array.menu_list, R.layout.spinner_layout);
					        spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
					        
				            s2_spinner.setAdapter(spinnerAdapter2);
				            s2_spinner.setPadding(10, 50, 10, 0);
						}
						
						if (s1_spinner.getSelectedItemPosition() == 5) {
							txtUrl.setVisibility(View.GONE);
							s2_spinner.setVisibility(View.VISIBLE);

							ArrayAdapter<CharSequence> spinnerAdapter2 = 
									ArrayAdapter.createFromResource(page_editor.this, R.array.list_list, R.layout.spinner_layout);
					        spinnerAdapter2.setDropDownViewResource(R.layout.spinner_layout);
					        
				            s2_spinner.setAdapter(spinnerAdapter2);
				            s2_spinner.setPadding(10, 50, 10, 0);
						}
						
						// Types 6 to 8 take free text, so the target spinner is hidden and the
						// field is cleared each time the type changes.
						if (s1_spinner.getSelectedItemPosition() == 6) {
							txtUrl.setVisibility(View.VISIBLE);
							s2_spinner.setVisibility(View.GONE);
							txtUrl.setText("");
							txtUrl.setHint("متن پیام ...");
						}
						
						if (s1_spinner.getSelectedItemPosition() == 7) {
							txtUrl.setVisibility(View.VISIBLE);
							s2_spinner.setVisibility(View.GONE);
							txtUrl.setText("");
							txtUrl.setHint("نمونه : test@gmail.com");
						}
						
						if (s1_spinner.getSelectedItemPosition() == 8) {
							txtUrl.setVisibility(View.VISIBLE);
							s2_spinner.setVisibility(View.GONE);
							txtUrl.setText("");
							txtUrl.setHint("نمونه :www.google.com");
						}
				    }

					public void onNothingSelected(AdapterView<?> parent) {}
				});

			    new AlertDialog.Builder(page_editor.this)
		        .setMessage("عملیات :")
		        .setCancelable(false)
		        .setView(ll)
		        
		        .setPositiveButton("تایید",
    	        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog,
		            int whichButton) {
		            	// Each type adds its own prefix to the link: img:, vdo:, snd: and page:
		            	// carry the id parsed again from the array at the selected position. The
		            	// getCount check skips insertion when the list is empty. An image element
		            	// parsed as "12,Cat" inserts "img:12".
		            	if(s1_spinner.getSelectedItemPosition()==0 && s2_spinner.getAdapter().getCount()>0){
		            		String temp = null;
							try {
								temp = image_array.get(s2_spinner.getSelectedItemPosition()).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
							} catch (JSONException e) {
								e.printStackTrace();
							}
	            			// The id is the text before the first comma, trimmed; the label after
	            			// the comma is not stored in the link.
	            			mEditor.insertLink("img:"+temp.substring(0, temp.indexOf(",")).trim());
		            	}
		            	if(s1_spinner.getSelectedItemPosition()==1 && s2_spinner.getAdapter().getCount()>0){
		            		String temp = null;
							try {
								temp = video_array.get(s2_spinner.getSelectedItemPosition()).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
							} catch (JSONException e) {
								e.printStackTrace();
							}
	            			mEditor.insertLink("vdo:"+temp.substring(0, temp.indexOf(",")).trim());
		            	}
		            	if(s1_spinner.getSelectedItemPosition()==2 && s2_spinner.getAdapter().getCount()>0){
		            		String temp = null;
							try {
								temp = audio_array.get(s2_spinner.getSelectedItemPosition()).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
							} catch (JSONException e) {
								e.printStackTrace();
							}
	            			mEditor.insertLink("snd:"+temp.substring(0, temp.indexOf(",")).trim());
		            	}
		            	if(s1_spinner.getSelectedItemPosition()==3 && s2_spinner.getAdapter().getCount()>0){
		            		String temp = null;
							try {
								temp = page_array.get(s2_spinner.getSelectedItemPosition()).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
							} catch (JSONException e) {
								e.printStackTrace();
							}
		            		mEditor.insertLink("page:"+temp.substring(0, temp.indexOf(",")).trim());
		            	}
		            	if(s1_spinner.getSelectedItemPosition()==4 && s2_spinner.getAdapter().getCount()>0){
		            		// Menu and list links store the index; picking the third entry inserts
		            		// "mnu:2".
		            		mEditor.insertLink("mnu:"+String.valueOf(s2_spinner.getSelectedItemPosition()).trim());
		            	}
		            	if(s1_spinner.getSelectedItemPosition()==5 && s2_spinner.getAdapter().getCount()>0){
		            		mEditor.insertLink("lst:"+String.valueOf(s2_spinner.getSelectedItemPosition()).trim());
		            	}
		            	// Free-text types insert nothing when the trimmed text is empty; otherwise
		            	// the text goes in as entered after msg:, mail: or link:.
		            	if(s1_spinner.getSelectedItemPosition()==6){
		            		String txt=txtUrl.getText().toString().trim();
		            		if(!txt.equals("")){
			            		mEditor.insertLink("msg:"+txt);
		            		}
		            	}
		            	if(s1_spinner.getSelectedItemPosition()==7){
		            		String txt=txtUrl.getText().toString().trim();
		            		if(!txt.equals("")){
			            		mEditor.insertLink("mail:"+txt);
		            		}
		            	}
		            	if(s1_spinner.getSelectedItemPosition()==8){
		            		String txt=txtUrl.getText().toString().trim();
		            		if(!txt.equals("")){
			            		mEditor.insertLink("link:"+txt);
		            		}
		            	}
    				}
		        })
		        
    	        .setNegativeButton("لغو", 
    	        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog,
		            int whichButton) {
    				}
		        })
    	        
		        .show();
			}
		});
		
		findViewById(R.id.action_import).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens FileDialog filtered to .txt files with folder selection off; request code
				// 200 is the one onActivityResult checks.
				final String[] k={".txt"};
				Intent intent = new Intent(getBaseContext(), FileDialog.class);
				intent.putExtra("START_PATH", Environment.getExternalStorageDirectory().getPath());
				intent.putExtra("FORMAT_FILTER",k);
				intent.putExtra("CAN_SELECT_DIR", false);
				startActivityForResult(intent, 200);
			}
		});
		
		// Each media file goes through the same steps as the page file: it is created empty if
		// missing, read whole and parsed. An empty file parses to a JSONException, because a
		// JSONArray text must start with '['. The exception is only logged, so the matching array
		// stays null.
		err=false;
		
		File file1=new File(path+"myapp/assets/BarnamehSaz/images.txt");
		if(!file1.isFile()){
			try {
				file1.createNewFile();
				FileOutputStream fos = new FileOutputStream(file1);
				fos.write("".getBytes());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				err=true;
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
			err=true;
		}finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(!err){
			try {
				// A parse failure leaves image_array null without a toast; only a storage failure
				// closes the activity.
				image_array=new JSONArray(text.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(getApplicationContext(),"خطا در دسترسی به حافظه ...",Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
		}
		
		err=false;
		
		File file2=new File(path+"myapp/assets/BarnamehSaz/video.txt");
		if(!file2.isFile()){
			try {
				file2.createNewFile();
				FileOutputStream fos = new FileOutputStream(file2);
				fos.write("".getBytes());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				err=true;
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
			err=true;
		}finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(!err){
			try {
				video_array=new JSONArray(text.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(getApplicationContext(),"خطا در دسترسی به حافظه ...",Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
		}
		
		err=false;
		
		File file3=new File(path+"myapp/assets/BarnamehSaz/audio.txt");
		if(!file3.isFile()){
			try {
				file3.createNewFile();
				FileOutputStream fos = new FileOutputStream(file3);
				fos.write("".getBytes());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				err=true;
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
			err=true;
		}finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(!err){
			try {
				audio_array=new JSONArray(text.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(getApplicationContext(),"خطا در دسترسی به حافظه ...",Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
		}
		
		err=false;
		
		File file4=new File(path+"myapp/assets/BarnamehSaz/page.txt");
		if(!file4.isFile()){
			try {
				file4.createNewFile();
				FileOutputStream fos = new FileOutputStream(file4);
				fos.write("".getBytes());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				err=true;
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
			err=true;
		}finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(!err){
			try {
				page_array=new JSONArray(text.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(getApplicationContext(),"خطا در دسترسی به حافظه ...",Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
		}
	}
	
	/**
	 * save runs before super.onBackPressed so the file is written before the activity finishes.
	 */
	@Override
	public void onBackPressed(){
		save();
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
	}
	
	/**
	 * Takes a View so it can serve as a click handler; it saves, then closes with the same
	 * transition as the back key.
	 */
	public void ok_b(View v){
		save();
		finish();
		overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
	}
	
	/**
	 * Overwrites page_<id>.txt with the encoded editor HTML. createNewFile does nothing if the
	 * file exists, and FileOutputStream truncates the old content. An IOException is shown in a
	 * toast: the edit is not saved.
	 */
	public void save(){
		File file=new File(path+"myapp/assets/BarnamehSaz/page_"+page_id+".txt");
		try {
			file.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(encode(mEditor.getHtml()).getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "خطا : اطلاعات ذخیره نشد", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Saves first so the file on disk matches the editor, then starts page_preview with the
	 * position as a String, the same form onCreate parses.
	 */
	public void onPreview(View v){
		save();
		Intent previewIntent = new Intent(this,page_preview.class);
        previewIntent.putExtra("position",String.valueOf(page_id));
        previewIntent.putExtra("title",String.valueOf(page_title));
		startActivity(previewIntent);
		overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the import request (200) with RESULT_OK is handled; a cancelled picker changes
		// nothing.
		if (resultCode == Activity.RESULT_OK && requestCode==200) {
			// This local err shadows the field, so an import failure never touches the flag
			// onCreate uses.
			Boolean err=false;
			
			filePath = data.getStringExtra("RESULT_PATH");
			// A blank result path is ignored with no toast.
			if(filePath.trim().equals("")){}else{
				File file=new File(filePath);
				
				if(file.isFile()){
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
						err=true;
					}finally {
						if (br != null) {
							try {
								br.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}else{
					err=true;
				}
				if(!err){
					// Imported text is appended to the current HTML as raw markup, without decode,
					// so plain text files join the page as they are.
					mEditor.setHtml(mEditor.getHtml()+text.toString());
					Toast.makeText(getApplicationContext(),"فایل با موفقیت باز شد ...",Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(),"خطا در باز کردن فایل",Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Spinner adapter for the image targets that holds the label list built in the link dialog.
	 * Each row shows the image whose id comes from image_array at the same position, so the list
	 * and the array must stay in the same order. getFilter returns null.
	 */
	public class CustomListAdapter extends BaseAdapter implements Filterable{

        private final Context context;
        private List<String> originalData = null;

        public CustomListAdapter(Context context, List<String> values) {
            this.context = context;
            originalData = values;
        }

        public int getCount() {
            return originalData.size();
        }

        public Object getItem(int position) {
            return originalData.get(position);
        }

        public long getItemId(int position) {
            // indexOf returns the first match, so duplicate labels share an id; labels [A, B, A]
            // give ids 0, 1, 0.
            return originalData.indexOf(getItem(position));
        }

        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, with no parent and no reuse of the recycled
            // view.
            View rowView=inflater.inflate(R.layout.items2, null,true);
            
            ImageView img=(ImageView) rowView.findViewById(R.id.img);
            
            String temp = null;
			try {
				temp = image_array.get(position).toString().replace("{","").replace("}","").substring(6).replace(" item1=","");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
            // The thumbnail path is path + "myapp/assets/BarnamehSaz/files/images/" + id + ".jpg",
            // for example .../files/images/12.jpg for the element parsed as "12,Cat".
            File imageDir=new File(path+"myapp/assets/BarnamehSaz/".concat("files/"+"images/"));
            String imagePath=imageDir.getAbsolutePath().toString()+"/"+temp.substring(0, temp.indexOf(",")).trim()+".jpg";
            
            File imgFile = new  File(imagePath);
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
            // and setImageBitmap(null) then leaves the row without an image.
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            img.setImageBitmap(myBitmap);
            
            return rowView;
        }

        public Filter getFilter() {
            return null;
        }
    }
	
	/**
	 * Empty input stays empty. Otherwise the platform-charset bytes are Base64 encoded and placed
	 * between two fixed marker strings, and every '=' is turned into '#'. With Base64.DEFAULT,
	 * "hi" encodes to "aGk=\n", which is stored as "aGk#\n" between the markers.
	 */
	public static String encode(String input) {
		String output="";
		
		if(input.equals("")){
			output="";
		}else{
			byte[] data = input.getBytes();
			
			output=Base64.encodeToString(data, Base64.DEFAULT);
			
			output="Ba\u00a0r\u21a8n\u00a0\u00a0a\u00a0m\u25a0eh.\u00a0S@\u00a0zZ"+output+"Bba\u00a0r\u21a8n\u00a0\u00a0@\u00a0M\u25a0eh.\u00a0S@\u00a0zZ";
			
			output = output.replace("=", "#");
		}
		
		return output;
	}
	
	/**
	 * Reverses encode in the opposite order: '#' back to '=', both markers removed, then Base64
	 * decoding read as UTF-8. Base64.decode throws IllegalArgumentException on malformed input,
	 * and that is not caught here; only UnsupportedEncodingException is, and it returns null.
	 */
	public static String decode(String input) {
		String output;
		
		try {
			String h = input.replace("#","=");
			String h1 = h.replace("Ba\u00a0r\u21a8n\u00a0\u00a0a\u00a0m\u25a0eh.\u00a0S@\u00a0zZ", "");
			String h2 = h1.replace("Bba\u00a0r\u21a8n\u00a0\u00a0@\u00a0M\u25a0eh.\u00a0S@\u00a0zZ", "");
			
			output=new String(Base64.decode(h2, Base64.DEFAULT),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			output=null;
		}
		
		return output;
	}
}
