/*
 * Builds one menu screen of a generated app from text assets under BarnamehSaz/. onCreate reads
 * the billing and ad settings, then the menu list named by the menu_id extra, and creates one
 * styled button per entry. It then fills two HTML web views above and below the buttons and styles
 * the content area. showPage shows one page in a dialog, built from the page list, the page's
 * Base64 body and its optional style array, with fonts declared as CSS from font_setting.txt. Text
 * assets are read line by line through the shared reader and line fields, so each read resets them
 * first, and jsonData holds only the latest parse.
 */
package ir.jalritix.myapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.adad.AdView;
import ir.adad.Adad;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Extends AppCompatActivity and is started with a "menu_id" extra, which selects which menu's
 * assets this instance reads.
 */
public class menu extends AppCompatActivity {
	
	/**
	 * Default shared preferences, read once in onCreate for the stored "version" int.
	 */
	SharedPreferences preferences;
	WebView webViewTop;
	WebView webViewBottom;
	/**
	 * Trimmed "menu_id" extra. It names every menu asset, such as menu_0.txt or menu_top_0.txt,
	 * and the value "0" enables the double-back exit.
	 */
	String menuId;
	/**
	 * Id text of the entry being built, used only to name its style asset
	 * menu_<menuId>_<buttonId>.txt.
	 */
	String buttonId;
	LinearLayout menuLayout;
	/**
	 * Last drawable built. Each fill-mode branch replaces it, so a mode value outside 0 to 3
	 * leaves the previous drawable in place to be applied again.
	 */
	GradientDrawable background;
	/**
	 * Scratch array reused by every asset parse (page list, fonts, settings, menu), so it holds
	 * the most recent successful parse.
	 */
	JSONArray jsonData;
	JSONArray configArray;
	/**
	 * Shared read state. Every read first resets reader, line and its target builder, because an
	 * earlier read leaves them pointing at old data.
	 */
	BufferedReader reader;
	String line;
	StringBuilder fileText;
	/**
	 * Strings of the current style array, read by fixed index and parsed with Integer.parseInt. A
	 * short array throws IndexOutOfBoundsException and a non-numeric entry throws
	 * NumberFormatException.
	 */
	List styleValues;
	RelativeLayout contentLayout;
	String pageHtml;
	WebView previewWebView;
	int version;
	Boolean billingEnabled;
	Boolean adsEnabled;
	/**
	 * Set when an asset can't be opened or read, and reset to false before each following read.
	 */
	Boolean loadFailed;
	Dialog dialog;
	Boolean shareEnabled;
	ImageView shareImage;
	StringBuilder content;
	JSONArray extraArray;
	/**
	 * Captions of the fonts in font_setting.txt, one per entry, rebuilt on every font read.
	 */
	CharSequence[] fontNames;

	/**
	 * Multiplies versionNumber by 713 and by the sum of the char codes at positions 0, 3, 5, 8 and
	 * 9 of the device's android_id, so that id needs at least ten characters or charAt throws.
	 * With a sum of 250, 110 becomes 250 × 110 × 713 = 19,607,500. Large products wrap around in
	 * int arithmetic without any error.
	 */
	public static int obfuscateVersion(int versionNumber, Context ctx) {
		final String android_id = Settings.Secure.getString(
				ctx.getContentResolver(), "android_id").toString();
		final int n1 = android_id.charAt(0);
		final int n2 = android_id.charAt(3);
		final int n3 = android_id.charAt(5);
		final int n4 = android_id.charAt(8);
		final int n5 = android_id.charAt(9);
		return (n1 + n2 + n3 + n4 + n5) * versionNumber * 713;
	}

	public static int deobfuscateVersion(int obfuscated_version, Context ctx) {
		final String android_id = Settings.Secure.getString(
				ctx.getContentResolver(), "android_id").toString();
		final int n1 = android_id.charAt(0);
		final int n2 = android_id.charAt(3);
		final int n3 = android_id.charAt(5);
		final int n4 = android_id.charAt(8);
		final int n5 = android_id.charAt(9);
		return (obfuscated_version / (n1 + n2 + n3 + n4 + n5)) / 713;
	}
	
	/**
	 * Turns "#" back into "=" padding and deletes two fixed marker strings, then decodes with
	 * Base64.DEFAULT and reads the bytes as UTF-8. Base64.decode throws IllegalArgumentException
	 * on malformed input, and that exception isn't caught here.
	 */
	public static String decodeBase64(String str) {
	    String decodedString = null;
	    try {
	        decodedString = new String(Base64.decode(str.replace("#", "=").replace("Ba\u00A0r\u21A8n\u00A0\u00A0a\u00A0m\u25A0eh.\u00A0S@\u00A0zZ", "").replace("Bba\u00A0r\u21A8n\u00A0\u00A0@\u00A0M\u25A0eh.\u00A0S@\u00A0zZ", ""), Base64.DEFAULT), "UTF-8");
	    } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
	    }

	    return decodedString;
	}
	
	/**
	 * Returns true when PackageManager finds the package name and false when it throws
	 * NameNotFoundException. The fetched PackageInfo is discarded.
	 */
	public boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(packagename,
					PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	public void showPage (String pageid) {
		dialog = new Dialog(menu.this, android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.page_dialog_preview_layout);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
		// Both flags are fields, so they are reset on every call before any read can depend on
		// them.
		shareEnabled = false;
		loadFailed = false;
		fileText = new StringBuilder();
		line = null;
		reader = null;
		try {
		    reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/page.txt"), "UTF-8"));
		    while ((line = reader.readLine()) != null) {
		        fileText.append(line).append('\n');
		    }
		} catch (IOException ex) {
		        loadFailed = true;
		} finally {
		    if (reader != null) {
		         try {
		             reader.close();
		         } catch (IOException e) {
		             e.printStackTrace();
		         }
		    }
		}
		if (!loadFailed) {//load file if no error
			try {
				jsonData = new JSONArray(fileText.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonData != null) {
				for (int i=0;i<jsonData.length();i++){ 
					try {
						// Example element {item0=5, item1=Home}: removing braces gives item0=5,
						// item1=Home, dropping six characters gives 5, item1=Home, and removing "
						// item1=" leaves 5,Home. An element with no comma makes indexOf return -1,
						// and substring then throws StringIndexOutOfBoundsException, which this
						// JSONException catch does not handle.
						String data = jsonData.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
						String id = data.substring(0,data.indexOf(","));
						// The caption is everything after the first comma, so commas inside a
						// caption survive, while braces inside it were already stripped above.
						String caption = data.substring(data.indexOf(",")+1);
						// Ids are compared trimmed on both sides, so " 5" matches "5". The first
						// match sets the title and ends the loop; with no match this loop leaves
						// the title unset.
						if (id.trim().equals(pageid.trim())) {
							// The " [S] " marker, with a space on each side, turns sharing on. It
							// is removed from the title shown to the user. This is the only place
							// shareEnabled becomes true; each showPage starts it false.
							if (data.indexOf(" [S] ") > -1) {
								shareEnabled = true;
							}
							txtTitle.setText(caption.replace(" [S] ", ""));
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			loadFailed = false;
			content = new StringBuilder();
			line = null;
			reader = null;
			try {
			    // The asset name uses pageid untrimmed, for example page_5.txt for "5"; trimming
			    // applies only to the title match above.
			    reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/page_" + pageid + ".txt"), "UTF-8"));
			    while ((line = reader.readLine()) != null) {
			    	content.append(line).append('\n');
			    }
			} catch (IOException ex) {
			        loadFailed = true;
			} finally {
			    if (reader != null) {
			         try {
			             reader.close();
			         } catch (IOException e) {
			             e.printStackTrace();
			         }
			    }
			}
			if (!loadFailed) {//load content file if no error
				previewWebView = (WebView) dialog.findViewById(R.id.preview);
				shareImage = (ImageView) dialog.findViewById(R.id.img_share);
				// Without sharing, long presses on the page are consumed and disabled, and the
				// share icon is removed from the layout (GONE, not just hidden).
				if (!shareEnabled) {
					previewWebView.setOnLongClickListener(new ConsumeLongClickListener(this));
					previewWebView.setLongClickable(false);
					shareImage.setVisibility(View.GONE);
				} else {
					shareImage.setVisibility(View.VISIBLE);
				}
				pageHtml = decodeBase64(content.toString());
				
				shareImage.setOnClickListener(new ShareClickListener(this));
				
				MenuReferenceAlt menuref = new MenuReferenceAlt(menu.this);
				// The interface is registered before loadDataWithBaseURL below, so scripts in the
				// loaded page can reach MenuReferenceAlt as window.JSInterface. An object added
				// after a load only appears after the next load.
				previewWebView.getSettings().setJavaScriptEnabled(true);
				previewWebView.addJavascriptInterface(menuref, "JSInterface");
				fileText = new StringBuilder();
				line = null;
				reader = null;
				try {
				    reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/font_setting.txt"), "UTF-8"));
				    while ((line = reader.readLine()) != null) {
				        fileText.append(line).append('\n');
				    }
				} catch (IOException ex) {
				        loadFailed = true;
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
					jsonData = new JSONArray(fileText.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					// no fonts, rather than the page list read before
					jsonData = null;
				}
				String fontBuffer = "";
				try {
					if (jsonData != null) {
						String data;
						// The array is sized to the number of font entries and filled with the
						// text after each entry's first comma.
						fontNames = new CharSequence[jsonData.length()];
						for (int i = 0; i < jsonData.length(); i++) {
							data = jsonData.get(i).toString()
									.replace("{", "").replace("}", "")
									.substring(6).replace(" item1=", "");
							fontBuffer = fontBuffer
									+ "@font-face { font-family: font_"
									+ data.substring(0, data.indexOf(",")).trim()
									+ "; src: url('file:///android_asset/BarnamehSaz/files/font/"
									+ data.substring(0, data.indexOf(",")).trim()
									+ ".ttf'); }\r\n";
							fontNames[i] = data.substring(data.indexOf(",") + 1);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The "xxx" marker in the head is replaced by the collected @font-face rules. The
				// document is right-to-left and full height, and the body suppresses the context
				// menu. The page body is appended after this and closed with </body></html>.
				String html = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"user-scalable=no\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style>@charset \"UTF-8\";xxx html {height: 100%;direction:rtl;}</style></head><body oncontextmenu=\"return false;\">";
				html = html.replace("xxx", fontBuffer);
				// Color 0 is fully transparent, so the WebView draws no fill of its own unless the
				// style array below sets a background drawable.
				previewWebView.setBackgroundColor(0x00000000);
				int sdk = android.os.Build.VERSION.SDK_INT;
				if(sdk >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				    //API 11 and newer
					previewWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
				previewWebView.setWebViewClient(new ThirdTransparentWebClient(this));
				previewWebView.loadDataWithBaseURL(null,html+decodeBase64(content.toString()).replaceAll("(file:///)(.*?)(/BarnamehSaz/)","$1android_asset$3")+"</body></html>", "text/html", "UTF-8", null);
				loadFailed = false;
				
				content = new StringBuilder();
				line = null;
				reader = null;
				try {
				    // The style asset is optional. If it can't be read, loadFailed skips all
				    // styling, but the dialog is still shown.
				    reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/page_style_" + pageid + ".txt"), "UTF-8"));
				    while ((line = reader.readLine()) != null) {
				    	content.append(line).append('\n');
				    }
				} catch (IOException ex) {
				        loadFailed = true;
				} finally {
				    if (reader != null) {
				         try {
				             reader.close();
				         } catch (IOException e) {
				             e.printStackTrace();
				         }
				    }
				}
				if (!loadFailed) {//load setting file if no error
					try {
						jsonData = new JSONArray(content.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					styleValues = new ArrayList();
					styleValues.clear();
					for (int i=0;i<jsonData.length();i++){
						try {
							styleValues.add(jsonData.getString(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					//0 background color 
					if (Integer.parseInt((String) styleValues.get(0)) != 4) {
						// Index 0 picks the fill. Mode 0 is one color from index 1, passed twice
						// because the GradientDrawable constructor takes a color array. Modes 1 to
						// 3 are gradients of two, three or four colors from indices 2 to 5, and
						// mode 4 is an image. Index 6 sets the direction: 0 right to left, 1 left
						// to right, 2 top to bottom, 3 bottom to top.
						GradientDrawable.Orientation orientation=null;
						if (Integer.parseInt((String) styleValues.get(6)) == 0)
							{orientation=GradientDrawable.Orientation.RIGHT_LEFT;}
						if (Integer.parseInt((String) styleValues.get(6)) == 1)
							{orientation=GradientDrawable.Orientation.LEFT_RIGHT;}
						if (Integer.parseInt((String) styleValues.get(6)) == 2)
							{orientation=GradientDrawable.Orientation.TOP_BOTTOM;}
						if (Integer.parseInt((String) styleValues.get(6)) == 3)
							{orientation=GradientDrawable.Orientation.BOTTOM_TOP;}
						if (Integer.parseInt((String) styleValues.get(0)) == 0)
							{background = new GradientDrawable(orientation,new int[] {
								Integer.parseInt((String) styleValues.get(1)),Integer.parseInt((String) styleValues.get(1)) });}
						if (Integer.parseInt((String) styleValues.get(0)) == 1)
							{background = new GradientDrawable(orientation,new int[] {
								Integer.parseInt((String) styleValues.get(2)),Integer.parseInt((String) styleValues.get(3)) });}
						if (Integer.parseInt((String) styleValues.get(0)) == 2) 
							{background = new GradientDrawable(orientation,new int[] {
								Integer.parseInt((String) styleValues.get(2)),Integer.parseInt((String) styleValues.get(3)),Integer.parseInt((String) styleValues.get(4)) });}
						if (Integer.parseInt((String) styleValues.get(0)) == 3) 
							{background = new GradientDrawable(orientation,new int[] {
								Integer.parseInt((String) styleValues.get(2)),Integer.parseInt((String) styleValues.get(3)),Integer.parseInt((String) styleValues.get(4)),Integer.parseInt((String) styleValues.get(5)) });}
						previewWebView.setBackgroundDrawable(background);
					} else {
						// In mode 4, index 7 names files/images/<n>.jpg, and 0 keeps the current
						// background. If the image can't be opened, d stays null and the
						// background is cleared.
						if (Integer.parseInt((String) styleValues.get(7)) != 0){
							AssetManager assetManager = getAssets();
							InputStream ims = null;
							Drawable d = null;
							try {
							    ims = assetManager.open("BarnamehSaz/files/images/" + (String) styleValues.get(7) + ".jpg");
							    d = Drawable.createFromStream(ims, null);
							    ims.close();
							}
							catch(IOException ex)
							{
							    ex.printStackTrace();
							}
							previewWebView.setBackgroundDrawable(d);
						}
					}
					//1 font size
					txtTitle.setTextSize(11+Integer.parseInt((String) styleValues.get(8)));
					//2 font color
					txtTitle.setTextColor(Integer.parseInt((String) styleValues.get(9)));
					//3 font
					if (Integer.parseInt((String) styleValues.get(10)) != 0) {
						try {
							// Index 10 names files/font/<n>.ttf, and 0 keeps the current typeface.
							// Any exception from createFromAsset, such as a missing file, is
							// swallowed. The title size above adds index 8 to 11 sp, so 14 gives
							// 25 sp, and index 9 is an ARGB color int.
							txtTitle.setTypeface(Typeface.createFromAsset(getAssets(), "BarnamehSaz/files/font/" + (String) styleValues.get(10) + ".ttf"));
						} catch (Exception e) {
							// do nothing
						}
					}
					//4 title background color
					GradientDrawable.Orientation orientation=null;
					// The title bar uses the same scheme: index 11 is the mode (0 solid from index
					// 12, 1 to 3 gradients from indices 13 to 16) and index 17 the direction.
					// There is no image mode, so a mode of 4 or more sets whatever drawable
					// background last held, such as the page's own fill.
					if (Integer.parseInt((String) styleValues.get(17)) == 0)
						{orientation=GradientDrawable.Orientation.RIGHT_LEFT;}
					if (Integer.parseInt((String) styleValues.get(17)) == 1)
						{orientation=GradientDrawable.Orientation.LEFT_RIGHT;}
					if (Integer.parseInt((String) styleValues.get(17)) == 2)
						{orientation=GradientDrawable.Orientation.TOP_BOTTOM;}
					if (Integer.parseInt((String) styleValues.get(17)) == 3)
						{orientation=GradientDrawable.Orientation.BOTTOM_TOP;}
					if (Integer.parseInt((String) styleValues.get(11)) == 0)
						{background = new GradientDrawable(orientation,new int[] { 
							Integer.parseInt((String) styleValues.get(12)),Integer.parseInt((String) styleValues.get(12)) });}
					if (Integer.parseInt((String) styleValues.get(11)) == 1)
						{background = new GradientDrawable(orientation,new int[] { 
							Integer.parseInt((String) styleValues.get(13)),Integer.parseInt((String) styleValues.get(14)) });}
					if (Integer.parseInt((String) styleValues.get(11)) == 2)
						{background = new GradientDrawable(orientation,new int[] { 
							Integer.parseInt((String) styleValues.get(13)),Integer.parseInt((String) styleValues.get(14)),Integer.parseInt((String) styleValues.get(15)) });}
					if (Integer.parseInt((String) styleValues.get(11)) == 3)
						{background = new GradientDrawable(orientation,new int[] { 
							Integer.parseInt((String) styleValues.get(13)),Integer.parseInt((String) styleValues.get(14)),Integer.parseInt((String) styleValues.get(15)),Integer.parseInt((String) styleValues.get(16)) });}
					RelativeLayout titleBar = (RelativeLayout) dialog.findViewById(R.id.title_bar);
					titleBar.setBackgroundDrawable(background);
				}
				// The dialog is shown whether or not a style asset was found; only the two error
				// branches below cancel it.
				dialog.show();
			}else {
				// The body asset page_<pageid>.txt could not be read, so an error toast is shown
				// and the dialog built above is cancelled.
				Toast.makeText(getApplicationContext(), "خطا : این صفحه وجود ندارد", Toast.LENGTH_SHORT).show();
				dialog.cancel();
			}
		} else {
			// page.txt itself could not be read, so no part of the page is built.
			Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
			dialog.cancel();
		}
		
	}
	
	/**
	 * On the root menu "0", the first back press only sets exitPending, shows a toast, and posts
	 * ResetFlagRunnable on a new Handler to run after 2000 ms. A press while exitPending is still
	 * true reaches super.onBackPressed. On other menus, back acts at once. menuId must be non-null
	 * here because equals is called on it.
	 */
	@Override 
	public void onBackPressed() {
	    if (!exitPending && menuId.equals("0")) {
	        exitPending = true;

			Toast.makeText(menu.this,
					"برای خروج یکبار دیگر کلید بازگشت را بزنید", Toast.LENGTH_SHORT).show();
	        new Handler().postDelayed(
	                new ResetFlagRunnable(this),
	                2000);
	    } else {
	        super.onBackPressed();
	    }
	}
	
	/**
	 * True between the first and second back press on menu "0"; within this class, only
	 * onBackPressed sets it to true.
	 */
	boolean exitPending = false;
	

	/**
	 * Builds the screen in order: the ver.txt notice check, the version lookup, the billing and ad
	 * settings and ad banner, then the buttons, the top and bottom web views and the content
	 * style. A missing menu_<menuId>.txt ends the activity with a toast; most other missing assets
	 * only skip their own step.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mnu_preview_layout);
		shareEnabled = false;
		
		AssetManager assetManager = getResources().getAssets();

		
				// Opening and closing ver.txt only tests that the asset exists. If it doesn't, a
				// notice dialog with one confirm button is shown, and back presses and outside
				// touches cannot dismiss it.
				try {
				    assetManager.open("BarnamehSaz/ver.txt").close();
				}
				catch(IOException ex)
				{
				    AlertDialog.Builder adb = new AlertDialog.Builder(this);
	    			adb.setTitle("توجه")
              	    .setMessage("این برنامه به وسیله 'برنامه ساز همراه' ساخته شده است ."
              	    		  + "\n"
            	    		  + " برای حذف این پیغام از نسخه غیر رایگان برنامه ساز استفاده کنید .")
              	    .setPositiveButton("تایید", null)
              	    .setCancelable(false)
              	    .show();	    
				}

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		menuLayout = (LinearLayout)findViewById(R.id.my_layout);
		contentLayout = (RelativeLayout)findViewById(R.id.content);
		webViewTop = (WebView)findViewById(R.id.preview1);
		webViewBottom = (WebView)findViewById(R.id.preview2);
		styleValues = new ArrayList();
		
		Bundle bundle = getIntent().getExtras();
	    if(bundle != null){
	    	// Without extras, menuId stays null, and string concatenation then makes asset names
	    	// like menu_null.txt.
	    	menuId = bundle.getString("menu_id").trim();
	    }
	    
	    version = deobfuscateVersion(
				preferences.getInt("version", obfuscateVersion(110,this.getBaseContext())),this.getBaseContext());
	    
	  //load billing setting
	  	billingEnabled = false;
	  	// Both flags start false, so a missing settings file, or a first element that getBoolean
	  	// rejects, leaves them false.
	  	adsEnabled = false;
	  	loadFailed = false;
	  	fileText = new StringBuilder();
	  	line = null;
	  	reader = null;
	  	try {
	  	    reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/billing_setting.txt"), "UTF-8"));
	  	    while ((line = reader.readLine()) != null) {
	  	        fileText.append(line).append('\n');
	  	    }
	  	} catch (IOException ex) {
	  	        loadFailed = true;
	  	} finally {
	  	    if (reader != null) {
	  	         try {
	  	             reader.close();
	  	         } catch (IOException e) {
	  	             e.printStackTrace();
	  	         }
	  	    }
	  	}
	  	if (!loadFailed) {//load data file
	  		try {
					jsonData = new JSONArray(fileText.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
	  		try {
					// org.json's getBoolean accepts a JSON boolean or the strings "true"/"false"
					// in any case; any other value throws and is only logged.
					billingEnabled = jsonData.getBoolean(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	  	}
	  	
	  //load ads setting
	  	loadFailed = false;
	  	fileText = new StringBuilder();
	  	line = null;
	  	reader = null;
	  	try {
	  	    reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/ads_setting.txt"), "UTF-8"));
	  	    while ((line = reader.readLine()) != null) {
	  	        fileText.append(line).append('\n');
	  	    }
	  	} catch (IOException ex) {
	  	        loadFailed = true;
	  	} finally {
	  	    if (reader != null) {
	  	         try {
	  	             reader.close();
	  	         } catch (IOException e) {
	  	             e.printStackTrace();
	  	         }
	  	    }
	  	}
	  	if (!loadFailed) {//load data file
	  		try {
					jsonData = new JSONArray(fileText.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
	  		try {
	  			// ads_setting.txt is read as [enabled, token, testMode]; only the flag is taken
	  			// here.
	  			adsEnabled = jsonData.getBoolean(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	  	}
	  	// Equivalent to !billingEnabled || version == 110. With billing off, or with billing on
	  	// and the decoded version still 110, the ad block runs; with billing on and any other
	  	// version, Adad is not touched here at all.
	  	if ((version == 110 && billingEnabled) || !billingEnabled) {
	  		//load ads section
	  		loadFailed = false;
			fileText = new StringBuilder();
			line = null;
			reader = null;
			try {
			    reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/ads_section.txt"), "UTF-8"));
			    while ((line = reader.readLine()) != null) {
			        fileText.append(line).append('\n');
			    }
			} catch (IOException ex) {
			        loadFailed = true;
			} finally {
			    if (reader != null) {
			         try {
			             reader.close();
			         } catch (IOException e) {
			             e.printStackTrace();
			         }
			    }
			}
			if (!loadFailed) {//load data file
				try {
					jsonData = new JSONArray(fileText.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Boolean adSectionEnabled = null;
				try {
					// Element 0 of ads_section.txt switches the banner section on or off; when it
					// is off, Adad is disabled below.
					adSectionEnabled = jsonData.getBoolean(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// ads_setting.txt is read again here, and its elements are used in order: 0
				// whether ads run, 1 the token for the AdView, 2 the test-mode flag.
				if (adSectionEnabled) {
					//load ads setting
				  	loadFailed = false;
				  	fileText = new StringBuilder();
				  	line = null;
				  	reader = null;
				  	try {
				  	    reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/ads_setting.txt"), "UTF-8"));
				  	    while ((line = reader.readLine()) != null) {
				  	        fileText.append(line).append('\n');
				  	    }
				  	} catch (IOException ex) {
				  	        loadFailed = true;
				  	} finally {
				  	    if (reader != null) {
				  	         try {
				  	             reader.close();
				  	         } catch (IOException e) {
				  	             e.printStackTrace();
				  	         }
				  	    }
				  	}
				  	if (!loadFailed) {//load data file
				  		try {
				  			jsonData = new JSONArray(fileText.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
				  		Boolean ads_enabled = null;
				  		try {
							ads_enabled = jsonData.getBoolean(0);
				  		} catch (JSONException e) {
				  			e.printStackTrace();
				  		}
				  		if (ads_enabled) {
				  			try {
					  			Adad.setDisabled(false);
								String token = jsonData.getString(1);
								
								// The header bar holding the ad becomes visible only on this path.
								// A JSONException partway, such as a missing token, stops the
								// remaining setup after Adad.setDisabled(false) has already run.
								AdView ad = (AdView) findViewById(R.id.ad);
				                ad.setToken(token);
				                
				                RelativeLayout headerBar = 
										(RelativeLayout) findViewById(R.id.headerLayout1); 
				                
				                headerBar.setVisibility(View.VISIBLE);
				                Adad.setTestMode(jsonData.getBoolean(2));
							} catch (JSONException e) {
								e.printStackTrace();
							}
				  		}
				  		else {
							Adad.setDisabled(true);
				  		}
				  	}	    	
				} else {
					// An ads_section.txt whose first element is false disables Adad.
					Adad.setDisabled(true);
				}
			}
	  	}
			
		//load menu
		loadFailed = false;
		fileText = new StringBuilder();
		line = null;
		reader = null;
		try {
		    // Menu list asset, for example menu_0.txt for the root menu. Its entries use the same
		    // element text as page.txt and are split the same way below.
		    reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/menu_" + menuId + ".txt"), "UTF-8"));
		    while ((line = reader.readLine()) != null) {
		        fileText.append(line).append('\n');
		    }
		} catch (IOException ex) {
		        loadFailed = true;
		} finally {
		    if (reader != null) {
		         try {
		             reader.close();
		         } catch (IOException e) {
		             e.printStackTrace();
		         }
		    }
		}
		if (!loadFailed) {//load config menu file
			try {
				jsonData = new JSONArray(fileText.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// One try block spans all buttons, both web views and the content style, so a
			// JSONException at any step skips every step after it.
			try {
			if (jsonData != null) {
				for (int i=0;i<jsonData.length();i++){ 
					String data = jsonData.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
					String id = data.substring(0,data.indexOf(","));
					String caption = data.substring(data.indexOf(",")+1);
					
					Button button = new Button(this);
					// The entry id becomes the view id through Integer.parseInt, so ids must be
					// integer text. finalID carries it into this button's click listener.
					button.setId(Integer.parseInt(id));
					final int finalID = button.getId();
					
					// A " [B] " marker, spaces included, tags the button "B" and is removed from
					// its caption. Within this class, setting the tag is the only effect.
					if (caption.indexOf(" [B] ") > -1) {
						button.setTag("B");
					} 
						
					button.setText(caption.replace(" [B] ", ""));
					
					// A null transformation method shows the caption exactly as written, without
					// the theme's all-caps transform.
					button.setTransformationMethod(null);
					buttonId = id;
					
					loadFailed = false;
					fileText = new StringBuilder();
					line = null;
					reader = null;
					try {
					    // Per-button style asset, for example menu_0_5.txt for button 5 of menu 0.
					    reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/menu_" + menuId + "_" + buttonId + ".txt"), "UTF-8"));
					    while ((line = reader.readLine()) != null) {
					        fileText.append(line).append('\n');
					    }
					} catch (IOException ex) {
					        loadFailed = true;
					} finally {
					    if (reader != null) {
					         try {
					             reader.close();
					         } catch (IOException e) {
					             e.printStackTrace();
					         }
					    }
					}
					if (loadFailed) {//use default setting if file missing
						fileText = new StringBuilder();
						// Default 23-entry style used when the button's asset is missing. Traced
						// through the code below: size 11 + 14 = 25, no custom font, solid fill
						// from index 4, direction 0, rectangle, radius 0, alpha 255, no icons,
						// stroke width 0, height value 4, and margin values 3, 3, 2, 2.
						fileText.append("[\"14\",\"-16777216\",\"0\",\"0\",\"-16739851\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"0\",\"0\",\"0\",\"255\",\"0\",\"0\",\"0\",\"-16711679\",\"0\",\"4\",\"3\",\"3\",\"2\",\"2\"]");
						}
	
						
						try {
							configArray = new JSONArray(fileText.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The list is cleared and refilled for each button, so each button reads
						// only its own array.
						styleValues.clear();
						for (int j=0;j<configArray.length();j++){
							styleValues.add(configArray.getString(j));
						}
						
						//1 font size
						button.setTextSize(11+Integer.parseInt((String) styleValues.get(0)));
						//2 font color
						button.setTextColor(Integer.parseInt((String) styleValues.get(1)));
						//3 font 
						if (Integer.parseInt((String) styleValues.get(2)) != 0) {//change font
							try {
								button.setTypeface(Typeface.createFromAsset(getAssets(), "BarnamehSaz/files/font/" + (String) styleValues.get(2) + ".ttf"));
							} catch (Exception e) {
								// do nothing
							}
						}
						//4 background color
						GradientDrawable.Orientation orientation=null;
						// Button indices: 3 is the fill mode (0 solid from index 4, 1 to 3
						// gradients from indices 5 to 8), 9 the direction, 10 the shape (0
						// rectangle, anything else oval), 11 the corner radius in pixels, 12 the
						// alpha from 0 to 255, 15 the stroke width in pixels, and 16 the stroke
						// color.
						if (Integer.parseInt((String) styleValues.get(9)) == 0)
							{orientation=GradientDrawable.Orientation.RIGHT_LEFT;}
						if (Integer.parseInt((String) styleValues.get(9)) == 1)
							{orientation=GradientDrawable.Orientation.LEFT_RIGHT;}
						if (Integer.parseInt((String) styleValues.get(9)) == 2)
							{orientation=GradientDrawable.Orientation.TOP_BOTTOM;}
						if (Integer.parseInt((String) styleValues.get(9)) == 3)
							{orientation=GradientDrawable.Orientation.BOTTOM_TOP;}
						if (Integer.parseInt((String) styleValues.get(3)) == 0)
							{background = new GradientDrawable(orientation,new int[] { 
								Integer.parseInt((String) styleValues.get(4)),Integer.parseInt((String) styleValues.get(4)) });}
	
						if (Integer.parseInt((String) styleValues.get(3)) == 1)
							{background = new GradientDrawable(orientation,new int[] { 
								Integer.parseInt((String) styleValues.get(5)),Integer.parseInt((String) styleValues.get(6)) });}
						if (Integer.parseInt((String) styleValues.get(3)) == 2)
							{background = new GradientDrawable(orientation,new int[] { 
								Integer.parseInt((String) styleValues.get(5)),Integer.parseInt((String) styleValues.get(6)),Integer.parseInt((String) styleValues.get(7)) });}
						if (Integer.parseInt((String) styleValues.get(3)) == 3)
							{background = new GradientDrawable(orientation,new int[] { 
								Integer.parseInt((String) styleValues.get(5)),Integer.parseInt((String) styleValues.get(6)),Integer.parseInt((String) styleValues.get(7)),Integer.parseInt((String) styleValues.get(8)) });}
						// The shape, radius, alpha and stroke apply to whatever drawable
						// background currently holds, so a fill mode outside 0 to 3 restyles the
						// one left from the previous button.
						if (Integer.parseInt((String) styleValues.get(10)) == 0)
							{background.setShape(GradientDrawable.RECTANGLE);} else  
							{background.setShape(GradientDrawable.OVAL);}
						//5 background corner radius
							background.setCornerRadius(Integer.parseInt((String) styleValues.get(11)));
						//6 background alpha 
							background.setAlpha(Integer.parseInt((String) styleValues.get(12)));
						//7 stroke width
						//8 stroke color
							background.setStroke(
									Integer.parseInt((String) styleValues.get(15)), 
									Integer.parseInt((String) styleValues.get(16)));
							
							// addView must come before getLayoutParams below. The LinearLayout
							// gives the button LinearLayout.LayoutParams when it is added, and
							// before that there are none to cast.
							button.setBackgroundDrawable(background);
							menuLayout.addView(button);
							
							//9 16 height %
							DisplayMetrics metrics = getResources().getDisplayMetrics();
							Display display = getWindowManager().getDefaultDisplay();
							// Display size in pixels. Margins scale from the width and the button
							// height scales from the display height.
							int width = display.getWidth();
							int height = display.getHeight();

							LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams)
								button.getLayoutParams();
							// Each margin is 2 × value percent of the display width, with integer
							// division. A value of 3 on a 720-px-wide display gives 2 × 3 × 720 /
							// 100 = 43 px (43.2 truncated). The top and bottom margins also use
							// the width.
							buttonLayoutParams.leftMargin =  2 * Integer.parseInt((String) styleValues.get(19)) * width / 100;
							buttonLayoutParams.rightMargin =  2 * Integer.parseInt((String) styleValues.get(20)) * width / 100;
							buttonLayoutParams.topMargin =  2 * Integer.parseInt((String) styleValues.get(21)) * width / 100;
							buttonLayoutParams.bottomMargin =  2 * Integer.parseInt((String) styleValues.get(22)) * width / 100;
							
							
							// The height is 3 × index 18 percent of the display height. A value of
							// 4 on a 1280-px display gives 3 × 4 × 1280 / 100 = 153 px.
							buttonLayoutParams.height =  3 * Integer.parseInt((String) styleValues.get(18)) * height / 100;
							
							button.setLayoutParams(buttonLayoutParams);	
	
							//10 17 image path in fold
							BitmapDrawable d;
							// Index 13 names files/icon/<n>.jpg, and 0 means no icon. An image
							// that can't be opened or decoded also gives no icon, because bitmap
							// stays null.
							if (Integer.parseInt((String) styleValues.get(13)) == 0)
							{
								d=null;
							} else {
								AssetManager assetManager2 = getAssets();
								InputStream ims2 = null;
								Bitmap bitmap = null;
								try {
								   ims2 = assetManager2.open("BarnamehSaz/files/icon/" + (String) styleValues.get(13) + ".jpg");
								   bitmap = BitmapFactory.decodeStream(ims2);
								   ims2.close();
								}
								catch(IOException ex)
								{
									ex.printStackTrace();
								}
								

								int width1 = 0;
								int height1 = 0;
								// Casting to int drops the fraction, so a density of 1.5 scales by
								// 1, and one below 1 (ldpi) also scales by 1, not 0.
								final int scale = Math.max(1, (int) metrics.density);
								// The icon side is 2 × index 18 percent of the display height,
								// times the scale. Index 18 = 4, density 2 and height 1280 give 4
								// × 2 × 2 × 1280 / 100 = 204 px, and the icon is square because
								// both sides use the same formula.
								width1 =  Integer.parseInt((String) styleValues.get(18)) * scale * 2 * height / 100;
								height1 = Integer.parseInt((String) styleValues.get(18)) * scale * 2 * height / 100;
								
								if(bitmap!=null) {
									 Bitmap resized = Bitmap.createScaledBitmap(bitmap, width1, height1, false);
									 d = new BitmapDrawable(resized);
								} else {
									 d = null;
								}
							}
							BitmapDrawable d2;
							// Index 14 is a second icon, loaded and sized exactly like the index
							// 13 one.
							if (Integer.parseInt((String) styleValues.get(14)) == 0)
							{
								d2=null;
							} else {
								AssetManager assetManager2 = getAssets();
								InputStream ims2 = null;
								Bitmap bitmap = null;
								try {
								   ims2 = assetManager2.open("BarnamehSaz/files/icon/" + (String) styleValues.get(14) + ".jpg");
								   bitmap = BitmapFactory.decodeStream(ims2);
								   ims2.close();
								}
								catch(IOException ex)
								{
									ex.printStackTrace();
								}
								

								int width2 = 0;
								int height2 = 0;
								final int scale = Math.max(1, (int) metrics.density);
								width2 = Integer.parseInt((String) styleValues.get(18)) * scale * 2 * height / 100;
								height2 = Integer.parseInt((String) styleValues.get(18)) * scale * 2 * height / 100;
								
								if(bitmap!=null) {
									 Bitmap resized = Bitmap.createScaledBitmap(bitmap, width2, height2, false);
									 d2 = new BitmapDrawable(resized);
								} else {
									 d2 = null;
								}
							}
							
							// Drawables go left, top, right, bottom: index 14's icon on the left,
							// index 13's on the right, none above or below. Each is drawn at its
							// scaled bitmap's intrinsic size.
							button.setCompoundDrawablesWithIntrinsicBounds(d2,null,d,null);
							// Each button gets its own listener holding its own id.
							button.setOnClickListener(new MenuButtonClickListener(this, finalID));
				}
			
				//load top web view 
				loadFailed = false;
				StringBuilder content_top = new StringBuilder();
				line = null;
				reader = null;
				try {
				    // menu_top_<menuId>.txt is used as raw HTML, not passed through decodeBase64
				    // as in showPage. If it is missing, webViewTop gets no content.
				    reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/menu_top_" + menuId + ".txt"), "UTF-8"));
				    while ((line = reader.readLine()) != null) {
				        content_top.append(line).append('\n');
				    }
				} catch (IOException ex) {
				        loadFailed = true;
				} finally {
				    if (reader != null) {
				         try {
				             reader.close();
				         } catch (IOException e) {
				             e.printStackTrace();
				         }
				    }
				}
				if (!loadFailed) {//load html top web view
					fileText = new StringBuilder();
					line = null;
					reader = null;
					try {
					    // The same @font-face rules as in showPage are read again for each web
					    // view, and fontNames is rebuilt each time.
					    reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/font_setting.txt"), "UTF-8"));
					    while ((line = reader.readLine()) != null) {
					        fileText.append(line).append('\n');
					    }
					} catch (IOException ex) {
					        loadFailed = true;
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
						jsonData = new JSONArray(fileText.toString());
					} catch (JSONException e) {
						e.printStackTrace();
						// no fonts, rather than the menu read before
						jsonData = null;
					}
					String fontBuffer = "";
					try {
						if (jsonData != null) {
							String data;
							fontNames = new CharSequence[jsonData.length()];
							for (int i = 0; i < jsonData.length(); i++) {
								data = jsonData.get(i).toString()
										.replace("{", "").replace("}", "")
										.substring(6).replace(" item1=", "");
								fontBuffer = fontBuffer
										+ "@font-face { font-family: font_"
										+ data.substring(0, data.indexOf(",")).trim()
										+ "; src: url('file:///android_asset/BarnamehSaz/files/font/"
										+ data.substring(0, data.indexOf(",")).trim()
										+ ".ttf'); }\r\n";
								fontNames[i] = data.substring(data.indexOf(",") + 1);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String html = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"user-scalable=no\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style>@charset \"UTF-8\";xxx html {height: 100%;direction:rtl;}</style></head><body oncontextmenu=\"return false;\">";
					html = html.replace("xxx", fontBuffer);
					webViewTop.setBackgroundColor(0x00000000);
					int sdk = android.os.Build.VERSION.SDK_INT;
					if(sdk >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					    //API 11 and newer
						webViewTop.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}
					// A new MenuReference is registered as JSInterface before the load below, so
					// scripts in the top view can reach it on this load.
					webViewTop.setWebViewClient(new TransparentWebClient(this));
					MenuReference menuref = new MenuReference(menu.this);
					webViewTop.getSettings().setJavaScriptEnabled(true);
					webViewTop.addJavascriptInterface(menuref, "JSInterface");
					webViewTop.loadDataWithBaseURL(null,html+content_top.toString().replaceAll("(file:///)(.*?)(/BarnamehSaz/)","$1android_asset$3")+"</body></html>", "text/html", "UTF-8", null);
				}
				
				//load bottom web view
				loadFailed = false;
				StringBuilder content_bottom = new StringBuilder();
				line = null;
				reader = null;
				try {
				    reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/menu_bottom_" + menuId + ".txt"), "UTF-8"));
				    while ((line = reader.readLine()) != null) {
				        content_bottom.append(line).append('\n');
				    }
				} catch (IOException ex) {
				        loadFailed = true;
				} finally {
				    if (reader != null) {
				         try {
				             reader.close();
				         } catch (IOException e) {
				             e.printStackTrace();
				         }
				    }
				}
				if (!loadFailed) {//load html bottom web view
					fileText = new StringBuilder();
					line = null;
					reader = null;
					try {
					    reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/font_setting.txt"), "UTF-8"));
					    while ((line = reader.readLine()) != null) {
					        fileText.append(line).append('\n');
					    }
					} catch (IOException ex) {
					        loadFailed = true;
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
						jsonData = new JSONArray(fileText.toString());
					} catch (JSONException e) {
						e.printStackTrace();
						// no fonts, rather than the menu read before
						jsonData = null;
					}
					String fontBuffer = "";
					try {
						if (jsonData != null) {
							String data;
							fontNames = new CharSequence[jsonData.length()];
							for (int i = 0; i < jsonData.length(); i++) {
								data = jsonData.get(i).toString()
										.replace("{", "").replace("}", "")
										.substring(6).replace(" item1=", "");
								fontBuffer = fontBuffer
										+ "@font-face { font-family: font_"
										+ data.substring(0, data.indexOf(",")).trim()
										+ "; src: url('file:///android_asset/BarnamehSaz/files/font/"
										+ data.substring(0, data.indexOf(",")).trim()
										+ ".ttf'); }\r\n";
								fontNames[i] = data.substring(data.indexOf(",") + 1);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String html = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"user-scalable=no\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style>@charset \"UTF-8\";xxx html {height: 100%;direction:rtl;}</style></head><body oncontextmenu=\"return false;\">";
					html = html.replace("xxx", fontBuffer);
					webViewBottom.setBackgroundColor(0x00000000);
					int sdk = android.os.Build.VERSION.SDK_INT;
					if(sdk >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					    //API 11 and newer
						webViewBottom.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}
					// The bottom view mirrors the top one but uses SecondTransparentWebClient and
					// its own MenuReference.
					webViewBottom.setWebViewClient(new SecondTransparentWebClient(this));
					MenuReference menuref = new MenuReference(menu.this);
					webViewBottom.getSettings().setJavaScriptEnabled(true);
					webViewBottom.addJavascriptInterface(menuref, "JSInterface");
					webViewBottom.loadDataWithBaseURL(null,html+content_bottom.toString().replaceAll("(file:///)(.*?)(/BarnamehSaz/)","$1android_asset$3")+"</body></html>", "text/html", "UTF-8", null);
				}
				
				//apply config to content
				loadFailed = false;
				fileText = new StringBuilder();
				line = null;
				reader = null;
				try {
				    // menu_config_<menuId>.txt styles the content area using the page-style
				    // indices 0 to 7 (fill mode, colors, direction, image id). If it is missing,
				    // the content area keeps its layout background.
				    reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/menu_config_" + menuId + ".txt"), "UTF-8"));
				    while ((line = reader.readLine()) != null) {
				        fileText.append(line).append('\n');
				    }
				} catch (IOException ex) {
				        loadFailed = true;
				} finally {
				    if (reader != null) {
				         try {
				             reader.close();
				         } catch (IOException e) {
				             e.printStackTrace();
				         }
				    }
				}
				if (!loadFailed) {//load setting file
					
					try {
						configArray = new JSONArray(fileText.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					styleValues.clear();
					for (int j=0;j<configArray.length();j++){
						styleValues.add(configArray.getString(j));
					}
					//0 background color
					if (Integer.parseInt((String) styleValues.get(0)) != 4) {
						GradientDrawable.Orientation orientation=null;
						if (Integer.parseInt((String) styleValues.get(6)) == 0)
							{orientation=GradientDrawable.Orientation.RIGHT_LEFT;}
						if (Integer.parseInt((String) styleValues.get(6)) == 1)
							{orientation=GradientDrawable.Orientation.LEFT_RIGHT;}
						if (Integer.parseInt((String) styleValues.get(6)) == 2)
							{orientation=GradientDrawable.Orientation.TOP_BOTTOM;}
						if (Integer.parseInt((String) styleValues.get(6)) == 3)
							{orientation=GradientDrawable.Orientation.BOTTOM_TOP;}
						if (Integer.parseInt((String) styleValues.get(0)) == 0)
							{background = new GradientDrawable(orientation,new int[] {
								Integer.parseInt((String) styleValues.get(1)),Integer.parseInt((String) styleValues.get(1)) });}
						if (Integer.parseInt((String) styleValues.get(0)) == 1)
							{background = new GradientDrawable(orientation,new int[] {
								Integer.parseInt((String) styleValues.get(2)),Integer.parseInt((String) styleValues.get(3)) });}
						if (Integer.parseInt((String) styleValues.get(0)) == 2) 
							{background = new GradientDrawable(orientation,new int[] {
								Integer.parseInt((String) styleValues.get(2)),Integer.parseInt((String) styleValues.get(3)),Integer.parseInt((String) styleValues.get(4)) });}
						if (Integer.parseInt((String) styleValues.get(0)) == 3) 
							{background = new GradientDrawable(orientation,new int[] {
								Integer.parseInt((String) styleValues.get(2)),Integer.parseInt((String) styleValues.get(3)),Integer.parseInt((String) styleValues.get(4)),Integer.parseInt((String) styleValues.get(5)) });}
						contentLayout.setBackgroundDrawable(background);
					} else {
						// In mode 4 with index 7 = 0, contentLayout keeps its current background.
						// An image that can't be opened sets a null background.
						if (Integer.parseInt((String) styleValues.get(7)) != 0){
							AssetManager assetManager2 = getAssets();
							InputStream ims = null;
							Drawable d = null;
							try {
							   ims = assetManager2.open("BarnamehSaz/files/images/" + (String) styleValues.get(7) + ".jpg");
							   d = Drawable.createFromStream(ims, null);
							   ims.close();
							}
							catch(IOException ex)
							{
								ex.printStackTrace();
							}
							contentLayout.setBackgroundDrawable(d);
						}
					}
				}
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// A missing menu_<menuId>.txt shows an error toast and calls finish; onCreate still
			// returns normally.
			Toast.makeText(getApplicationContext(),
					"خطا : این منو وجود ندارد", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
