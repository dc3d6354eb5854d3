/*
 * Builds a preview of one menu from text files kept under path + "myapp/assets/BarnamehSaz/". A
 * JSON list of items becomes a column of styled buttons, two HTML fragments fill the top and
 * bottom web views, and a config file sets the background behind them. Each stage writes its file
 * with default content when it is missing, reads it whole into a StringBuilder, and parses it as a
 * JSONArray whose values are read by position. The fields err, text, br, config_array, menu_array,
 * arr and shape are reused from stage to stage, so their values carry over. A failed read of a
 * menu file shows a toast and closes the activity.
 */
package ir.jalritix.app_maker;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
 * Every field is filled during onCreate, and the saved state is not used, so a recreated activity
 * reads every file again.
 */
public class mnu_preview extends ActionBarActivity {
String   item_id;
	  Button button1;
	  RelativeLayout my_content;
	  LinearLayout my_layout;
	  BufferedReader reader;
	 BufferedReader br;
	    String path;
	    JSONArray menu_array;
	  SharedPreferences settings;
	  JSONArray config_array;
	  CharSequence[] font_list;
	  /**
	   * Set when creating or reading a file fails and checked after each read; it is cleared only
	   * before the background config is read.
	   */
	  Boolean err;
	  StringBuilder text;
	  String line;
	  WebView top_webview;
	  WebView bottom_webview;
	  String menu_id;
	  /**
	   * Holds the string values of the settings array parsed last; it is cleared before each
	   * refill, so its indices always refer to the current file.
	   */
	  List<String> arr;
	  GradientDrawable shape;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mnu_preview_layout);
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		my_layout = (LinearLayout) findViewById(R.id.my_layout);
		my_content=(RelativeLayout) findViewById(R.id.content);
	    top_webview=(WebView) findViewById(R.id.preview1);
	    bottom_webview=(WebView) findViewById(R.id.preview2);
	    arr = new ArrayList<String>();
	    Bundle extras = getIntent().getExtras();
		if (extras != null) {
			menu_id = extras.getString("menu_id").trim();}
		err = false;
		// The base folder comes from the "path" preference, defaulting to the external storage
		// root with a trailing slash; every file name below is appended to it directly, so a
		// stored value needs that slash too.
		path = settings
				.getString("path", Environment.getExternalStorageDirectory()
						.getPath() + "/");
		// menu_id is overwritten from the integer "menu" preference, 0 when unset, so the value
		// from the extras is not used in any file name below.
		menu_id=String.valueOf(settings.getInt("menu", 0));
		//ادرس فایل 
		File file = new File(path + "myapp/assets/BarnamehSaz/menu_"
				+ menu_id + ".txt");

		// بررسی وجود فایل
		if (!file.isFile()) {
			// ساخت فایل در صورت عدم وجو 
			try {
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				// مقادیر پیشفرض در فایل
				String val = "";
				fos.write(val.getBytes());
				fos.close();

			} catch (IOException e) {
				e.printStackTrace();
				err = true;
			}
		}
		text = new StringBuilder();
		line = null;
		reader = null;

		// اگر فایل تنظیمات وجود داشت
		try {
			// Each line is appended with '\n', which keeps line breaks in the JSON text; br is
			// closed in finally whether or not the read succeeded.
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
		if (!err){
			
			
			//دریافت ای دی ها	
			
			try {
				// A JSONException is only printed, and config_array then keeps its starting value
				// of null; an empty, newly created file ends up here.
				config_array = new JSONArray(text.toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		try {	
			// Returning here leaves the layout as inflated, with no buttons, no web pages and no
			// background change.
			if(config_array==null)
				return;
			else {
				
				
				for (int c = 0; c < config_array.length(); c++) {
					// Each element is reduced to "id,text": for an element whose string form is
					// {item0=5, item1=Home}, removing the braces gives item0=5, item1=Home,
					// substring(6) drops item0=, and removing " item1=" leaves 5,Home.
					String my_str = config_array.get(c).toString()
							.replace("{", "").replace("}", "").substring(6)
							.replace(" item1=", "");
                    // The id is everything before the first comma and the label everything after
                    // it, so a label may contain commas; an element with no comma makes substring
                    // throw StringIndexOutOfBoundsException.
                    String item_my_id = my_str.substring(0, my_str.indexOf(","));
                    String item_my_txt = my_str.substring(my_str.indexOf(",")+1);

                    Button new_Button = new Button(this);
                    // The item id becomes the button's view id, so it must parse as an int or
                    // NumberFormatException is thrown.
                    new_Button.setId(Integer.parseInt(item_my_id));
                    new_Button.getId();
                    // The label is shown without any " [B] " marker. Clearing the transformation
                    // method shows the text in its own case instead of any all-caps form the theme
                    // applies.
                    new_Button.setText(item_my_txt.replace(" [B] ", ""));
                    new_Button.setTransformationMethod(null);
                    item_id=item_my_id;
                    // Each item has its own style file, named from both the menu id and the item
                    // id. A missing one is written with 23 defaults at indices 0 to 22, which the
                    // code below reads by position.
                    File file1 = new File(path + "myapp/assets/BarnamehSaz/menu_"
            				+ menu_id + "_"+item_id+".txt");
                    // بررسی وجود فایل
        			if (!file1.isFile()) {
        				// ساخت فایل در صورت عدم وجو 
        				try {
        					file1.createNewFile();
        					FileOutputStream fos = new FileOutputStream(file1);
        					// مقادیر پیشفرض در فایل
        					String val = "[\"14\",\"-16777216\",\"0\",\"0\",\"-16739851\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"0\",\"0\",\"0\",\"255\",\"0\",\"0\",\"0\",\"-16711679\",\"0\",\"4\",\"3\",\"3\",\"2\",\"2\"]";
        					fos.write(val.getBytes());
        					fos.close();

        				} catch (IOException e) {
        					e.printStackTrace();
        					err = true;
        				}
        			}
        			// text is replaced rather than appended to, so the item list read earlier is
        			// gone from it; config_array already holds its parsed form.
        			text = new StringBuilder();
        			line = null;
        			reader = null;

        			// اگر فایل تنظیمات وجود داشت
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
        		     if (!err){
		try {
			menu_array = new JSONArray(text.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
					
					// getString gives each value as text, and every use below parses it back with
					// Integer.parseInt.
					arr.clear();
					for (int i = 0; i < menu_array.length(); i++) {
					    arr.add(menu_array.getString(i));
					}
               
                 // setTextSize(float) takes scaled pixels, and the stored size is offset by 11, so
                 // the default 14 gives 25sp.
                 new_Button.setTextSize(Integer.parseInt(arr.get(0))+11);
                 new_Button.setTextColor(Integer.parseInt(arr.get(1)));
        		    // Index 2 is a font id: 0 keeps the default typeface, and any other value
        		    // loads files/font/<id>.ttf. A missing or unreadable font file is ignored,
        		    // which leaves the default.
        		    if(Integer.parseInt(arr.get(2))!=0){
				    	try {				
						Typeface tf= Typeface.createFromFile(new File(path+"myapp/assets/BarnamehSaz/files/font/"+arr.get(2)+".ttf"));
						new_Button.setTypeface(tf);
					} catch (Exception e) {
						
					}
				    }
        		    // Index 9 picks the gradient direction: 0 right-to-left, 1 left-to-right, 2
        		    // top-to-bottom, 3 bottom-to-top; any other value leaves g null.
        		    Orientation g=null;
        		    if (Integer.parseInt(arr.get(9)) == 0) {
        				g=Orientation.RIGHT_LEFT;
        			}
        			if (Integer.parseInt(arr.get(9)) == 1) {
        				g=Orientation.LEFT_RIGHT;
        			}
        			if (Integer.parseInt(arr.get(9)) == 2) {
        				g=Orientation.TOP_BOTTOM;
        			}
        			if (Integer.parseInt(arr.get(9)) == 3) {
        				g=Orientation.BOTTOM_TOP;
        			}
        			
        			// Index 3 is the fill mode. 0 repeats index 4 as both gradient stops, giving
        			// one flat colour; 1, 2 and 3 take two, three or four stops from indices 5 to
        			// 8. The default file uses mode 0.
        			if (Integer.parseInt(arr.get(3)) == 0)
        				//تک رنگ
	        		    shape = new GradientDrawable(
	        				    g,
	        				    new int[]{Integer.parseInt(arr.get(4)), Integer.parseInt(arr.get(4))});
	        		if (Integer.parseInt(arr.get(3)) == 1)
	        			//دو رنگ
	        		    shape = new GradientDrawable(
	        				    g,
	        				    new int[]{Integer.parseInt(arr.get(5)),Integer.parseInt(arr.get(6))});
	        		if (Integer.parseInt(arr.get(3)) == 2)
	        			//سه رنگ
	        		    shape = new GradientDrawable(
	        				    g,
	        				    new int[]{Integer.parseInt(arr.get(5)),Integer.parseInt(arr.get(6)),Integer.parseInt(arr.get(7))});
	        		if (Integer.parseInt(arr.get(3)) == 3)
	        			//چهار رنگ
	        		    shape = new GradientDrawable(
	        				    g,
	        				    new int[]{Integer.parseInt(arr.get(5)),Integer.parseInt(arr.get(6)),Integer.parseInt(arr.get(7)),Integer.parseInt(arr.get(8))});
				
	        		// Index 10 set to 0 gives a rectangle, and any other value an oval. Index 11
	        		// is the corner radius in pixels, index 12 the alpha from 0 to 255 (default
	        		// 255, opaque), and indices 15 and 16 the stroke width in pixels and its
	        		// colour.
	        		if (Integer.parseInt(arr.get(10))==0)
        				shape.setShape(GradientDrawable.RECTANGLE);
        				else 
        					shape.setShape(GradientDrawable.OVAL);
				    shape.setCornerRadius(Integer.parseInt(arr.get(11)));
				    shape.setAlpha(Integer.parseInt(arr.get(12)));
				   
				    		shape.setStroke(Integer.parseInt(arr.get(15)),
						    		Integer.parseInt(arr.get(16)));
						    
						   		
                 new_Button.setBackgroundDrawable(shape);
        		     }
        		     else {
        		    	 	  Toast toast = Toast.makeText(getApplicationContext(),
    	          		              "خطا در دسترسی به حافظه ...",
    	          		              Toast.LENGTH_SHORT);
    	          		      toast.show();
    	          		    // finish() only schedules closing, so the layout below, which reads
    	          		    // arr, is not reached.
    	          		    finish();
    				    // Calling overridePendingTransition right after finish applies the anim_in
    				    // and anim_out pair to the closing transition; every exit in this class
    				    // uses the same pair.
    				    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    				    return;
        		     }
                
                    
             	      
                     // The button must be added before its layout params are read, since addView
                     // gives it the default LinearLayout.LayoutParams that the cast below expects.
                     my_layout.addView(new_Button);
                    // استعلام آمار
                     DisplayMetrics metrics=getResources().getDisplayMetrics();
         // Width and height are the display size in pixels, and both feed the percentage sizing
         // below.
         int width=getWindowManager().getDefaultDisplay().getWidth();
         int height=getWindowManager().getDefaultDisplay().getHeight();

         LayoutParams p = (LayoutParams) new_Button.getLayoutParams();
    		// Indices 19 to 22 are the left, right, top and bottom margins, each in steps of 2% of
    		// the screen width, the vertical ones included. With value 3 on a 1080-pixel-wide
    		// screen, 3*2*1080/100 = 64 pixels after integer division.
    		p.leftMargin=((Integer.parseInt(arr.get(19))*2)*width)/100;
    		p.rightMargin=((Integer.parseInt(arr.get(20))*2)*width)/100;
		    p.topMargin=((Integer.parseInt(arr.get(21))*2)*width)/100;
             p.bottomMargin=((Integer.parseInt(arr.get(22))*2)*width)/100;
	    // Index 18 sets the button height in steps of 3% of the screen height: the default 4 on a
	    // 1920-pixel-tall screen gives 4*3*1920/100 = 230 pixels.
	    p.height=((Integer.parseInt(arr.get(18))*3)*height)/100;
        new_Button.setLayoutParams(p);
		File f=null;
        int pixels4=0;			
			// The density is truncated before doubling. A density of 2.75 gives 2*2 = 4, and any
			// density below 1 counts as 1, as in 001_ir's menu.
			int virb=Math.max(1, (int)metrics.density)*2;
		//دکمه راست
		Drawable w=null;
		// Index 13 names the icon for the end side; 0 means none, and a missing
		// files/icon/<id>.jpg also leaves w null.
		if (Integer.parseInt(arr.get(13))==0) {
			w=null;
		} else {
		    f=new File(path +"myapp/assets/BarnamehSaz/files/icon/"+arr.get(13)+".jpg");
					if (f.exists())
					{
		    		Bitmap bmp=BitmapFactory.decodeFile(f.toString());
		    		// The icon is scaled to a square whose side is index 18 times virb percent of
		    		// the screen height: with index 18 at 4, virb 4 and height 1920, 4*4*1920/100
		    		// = 307 pixels.
		    		pixels4 = (Integer.parseInt(arr.get(18))*virb*height)/100;		    		 	
		    		 Bitmap bitmapOrg = Bitmap.createScaledBitmap(bmp, pixels4, pixels4, false);			
		    		 w=new BitmapDrawable(bitmapOrg);
					} 
		
		}
	   
		//دکمه چپ
         Drawable d=null;
         // Index 14 works the same way for the start-side icon d, with the same size rule.
         if( Integer.parseInt(arr.get(14))==0) {
        	 d=null;
         } else {
        	 //icon
        	 f=new File(path +"myapp/assets/BarnamehSaz/files/icon/"+arr.get(14)+".jpg");
				
				if (f.exists())
				{
	    		Bitmap bmp=BitmapFactory.decodeFile(f.toString());
	    		pixels4 = (Integer.parseInt(arr.get(18))*virb*height)/100;		    		 	
	    		 Bitmap bitmapOrg = Bitmap.createScaledBitmap(bmp, pixels4, pixels4, false);			
	    		 d=new BitmapDrawable(bitmapOrg);
                 
	    		 }
				
         }
		// Start gets d and end gets w; with the Relative variant, start is the left side in a
		// left-to-right layout and the right side in a right-to-left one.
		new_Button.setCompoundDrawablesRelativeWithIntrinsicBounds(d, null, w, null);
		new_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            }        
        });
       
                 }
			
			//تولید صفحه وب با تنظیمات جدید

			//بار گذاری نوشته های منوی بالا
		File file2 = new File(path + "myapp/assets/BarnamehSaz/menu_top_"
				+ menu_id +".txt");

		// بررسی وجود فایل
		if (!file2.isFile()) {
			// ساخت فایل در صورت عدم وجو 
			try {
				// A missing top fragment is created empty, which gives a page with an empty body.
				file2.createNewFile();
				FileOutputStream fos = new FileOutputStream(file2);
				// مقادیر پیشفرض در فایل
				String val = "";
				fos.write(val.getBytes());
				fos.close();

			} catch (IOException e) {
				e.printStackTrace();
				err = true;
			}
		}
		
		StringBuilder text1 = new StringBuilder();
		line = null;
		reader = null;

		// اگر فایل تنظیمات وجود داشت
		try {
			br = new BufferedReader(new FileReader(file2));
			while ((line = br.readLine()) != null) {
				text1.append(line);
				text1.append('\n');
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
	     // err here reflects only the top file step, because any earlier failure already returned
	     // or went to the outer error branch.
	     if (!err){
	    	     //بارگذاری قالب پایه صفحه وب
	    	     String html="<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"user-scalable=no\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style>@charset \"UTF-8\";xxx html {height: 100%;direction:rtl;}</style></head><body oncontextmenu=\"return false;\">";
	    	     
	    	     String html2= "</body></html>";
	
    	   	
	    		//بررسی وجود فایل فونت
				File font_file = new File(path + "myapp/assets/BarnamehSaz/font_setting.txt");

				// When font_setting.txt is missing it is created empty, along with its folders. An
				// empty file fails to parse, so no @font-face rules are added.
				if (!font_file.isFile()) {
					font_file.getParentFile().mkdirs();
					try {
						font_file.createNewFile();
						FileOutputStream fos = new FileOutputStream(font_file);
						String va = "";
						fos.write(va.getBytes());
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
				BufferedReader reader = null;
				StringBuilder text2 = new StringBuilder();
				try {
					reader = new BufferedReader(new FileReader(font_file));
					String m_line;
					while ((m_line = reader.readLine()) != null) {
						text2.append(m_line);
						text2.append('\n');
					}
				} catch (IOException e) {
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				try {
					config_array = new JSONArray(text2.toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
					// no fonts, rather than the menu's items read before
					config_array = null;
				}
	    	     
	    	   //بار گذاری لیست فونتهای موجود 
				String f_base="";
				File f1=new File(path +"myapp/assets/BarnamehSaz/files/font/");
				
				if (config_array!=null) {	
					try {
						font_list = new CharSequence[config_array.length()];
						for (int c = 0; c < config_array.length(); c++) {
							String my_str = config_array.get(c).toString()
									.replace("{", "").replace("}", "").substring(6)
									.replace(" item1=", "") ;
							//تولید صفحه 
							f_base=f_base+"@font-face { font-family: font_"+my_str.substring(0,my_str.indexOf(",")).trim()+"; src: url('file:///"+f1.getAbsolutePath().toString()+"/"+my_str.substring(0,my_str.indexOf(",")).trim()+".ttf'); }\r\n";

							
							font_list[c] = my_str
									.substring(my_str.indexOf(",") + 1);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					}
				    
	    	    html=html.replace("xxx",f_base);
				// Background colour 0 is fully transparent, so the activity background shows
				// through. Software layering on API 11 and up is set with it, and both are applied
				// again in onPageFinished once the page has loaded.
				top_webview.setBackgroundColor(0);
             if (Build.VERSION.SDK_INT >= 11) top_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
             top_webview.setWebViewClient(new WebViewClient()
    			{
    				@Override
    				public void onPageFinished(WebView view, String url) {
    					top_webview.setBackgroundColor(0);
    					if (Build.VERSION.SDK_INT >= 11) top_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    				}
    			});
            bottom_webview.clearCache(true);
            // The page is the template head with the font rules, then the raw menu_top text, then
            // the closing tags, loaded as UTF-8 with no base URL.
            top_webview.loadDataWithBaseURL(null, html+text1.toString()+html2, "text/html", "UTF-8", null);
		}

		else
		{
			Toast toast = Toast.makeText(getApplicationContext(),
              		              "خطا در دسترسی به حافظه ...",
              		              Toast.LENGTH_SHORT);
              		      toast.show();
              		    // Unlike the item loop, no return follows here, so the bottom and
              		    // background steps still run after finish.
              		    finish();
    				    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		}
			//بار گذاری نوشته های منوی پایینی
			File file3 = new File(path + "myapp/assets/BarnamehSaz/menu_bottom_"
						+ menu_id +".txt");

				// بررسی وجود فایل
				if (!file3.isFile()) {
					// ساخت فایل در صورت عدم وجو 
					try {
						file3.createNewFile();
						FileOutputStream fos = new FileOutputStream(file3);
						// مقادیر پیشفرض در فایل
						String val = "";
						fos.write(val.getBytes());
						fos.close();

					} catch (IOException e) {
						e.printStackTrace();
						err = true;
					}
				}
				
				StringBuilder text3 = new StringBuilder();
				line = null;
				reader = null;

				// اگر فایل تنظیمات وجود داشت
				try {
					br = new BufferedReader(new FileReader(file3));
					while ((line = br.readLine()) != null) {
						text3.append(line);
						text3.append('\n');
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
			     if (!err){
			    	     //بارگذاری قالب پایه صفحه وب
			    	     String html_bt="<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"user-scalable=no\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style>@charset \"UTF-8\";xxx html {height: 100%;direction:rtl;}</style></head><body oncontextmenu=\"return false;\">";
			    	     
			    	     String html2_bt= "</body></html>";
			    	     
			    		//بررسی وجود فایل فونت
						File font_file1 = new File(path + "myapp/assets/BarnamehSaz/font_setting.txt");

						if (!font_file1.isFile()) {
							font_file1.getParentFile().mkdirs();
							try {
								font_file1.createNewFile();
								FileOutputStream fos = new FileOutputStream(font_file1);
								String va = "";
								fos.write(va.getBytes());
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}

						}
						BufferedReader reader = null;
						StringBuilder text3_1 = new StringBuilder();
						try {
							reader = new BufferedReader(new FileReader(font_file1));
							String m_line;
							while ((m_line = reader.readLine()) != null) {
								text3_1.append(m_line);
								text3_1.append('\n');
							}
						} catch (IOException e) {
						} finally {
							if (reader != null) {
								try {
									reader.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						try {
							// This re-reads the same font_setting.txt as the top step and builds
							// the same kind of rules into f.
							config_array = new JSONArray(text3_1.toString());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
			    	     
			    	   //بار گذاری لیست فونتهای موجود 
						String f = "";
						File f2=new File(path +"myapp/assets/BarnamehSaz/files/font/");
						if (config_array!=null) {	
							try {
								font_list = new CharSequence[config_array.length()];
								for (int c = 0; c < config_array.length(); c++) {
									String my_str = config_array.get(c).toString()
											.replace("{", "").replace("}", "").substring(6)
											.replace(" item1=", "") ;
									//تولید صفحه 
									f = f+"@font-face { font-family: font_"+my_str.substring(0,my_str.indexOf(",")).trim()+"; src: url('file:///"+f2.getAbsolutePath().toString()+"/"+my_str.substring(0,my_str.indexOf(",")).trim()+".ttf'); }\r\n";
								
									
									font_list[c] = my_str
											.substring(my_str.indexOf(",") + 1);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							}
						    
			    	    html_bt=html_bt.replace("xxx",f);
						bottom_webview.setBackgroundColor(0);
		             if (Build.VERSION.SDK_INT >= 11) bottom_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		             bottom_webview.setWebViewClient(new WebViewClient()
		    			{
		    				@Override
		    				public void onPageFinished(WebView view, String url) {
		    					bottom_webview.setBackgroundColor(0);
		    					if (Build.VERSION.SDK_INT >= 11) bottom_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		    				}
		    			});
		            bottom_webview.clearCache(true);
		            bottom_webview.loadDataWithBaseURL(null, html_bt+text3.toString()+html2_bt, "text/html", "UTF-8", null);
			}

			else
			{
				Toast toast = Toast.makeText(getApplicationContext(),
	              		              "خطا در دسترسی به حافظه ...",
	              		              Toast.LENGTH_SHORT);
	              		      toast.show();
	              		    finish();
	    				    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
			}
			//بار گذاری تنظیمات منوها
			err=false;
			File file4 = new File(path + "myapp/assets/BarnamehSaz/menu_config_"
					+ menu_id +".txt");

			// بررسی وجود فایل
			if (!file4.isFile()) {
				// ساخت فایل در صورت عدم وجو 
				try {
					file4.createNewFile();
					FileOutputStream fos = new FileOutputStream(file4);
					// مقادیر پیشفرض در فایل
					String val = "[\"0\",\"-262916\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"0\",\"0\"]";
					fos.write(val.getBytes());
					fos.close();

				} catch (IOException e) {
					e.printStackTrace();
					err = true;
				}
			}
			text = new StringBuilder();
			line = null;
			reader = null;

			// اگر فایل تنظیمات وجود داشت
			try {
				br = new BufferedReader(new FileReader(file4));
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
		     if (!err){
		    	 try {
						menu_array = new JSONArray(text.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
		    		
		    		arr.clear();
					for (int i = 0; i < menu_array.length(); i++) {
					    arr.add(menu_array.getString(i));
					}
		    	 
			    		// Index 0 set from 0 to 3 builds a gradient for my_content the same way as
			    		// for the buttons, with index 6 as the direction; 4 selects an image
			    		// instead.
			    		if (Integer.parseInt(arr.get(0)) !=4){
						// بدون عکس
			    		    Orientation c=null;
			    		    if (Integer.parseInt(arr.get(6)) == 0) {
			    				c=Orientation.RIGHT_LEFT;
			    			}
			    			if (Integer.parseInt(arr.get(6)) == 1) {
			    				c=Orientation.LEFT_RIGHT;
			    			}
			    			if (Integer.parseInt(arr.get(6)) == 2) {
			    				c=Orientation.TOP_BOTTOM;
			    			}
			    			if (Integer.parseInt(arr.get(6)) == 3) {
			    				c=Orientation.BOTTOM_TOP;
			    			}
		    				
		    			if (Integer.parseInt(arr.get(0)) == 0)
		    				//تک رنگ
		        		    shape = new GradientDrawable(
		        				    c,
		        				    new int[]{Integer.parseInt(arr.get(1)), Integer.parseInt(arr.get(1))});
		        		if (Integer.parseInt(arr.get(0)) == 1)
		        			//دو رنگ
		        		    shape = new GradientDrawable(
		        				    c,
		        				    new int[]{Integer.parseInt(arr.get(2)),Integer.parseInt(arr.get(3))});
		        		if (Integer.parseInt(arr.get(0)) == 2)
		        			//سه رنگ
		        		    shape = new GradientDrawable(
		        				    c,
		        				    new int[]{Integer.parseInt(arr.get(2)),Integer.parseInt(arr.get(3)),Integer.parseInt(arr.get(4))});
		        		if (Integer.parseInt(arr.get(0)) == 3)
		        			//چهار رنگ
		        		    shape = new GradientDrawable(
		        				    c,
		        				    new int[]{Integer.parseInt(arr.get(2)),Integer.parseInt(arr.get(3)),Integer.parseInt(arr.get(4)),Integer.parseInt(arr.get(5))});
			    			my_content.setBackground(shape);
			    	
			    		} else {
	    		    	// In image mode, index 7 names files/images/<id>.jpg, and 0 leaves the
	    		    	// background as inflated.
	    		    	if (Integer.parseInt(arr.get(7))!=0) {
	    		    			//با عکس
	    		    		
	    		        	File f=new File(path +"myapp/assets/BarnamehSaz/files/images/"+arr.get(7)+".jpg");
	    		        	Bitmap bmp=BitmapFactory.decodeFile(f.toString());
	        		    	Drawable pic = new BitmapDrawable(bmp);
	    		     		my_content.setBackgroundDrawable(pic);
	    		    		}		
			    		}
		     }
		     else {
		    	 Toast toast = Toast.makeText(getApplicationContext(),
	              		              "خطا در دسترسی به حافظه ...",
	              		              Toast.LENGTH_SHORT);
	              		      toast.show();
	              		    finish();
	    				    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		     }
			}
			}catch (JSONException e) {
			e.printStackTrace();
		}	
		}
		else {
			 // Reached when the item list file could not be created or read; the activity closes
			 // with the same toast and animation as the other failures.
			 Toast toast = Toast.makeText(getApplicationContext(),
               		              "خطا در دسترسی به حافظه ...",
               		              Toast.LENGTH_SHORT);
               		      toast.show();
               		    finish();
	    				    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		}
			
	}
	/**
	 * Closes the preview with the same animation pair as the error exits. Its public (View)
	 * signature is the form an android:onClick attribute in a layout can call.
	 */
	public void ok_b(View v) {
	    finish();
	    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}
}
