/*
 * Previews a splash page built from files under the stored storage path. splash_setting.txt gives
 * a JSON array of background settings, splash_page.txt gives the HTML body, and font_setting.txt
 * lists fonts that become @font-face rules in the page head. The page is loaded into a transparent
 * WebView over my_content, whose background is then set to a gradient or an image chosen by the
 * settings. A missing or unparsable settings file, or a missing page file, shows a toast and
 * closes the screen; ok_b just closes it.
 */
package ir.jalritix.app_maker;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class splash_preview extends ActionBarActivity {
	String path;
	BufferedReader br;
	BufferedReader reader;
	StringBuilder text;
	String line;

	WebView my_webview;
	SharedPreferences settings;
	List<String> arr;
	Boolean err;
	RelativeLayout my_content;
	GradientDrawable shape;

	/**
	 * config_array holds the splash settings by index; font_array holds the font list and stays
	 * null when font_setting.txt is missing or does not parse.
	 */
	JSONArray config_array, font_array;
	/**
	 * Filled with the text after the comma of each font entry.
	 */
	CharSequence[] font_list;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_preview_layout);
		settings = PreferenceManager.getDefaultSharedPreferences(this);

		my_content = (RelativeLayout) findViewById(R.id.content);
		my_webview = (WebView) findViewById(R.id.preview1);
		arr = new ArrayList<String>();

		path = settings.getString("path", Environment
				.getExternalStorageDirectory().getPath() + "/");

		File file = new File(path + "myapp/assets/BarnamehSaz//splash_setting.txt");
		err = false;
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

		// The page file is read only when the settings file was read, and err is reused for that
		// second read.
		if (err == false) {
			try {
				config_array = new JSONArray(text.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				// a file that does not parse is shown as unreadable
				Toast.makeText(getApplicationContext(),
						"خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
				finish();
				overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
				return;
			}

			// The page file supplies the body markup placed between htmlHead and htmlFoot.
			file = new File(path + "myapp/assets/BarnamehSaz//splash_page.txt");

			err = false;
			StringBuilder text1 = new StringBuilder();
			line = null;
			reader = null;
			try {
				br = new BufferedReader(new FileReader(file));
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

			if (!err) {
				// + Font file array to page

				String htmlHead = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"user-scalable=no\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style>@charset \"UTF-8\";xxx html {height: 100%;direction:rtl;}</style></head><body oncontextmenu=\"return false;\">";
				// htmlHead carries the placeholder xxx inside its style block, which is replaced
				// below by the generated @font-face rules, or by nothing when no fonts load.
				String htmlFoot = "</body></html>";

				file = new File(path + "myapp/assets/BarnamehSaz//font_setting.txt");
				StringBuilder text = new StringBuilder();
				br = null;
				try {
					br = new BufferedReader(new FileReader(file));
					while ((line = br.readLine()) != null) {
						text.append(line);
						text.append('\n');
					}
				} catch (IOException e) {
				} finally {
					if (br != null) {
						try {
							br.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				try {
					font_array = new JSONArray(text.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String fonts = "";
				file = new File(path + "myapp/assets/BarnamehSaz//files/font/");
				if (!(font_array == null)) {
					try {
						font_list = new CharSequence[font_array.length()];
						for (int i = 0; i < font_array.length(); i++) {
							// Entry text is stripped of braces, of its first six characters and of
							// " item1="; e.g. {item0=a, item1=Title} becomes "a,Title", so the
							// part before the comma names the file and the rest is the list label.
							String temp = font_array.get(i).toString()
									.replace("{", "").replace("}", "")
									.substring(6).replace(" item1=", "");
							// Each font becomes a rule naming the family font_<name> with source
							// <font folder>/<name>.ttf, e.g. family font_a loaded from a.ttf.
							fonts = fonts
									+ "@font-face { font-family: font_"
									+ temp.substring(0, temp.indexOf(",")).trim()
									+ "; src: url('file:///"
									+ file.getAbsolutePath().toString()
									+ "/"
									+ temp.substring(0, temp.indexOf(",")).trim()
									+ ".ttf'); }";
							font_list[i] = temp
									.substring(temp.indexOf(",") + 1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				htmlHead = htmlHead.replace("xxx", fonts);
				// A transparent WebView with software layering lets my_content's background show
				// behind the page; both settings are applied again when loading finishes.
				my_webview.setBackgroundColor(0x00000000);
				if (Build.VERSION.SDK_INT >= 11){
					my_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}

				my_webview.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						my_webview.setBackgroundColor(0x00000000);
						if (Build.VERSION.SDK_INT >= 11){
							my_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						}
					}
				});
				my_webview.setScrollbarFadingEnabled(false);
				// + Loading Data into Web Page
				my_webview.loadDataWithBaseURL(null, htmlHead + text1.toString()
						+ htmlFoot, "text/html", "UTF-8", null);
				// - Loading Data into Web Page

				// - Font file array to page
			} else {
				Toast.makeText(getApplicationContext(),
						"خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
				finish();
				overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
			}

			// Settings are copied into arr as strings, and each index is parsed with
			// Integer.parseInt below.
			arr.clear();
			for (int i = 0; i < config_array.length(); i++) {
				try {
					arr.add(config_array.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// arr[0] selects the background: 0 repeats the color in arr[1] for a flat fill, 1 to 3
			// use two, three or four colors starting at arr[2], and 4 uses an image; any other
			// value leaves shape unassigned.
			if (Integer.parseInt(arr.get(0)) != 4) {
				// arr[6] maps 0 to right-to-left, 1 to left-to-right, 2 to top-to-bottom and 3 to
				// bottom-to-top; other values leave o null.
				int direction = Integer.parseInt(arr.get(6));
				GradientDrawable.Orientation o = null;
				if (direction == 0) {
					o = GradientDrawable.Orientation.RIGHT_LEFT;
				}
				if (direction == 1) {
					o = GradientDrawable.Orientation.LEFT_RIGHT;
				}
				if (direction == 2) {
					o = GradientDrawable.Orientation.TOP_BOTTOM;
				}
				if (direction == 3) {
					o = GradientDrawable.Orientation.BOTTOM_TOP;
				}
				if (Integer.parseInt(arr.get(0)) == 0)
					shape = new GradientDrawable(o, new int[] {
							Integer.parseInt(arr.get(1)),
							Integer.parseInt(arr.get(1)) });
				if (Integer.parseInt(arr.get(0)) == 1)
					shape = new GradientDrawable(o, new int[] {
							Integer.parseInt(arr.get(2)),
							Integer.parseInt(arr.get(3)) });
				if (Integer.parseInt(arr.get(0)) == 2)
					shape = new GradientDrawable(o, new int[] {
							Integer.parseInt(arr.get(2)),
							Integer.parseInt(arr.get(3)),
							Integer.parseInt(arr.get(4)) });
				if (Integer.parseInt(arr.get(0)) == 3)
					shape = new GradientDrawable(o, new int[] {
							Integer.parseInt(arr.get(2)),
							Integer.parseInt(arr.get(3)),
							Integer.parseInt(arr.get(4)),
							Integer.parseInt(arr.get(5)) });

				my_content.setBackground(shape);
			} else {
				// An image number of 0 keeps the layout's own background; otherwise arr[7] names a
				// .jpg in files/images, e.g. 5 loads 5.jpg.
				if (Integer.parseInt(arr.get(7)) != 0) {
					Bitmap photo = BitmapFactory.decodeFile(new File(path
							+ "myapp/assets/BarnamehSaz//files/images/" 
                            + arr.get(7)
							+ ".jpg").toString());
					// The one-argument BitmapDrawable constructor and setBackgroundDrawable are
					// the deprecated forms covered by the warning suppression on onCreate.
					Drawable back = new BitmapDrawable(photo);
					my_content.setBackgroundDrawable(back);
				}
			}

		} else {
			Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...",
					Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		}

	}

	/**
	 * Click handler that only closes the preview; nothing is written back.
	 */
	public void ok_b(View v) {
		finish();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

}
