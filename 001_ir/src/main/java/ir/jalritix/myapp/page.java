/*
 * Shows one content page picked by the "page_id" intent extra. onCreate works through a fixed
 * chain of UTF-8 assets under BarnamehSaz/. Each asset is read into the shared buffer and parsed
 * into the shared json field, in this order: billing and ads flags, the ad banner settings, the
 * page list that gives the title and share flag, and the Base64 page body, which is wrapped in
 * HTML and loaded into the WebView. After that come the font list, which becomes @font-face rules,
 * and the per-page style list, which colors the page and the title bar. The reader, line, buffer,
 * loadFailed and json fields are reset and reused by every step.
 */
package ir.jalritix.myapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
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

public class page extends AppCompatActivity {
	JSONArray json;
	String pageId;
	SharedPreferences prefs;
	Boolean adsEnabled;
	/**
	 * Raw strings of page_style_<id>.txt kept by index; the style steps in onCreate show what each
	 * index selects.
	 */
	List styleValues;
	GradientDrawable background;
	Boolean billingEnabled;
	ImageView shareButton;
	/**
	 * Decoded from the "version" preference; it equals 110 when that preference is absent, because
	 * the default passed is deriveVersionCode(110) for this device.
	 */
	int version;
	WebView webView;
	CharSequence[] fontNames;
	/**
	 * Decoded page body, the same text that is later wrapped in HTML and loaded into webView.
	 */
	String pageText;
	Boolean shareEnabled;
	String line;
	StringBuilder buffer;
	Boolean loadFailed;
	BufferedReader reader;

	// Scales a value by a factor derived from the device's ANDROID_ID.
	public static int deriveVersionCode(int base, Context context) {
		// Needs an ANDROID_ID of at least ten characters; the sum s of the chars at 0, 3, 5, 8 and
		// 9 is the device key.
		String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), "android_id");
		androidId = androidId.toString();
		int i = androidId.charAt(0) + androidId.charAt(3) + androidId.charAt(5) + androidId.charAt(8);
		// Example: with s = 250 and base 110, 250 * (110 * 713) = 19607500.
		i = (i + androidId.charAt(9)) * (base * 713);
		return i;
	}

	// Reverses deriveVersionCode for the same device.
	public static int decodeVersionCode(int code, Context context) {
		String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), "android_id");
		androidId = androidId.toString();
		int i = androidId.charAt(0) + androidId.charAt(3) + androidId.charAt(5) + androidId.charAt(8);
		i = i + androidId.charAt(9);
		// Undoes the scaling by integer division: 19607500 / 713 = 27500, then 27500 / 250 = 110
		// when s is the same; a value made with another key decodes to a different number.
		int j = code / 713;
		i = j / i;
		return i;
	}

	// Removes the filler markers, restores the Base64 padding and decodes the text as UTF-8.
	public static String decodeBase64Content(String encoded) {
		// Returned as null only when the UTF-8 charset is refused.
		String decoded = null;
		try {
			// "#" stands in for the "=" padding, and both marker strings
			// are removed before decoding. Input that is still not valid Base64 throws
			// IllegalArgumentException, which is not caught here.
			decoded = new String(Base64.decode(encoded
					.replace("#", "=")
					.replace("Ba\u00a0r\u21a8n\u00a0\u00a0a\u00a0m\u25a0eh.\u00a0S@\u00a0zZ", "")
					.replace("Bba\u00a0r\u21a8n\u00a0\u00a0@\u00a0M\u25a0eh.\u00a0S@\u00a0zZ", ""), Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return decoded;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_preview_layout);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		shareEnabled = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// page_id selects both the entry in page.txt and the page_<id>.txt and
			// page_style_<id>.txt assets.
			pageId = extras.getString("page_id").trim();
		}
		// Reading with a default of deriveVersionCode(110) means a missing preference decodes back
		// to exactly 110 on the next line.
		version = prefs.getInt("version", deriveVersionCode(110, getBaseContext()));
		version = decodeVersionCode(version, getBaseContext());
		billingEnabled = false;
		adsEnabled = false;
		loadFailed = false;
		buffer = new StringBuilder();
		line = null;
		reader = null;
		try {
			// billing_setting.txt is a JSON array whose element 0 turns billing on; a read or
			// parse failure leaves billingEnabled false.
			reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/billing_setting.txt"), "UTF-8"));
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
				buffer.append('\n');
			}
		} catch (IOException e) {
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
		if (loadFailed == false) {
			try {
				json = new JSONArray(buffer.toString());
			} catch (JSONException e3) {
				e3.printStackTrace();
			}
			try {
				billingEnabled = json.getBoolean(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Shared read state is reset before each asset, so an earlier failure or text does not
		// carry into the next read.
		loadFailed = false;
		buffer = new StringBuilder();
		line = null;
		reader = null;
		try {
			// Element 0 of ads_setting.txt sets adsEnabled; a failure leaves it false.
			reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/ads_setting.txt"), "UTF-8"));
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
				buffer.append('\n');
			}
		} catch (IOException e) {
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
		if (loadFailed == false) {
			try {
				json = new JSONArray(buffer.toString());
			} catch (JSONException e3) {
				e3.printStackTrace();
			}
			try {
				adsEnabled = json.getBoolean(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// && binds tighter than ||, so this runs when billing is off, or when billing is on and
		// version decoded to 110; billing on with any other version skips all ad setup below.
		if ((version == 110) && (billingEnabled == true) || (billingEnabled == false)) {
			loadFailed = false;
			buffer = new StringBuilder();
			line = null;
			reader = null;
			try {
				// Element 2 of ads_section.txt decides whether this screen shows the ad banner at
				// all.
				reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/ads_section.txt"), "UTF-8"));
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
					buffer.append('\n');
				}
			} catch (IOException e) {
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
			if (loadFailed == false) {
				try {
					json = new JSONArray(buffer.toString());
				} catch (JSONException e3) {
					e3.printStackTrace();
				}
				Boolean adsShowPage = null;
				try {
					adsShowPage = json.getBoolean(2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (adsShowPage) {
					loadFailed = false;
					buffer = new StringBuilder();
					line = null;
					reader = null;
					try {
						// ads_setting.txt is read again because json now holds the ads_section
						// array; element 0 enables ads, element 1 is the ad view's token, element
						// 2 turns on test mode.
						reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/ads_setting.txt"), "UTF-8"));
						while ((line = reader.readLine()) != null) {
							buffer.append(line);
							buffer.append('\n');
						}
					} catch (IOException e) {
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
					if (loadFailed == false) {
						json = null;
						try {
							json = new JSONArray(buffer.toString());
						} catch (JSONException e3) {
							e3.printStackTrace();
						}
						Boolean adsShow = null;
						try {
							adsShow = json.getBoolean(0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (adsShow) {
							try {
								// If element 1 is missing, getString throws before the layout
								// turns visible, so the banner stays hidden.
								Adad.setDisabled(false);
								String adUnit = json.getString(1);
								AdView ad = (AdView) findViewById(R.id.ad2);
								ad.setToken(adUnit);
								RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.headerLayout1);
								adLayout.setVisibility(View.VISIBLE);
								Adad.setTestMode(json.getBoolean(2));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Adad.setDisabled(true);
						}
					}
				} else {
					// Ads are switched off whenever this screen is not meant to show them.
					Adad.setDisabled(true);
				}
			}
		}
		final TextView pageTitle = (TextView) findViewById(R.id.txt_title);
		loadFailed = false;
		buffer = new StringBuilder();
		line = null;
		reader = null;
		try {
			// page.txt lists the pages as id and title entries; here it only yields this page's
			// title and share flag.
			reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/page.txt"), "UTF-8"));
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
				buffer.append('\n');
			}
		} catch (IOException e) {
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
		if (loadFailed == false) {
			try {
				json = new JSONArray(buffer.toString());
			} catch (JSONException e3) {
				e3.printStackTrace();
			}
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					try {
						// An entry reading "{item0=7, item1=About}" becomes "item0=7,
						// item1=About", then "7, item1=About" after dropping six chars, then
						// "7,About"; the id is the text before the first comma, "7".
						String indexId = json.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=","");
						indexId = indexId.substring(0, indexId.indexOf(",")).trim();
						// Stops at the first entry whose id equals pageId; with no match the title
						// keeps its layout text and sharing stays off.
						if (indexId.equals(pageId.trim())) {
							// The title is the text after the first comma with " [S] " removed, so
							// "7,About [S] " gives "About".
							pageTitle.setText(json.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "").substring(json.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "").indexOf(",") + 1).replace(" [S] ", ""));
							// The same " [S] " marker switches on sharing for this page.
							if (json.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "").indexOf(" [S] ") > -1) {
								shareEnabled = true;
							}
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// A separate builder keeps the page body apart from buffer, which the font step
			// reuses.
			StringBuilder pageData = new StringBuilder();
			loadFailed = false;
			line = null;
			reader = null;
			try {
				// A missing page_<id>.txt leads to the else branch near the end: a toast that the
				// page does not exist, then finish.
				reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/page_" + pageId + ".txt"), "UTF-8"));
				while ((line = reader.readLine()) != null) {
					pageData.append(line);
					pageData.append('\n');
				}
			} catch (IOException e) {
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
			if (loadFailed == false) {
				webView = (WebView) findViewById(R.id.preview);
				shareButton = (ImageView) findViewById(R.id.img_share);
				// Without sharing, long presses are consumed and the share icon is hidden, so long
				// presses on the page do nothing.
				if (shareEnabled == false) {
					webView.setOnLongClickListener(new PageLongClickBlocker(this));
					webView.setLongClickable(false);
					shareButton.setVisibility(View.GONE);
				} else {
					shareButton.setVisibility(View.VISIBLE);
				}
				pageText = decodeBase64Content(pageData.toString());
				shareButton.setOnClickListener(new ShareClickListener(this));
				// PageHolder is exposed to the page's scripts as JSInterface; JavaScript is
				// switched on before the page loads so those calls can reach it.
				PageHolder jsInterface = new PageHolder(this);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.addJavascriptInterface(jsInterface, "JSInterface");
				buffer = new StringBuilder();
				line = null;
				reader = null;
				try {
					// font_setting.txt lists fonts in the same id and name form as page.txt.
					reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/font_setting.txt"), "UTF-8"));
					while ((line = reader.readLine()) != null) {
						buffer.append(line);
						buffer.append('\n');
					}
				} catch (IOException e) {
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
					json = new JSONArray(buffer.toString());
				} catch (JSONException e3) {
					e3.printStackTrace();
					// no fonts, rather than the page list read before
					json = null;
				}
				String fontFaceRules = "";
				try {
					if (json != null) {
						// fontNames has one slot per font entry, in the same order as the
						// generated rules.
						fontNames = new CharSequence[json.length()];
						for (int i = 0; i < json.length(); i++) {
							// An entry "{item0=3, item1=Sans}" yields family font_3 with src
							// files/font/3.ttf under the asset folder, and the name "Sans".
							String fontItem = json.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
							fontFaceRules = fontFaceRules + "@font-face { font-family: font_" + fontItem.substring(0, fontItem.indexOf(",")).trim() + "; " + "src: url('file:///android_asset/BarnamehSaz/files/font/" + fontItem.substring(0, fontItem.indexOf(",")).trim() + ".ttf'); }\r\n";
							fontNames[i] = fontItem.substring(fontItem.indexOf(",") + 1);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The "xxx" placeholder in the style block is swapped for the @font-face rules;
				// right-to-left direction and no zoom hold for every page, and oncontextmenu
				// returning false blocks the page's context menu.
				String htmlStart = "<!DOCTYPE html>" + "<html>"
						+ "<head>"
						+ "<meta name=\"viewport\" content=\"user-scalable=no\">"
						+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
						+ "<style>@charset "
						+ '"'
						+ "UTF-8"
						+ '"'
						+ ";"
						+ "xxx"
						+ " html {"
						+ "height: 100%;"
						+ "direction:rtl;"
						+ "}"
						+ "</style>"
						+ "</head><body oncontextmenu=\"return false;\">";
				htmlStart = htmlStart.replace("xxx", fontFaceRules);
				String htmlEnd = "</body></html>";
				// Transparent, so a drawable set from the style asset shows through.
				webView.setBackgroundColor(Color.TRANSPARENT);
				// Software layer so the transparent background shows on API 11+
				if (Build.VERSION.SDK_INT >= 11) {
					webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
				webView.setWebViewClient(new PageWebViewClient(this));
				webView.loadDataWithBaseURL(null, htmlStart + decodeBase64Content(pageData.toString()).replaceAll("(file:///)(.*?)(/BarnamehSaz/)", "$1android_asset$3") + htmlEnd, "text/html", "UTF-8", null);
				loadFailed = false;
				StringBuilder styleData = new StringBuilder();
				line = null;
				reader = null;
				try {
					// Without page_style_<id>.txt the page keeps its transparent background and
					// the title its layout styling.
					reader = new BufferedReader(new InputStreamReader(getAssets().open("BarnamehSaz/page_style_" + pageId + ".txt"), "UTF-8"));
					while ((line = reader.readLine()) != null) {
						styleData.append(line);
						styleData.append('\n');
					}
				} catch (IOException e) {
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
				if (loadFailed == false) {
					try {
						json = new JSONArray(styleData.toString());
					} catch (JSONException e3) {
						e3.printStackTrace();
					}
					// Each element is kept as a string and parsed with Integer.parseInt where
					// used; a non-numeric value throws NumberFormatException, which nothing here
					// catches.
					styleValues = new ArrayList();
					styleValues.clear();
					for (int i = 0; i < json.length(); i++) {
						try {
							styleValues.add(json.getString(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Index 0 picks the page background: 0 is one solid color from index 1, 1 to 3
					// are gradients of two to four colors from indexes 2 to 5, and 4 is an image
					// named by index 7.
					if (Integer.parseInt((String) styleValues.get(0)) != 4) {
						GradientDrawable.Orientation dir = null;
						// Index 6 gives the direction: 0 right to left, 1 left to right, 2 top to
						// bottom, 3 bottom to top.
						if (Integer.parseInt((String) styleValues.get(6)) == 0) {
							dir = GradientDrawable.Orientation.RIGHT_LEFT;
						}
						if (Integer.parseInt((String) styleValues.get(6)) == 1) {
							dir = GradientDrawable.Orientation.LEFT_RIGHT;
						}
						if (Integer.parseInt((String) styleValues.get(6)) == 2) {
							dir = GradientDrawable.Orientation.TOP_BOTTOM;
						}
						if (Integer.parseInt((String) styleValues.get(6)) == 3) {
							dir = GradientDrawable.Orientation.BOTTOM_TOP;
						}
						if (Integer.parseInt((String) styleValues.get(0)) == 0) {
							// Colors are signed ARGB ints, so "-16777216" is opaque black; passing
							// it twice gives a flat fill.
							background = new GradientDrawable(dir, new int[] { Integer.parseInt((String) styleValues.get(1)), Integer.parseInt((String) styleValues.get(1)) });
						}
						if (Integer.parseInt((String) styleValues.get(0)) == 1) {
							background = new GradientDrawable(dir, new int[] { Integer.parseInt((String) styleValues.get(2)), Integer.parseInt((String) styleValues.get(3)) });
						}
						if (Integer.parseInt((String) styleValues.get(0)) == 2) {
							background = new GradientDrawable(dir, new int[] { Integer.parseInt((String) styleValues.get(2)), Integer.parseInt((String) styleValues.get(3)), Integer.parseInt((String) styleValues.get(4)) });
						}
						if (Integer.parseInt((String) styleValues.get(0)) == 3) {
							background = new GradientDrawable(dir, new int[] { Integer.parseInt((String) styleValues.get(2)), Integer.parseInt((String) styleValues.get(3)), Integer.parseInt((String) styleValues.get(4)), Integer.parseInt((String) styleValues.get(5)) });
						}
						webView.setBackgroundDrawable(background);
					} else {
						// An index 7 of "0" means no image and leaves the background transparent;
						// otherwise the image is files/images/<index 7>.jpg.
						if (Integer.parseInt((String) styleValues.get(7)) != 0) {
							AssetManager assetManager = getAssets();
							InputStream inputStream = null;
							Drawable drawable = null;
							try {
								inputStream = assetManager.open("BarnamehSaz/files/images/" + (String) styleValues.get(7) + ".jpg");
								drawable = Drawable.createFromStream(inputStream, null);
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							webView.setBackgroundDrawable(drawable);
						}
					}
					// Title size is index 8 plus 11 scaled pixels, e.g. "5" gives 16sp; index 9 is
					// the title color.
					pageTitle.setTextSize(Integer.parseInt((String) styleValues.get(8)) + 11);
					pageTitle.setTextColor(Integer.parseInt((String) styleValues.get(9)));
					// Index 10 names a title font file; "0" keeps the default, and any failure to
					// load it is ignored.
					if (Integer.parseInt((String) styleValues.get(10)) != 0) {
						try {
							pageTitle.setTypeface(Typeface.createFromAsset(getAssets(), "BarnamehSaz/files/font/" + (String) styleValues.get(10) + ".ttf"));
						} catch (Exception e) {
						}
					}
					// The title bar repeats the background scheme one block later: index 17 is
					// direction, 11 the type (0 to 3, no image case), 12 the solid color, 13 to 16
					// the gradient colors.
					GradientDrawable.Orientation dir = null;
					if (Integer.parseInt((String) styleValues.get(17)) == 0) {
						dir = GradientDrawable.Orientation.RIGHT_LEFT;
					}
					if (Integer.parseInt((String) styleValues.get(17)) == 1) {
						dir = GradientDrawable.Orientation.LEFT_RIGHT;
					}
					if (Integer.parseInt((String) styleValues.get(17)) == 2) {
						dir = GradientDrawable.Orientation.TOP_BOTTOM;
					}
					if (Integer.parseInt((String) styleValues.get(17)) == 3) {
						dir = GradientDrawable.Orientation.BOTTOM_TOP;
					}
					if (Integer.parseInt((String) styleValues.get(11)) == 0) {
						background = new GradientDrawable(dir, new int[] { Integer.parseInt((String) styleValues.get(12)), Integer.parseInt((String) styleValues.get(12)) });
					}
					if (Integer.parseInt((String) styleValues.get(11)) == 1) {
						background = new GradientDrawable(dir, new int[] { Integer.parseInt((String) styleValues.get(13)), Integer.parseInt((String) styleValues.get(14)) });
					}
					if (Integer.parseInt((String) styleValues.get(11)) == 2) {
						background = new GradientDrawable(dir, new int[] { Integer.parseInt((String) styleValues.get(13)), Integer.parseInt((String) styleValues.get(14)), Integer.parseInt((String) styleValues.get(15)) });
					}
					if (Integer.parseInt((String) styleValues.get(11)) == 3) {
						background = new GradientDrawable(dir, new int[] { Integer.parseInt((String) styleValues.get(13)), Integer.parseInt((String) styleValues.get(14)), Integer.parseInt((String) styleValues.get(15)), Integer.parseInt((String) styleValues.get(16)) });
					}
					RelativeLayout bar = (RelativeLayout) findViewById(R.id.title_bar);
					bar.setBackgroundDrawable(background);
				}
			} else {
				// Toast reads "Error: this page does not exist", then the activity closes.
				Toast.makeText(getApplicationContext(), "خطا : این صفحه وجود ندارد",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		} else {
			// page.txt could not be read: the toast reports an error reaching storage, and the
			// activity closes.
			Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
