/*
 * Shows one stored page in a full-screen WebView, with the page background and title bar styled
 * from per-page settings files. onCreate reads a Base64-encoded page body from page_<id>.txt under
 * the configured storage path and builds @font-face rules from font_setting.txt. It then loads the
 * decoded body inside an HTML shell and applies the background and title styles read from
 * page_style_<id>.txt. Missing files are first created, empty or with default values. If the page
 * or style file cannot be read, or the style file is not valid JSON, the activity shows a toast
 * and closes. The config_array and shape fields are reused across these steps, so the order of the
 * steps matters.
 */
package ir.jalritix.app_maker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Reads the page id and title from the launching intent's extras "position" and "title". A " [S] "
 * marker inside the title turns on sharing.
 */
public class page_preview extends ActionBarActivity {

    /**
     * Reused for each file read in onCreate; every read closes it in its finally block.
     */
    BufferedReader br, reader;
    String line,path;
    /**
     * err gates every later step of onCreate; share is true only when the title carries the " [S]
     * " marker.
     */
    Boolean err,share;
    SharedPreferences settings;
    /**
     * Holds the parsed font settings first, then is overwritten with the parsed page style array.
     */
    JSONArray config_array,font_array;
    WebView mPreview;
    SwitchCompat my_switch;
    /**
     * Picks which page_<id>.txt and page_style_<id>.txt files are read.
     */
    int page_id;
    StringBuilder text;
    /**
     * One display name per font entry, taken from the text after the first comma of each entry.
     */
    CharSequence[] font_list;
    String txt,page_title;
    ImageView img_share;
    Boolean splash;
    double time;
    /**
     * Reused for the page background gradient and then for the title bar gradient.
     */
    GradientDrawable shape;

    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_preview_layout);
        share=false;


        StringBuilder pageText;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The id comes in as a string extra and is trimmed before parsing, so " 3 " gives 3.
            page_id=Integer.parseInt(extras.getString("position").trim());
            page_title= String.valueOf(extras.getString("title"));
        }
        if(page_title.indexOf(" [S] ") > -1)
            share = true;

        final TextView txt_title=(TextView)findViewById(R.id.txt_title);
        // The marker is removed before the title is shown, so "Intro [S] " is displayed as
        // "Intro".
        txt_title.setText(page_title.replace(" [S] ",""));

        err=false;
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Every file this screen uses lives under path + "myapp/assets/BarnamehSaz/". When no
        // "path" preference is set, path is the external storage root with a trailing slash.
        path = settings.getString("path", Environment.getExternalStorageDirectory().getPath()+"/");
        File from = new File(path + "myapp/assets/BarnamehSaz/page_" + page_id + ".txt");
        // A missing page file is created empty, so the later read succeeds and shows a blank page;
        // only an IOException here sets err.
        if (!from.isFile()) {
            try {
                from.createNewFile();
                FileOutputStream fop = new FileOutputStream(from);
                fop.write("".getBytes());
                fop.close();

            } catch (IOException e1) {
                err = true;
                e1.printStackTrace();
            }
        }


        pageText = new StringBuilder();
        line = null;
        reader = null;
        try
        {
            // Joins the lines with '\n', keeping the stored text whole for decode.
            br = new BufferedReader(new FileReader(from));
            while ((line = br.readLine()) != null)
            {
                pageText.append(line);pageText.append('\n');
            }
        } catch (IOException e)
        {
            err=true;
        } finally {
            if (br != null) { try { br.close(); } catch (IOException e) { e.printStackTrace(); } }
        }

        if(!err)
        {
            mPreview = (WebView)findViewById(R.id.preview);

            img_share=(ImageView)findViewById(R.id.img_share);
            // When sharing is off, the long-click listener consumes the long press by returning
            // true, which blocks the WebView's selection behaviour, and the share icon is hidden.
            if(share==false) {

                mPreview.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
                mPreview.setLongClickable(false);

                img_share.setVisibility(View.GONE);
            }else
            {
                img_share.setVisibility(View.VISIBLE);
            }


            // Kept in a field so the share click handler can read the decoded page later.
            txt=decode(pageText.toString());

            img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // Html.fromHtml followed by toString turns the decoded HTML into plain text
                    // before it goes into the share intent.
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(txt).toString());
                    startActivity(Intent.createChooser(sharingIntent, "Share"));
                }
            });

            JavaScriptInterface  jsInterface = new JavaScriptInterface(this);

            mPreview.getSettings().setJavaScriptEnabled(true);
            // Page scripts reach jsInterface under the name "JSInterface".
            mPreview.addJavascriptInterface(jsInterface, "JSInterface");

            // The "xxx" inside the style block is a placeholder that is replaced with the
            // @font-face rules built below. The shell sets right-to-left direction, turns off user
            // scaling and suppresses the context menu.
            String text_head = "<!DOCTYPE html><html><head>" +
                    "<meta name=\"viewport\" content=\"user-scalable=no\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style>@charset \"UTF-8\";xxx html {" +
                    "height: 100%;" +
                    "direction:rtl;" +
                    "}</style>" +
                    "</head><body oncontextmenu=\"return false;\">";
            String text_footer = "</body></html>";


            File font_config = new File(path + "myapp/assets/BarnamehSaz/font_setting.txt");
            // Also creates the parent folders, so an empty font settings file exists before it is
            // read.
            if (!font_config.isFile())
            {
                font_config.getParentFile().mkdirs();
                try {
                    font_config.createNewFile();
                    FileOutputStream fop = new FileOutputStream(font_config);
                    String content = "";
                    fop.write(content.getBytes());
                    fop.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }


            br = null;
            text = new StringBuilder();
            try
            {
                br = new BufferedReader(new FileReader(font_config));
                while ((line = br.readLine()) != null)
                {
                    text.append(line);text.append('\n');
                }
            } catch (IOException e)
            {
            } finally {
                if (br != null) { try { br.close(); } catch (IOException e) { e.printStackTrace(); } }
            }

            // An empty settings file is not valid JSON, so config_array stays null, no fonts are
            // added and "xxx" is replaced with an empty string.
            try {
                config_array = new JSONArray(text.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String fonts="";
            File font_path = new File(path + "myapp/assets/BarnamehSaz/files/font/");
            try {
                if(config_array!=null)
                {
                    font_list=new CharSequence[config_array.length()];
                    for(int i=0;i<config_array.length();i++)
                    {
                        // Each entry's string form is expected to look like "{item0=3,
                        // item1=Name}". Stripping the braces gives "item0=3, item1=Name", and
                        // substring(6) drops "item0=" to leave "3, item1=Name". Removing " item1="
                        // then gives "3,Name".
                        String temp=config_array.get(i).toString();
                        temp=temp.replace("{","").replace("}","").substring(6).replace(" item1=", "");
                        fonts=fonts+"@font-face { font-family: font_" + temp.substring(0, temp.indexOf(",")).trim() + "; src: url('file:///" + font_path.getAbsolutePath().toString() + "/" + temp.substring(0, temp.indexOf(",")).trim() + ".ttf'); }\r\n";
                        // For "3,Name" the stored display name is "Name".
                        font_list[i]=temp.substring(temp.indexOf(",") + 1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            text_head=text_head.replace("xxx",fonts);
            mPreview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // The transparent WebView background lets the drawable set below show through the
            // page. Software layering is applied again in onPageFinished, after the page has
            // loaded.
            mPreview.setBackgroundColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                mPreview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);}
            mPreview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url)
                {
                    mPreview.setBackgroundColor(Color.TRANSPARENT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                        mPreview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);}
                }
            });
            mPreview.loadDataWithBaseURL(null,text_head + decode(pageText.toString()) + text_footer, "text/html", "UTF-8", null);


            File style = new File(path + "myapp/assets/BarnamehSaz/page_style_" + page_id + ".txt");
            // A missing style file is written with a 19-entry default array. Style index 8 of that
            // default is "19", which gives a title size of 30, and index 7 is "0", which means no
            // background image.
            if (!style.isFile()) {
                try {
                    style.createNewFile();
                    FileOutputStream fop = new FileOutputStream(style);
                    String content = "[\"0\",\"-1\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"0\",\"0\",\"19\",\"-526345\",\"0\",\"0\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"-16777216\",\"0\",\"0\"]";
                    fop.write(content.getBytes());
                    fop.close();
                } catch (IOException e1) {
                    err = true;
                    e1.printStackTrace();
                }
            }

            pageText = new StringBuilder();
            br = null;
            try {
                br = new BufferedReader(new FileReader(style));
                while ((line = br.readLine()) != null) {
                    pageText.append(line);
                    pageText.append('\n');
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


            // a style file that does not parse is shown as unreadable
            if (!err) {
                try {
                    config_array = new JSONArray(pageText.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    err = true;
                }
            }
            if (!err) {

                // The style values are kept as strings and parsed with Integer.parseInt where they
                // are used. Entries that cannot be read as strings are skipped, which would shift
                // all later indices.
                arr = new ArrayList<String>();
                arr.clear();
                for (int i = 0; i < config_array.length(); i++) {
                    try {

                        arr.add(config_array.getString(i));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }



                GradientDrawable.Orientation orientation = null;

                // Index 0 selects the page background. Values 0–3 build a gradient in the
                // direction set by index 6 (0 right-left, 1 left-right, 2 top-bottom, 3
                // bottom-top), and 4 uses an image.
                if(Integer.parseInt(arr.get(0)) != 4)
                {
                    if(Integer.parseInt(arr.get(6))==0)
                        orientation= GradientDrawable.Orientation.RIGHT_LEFT;
                    if(Integer.parseInt(arr.get(6))==1)
                        orientation= GradientDrawable.Orientation.LEFT_RIGHT;
                    if(Integer.parseInt(arr.get(6))==2)
                        orientation= GradientDrawable.Orientation.TOP_BOTTOM;
                    if(Integer.parseInt(arr.get(6))==3)
                        orientation= GradientDrawable.Orientation.BOTTOM_TOP;


                    if(Integer.parseInt(arr.get(0))==0)
                    {
                        // Mode 0 repeats index 1 as both gradient colours, so the background is
                        // one flat colour.
                        shape =  new GradientDrawable(orientation,
                                new int[]{Integer.parseInt(arr.get(1)), Integer.parseInt(arr.get(1))});
                    }

                    if(Integer.parseInt(arr.get(0))==1)
                    {
                        // Modes 1, 2 and 3 use two, three and four colours taken in order from
                        // indices 2 to 5.
                        shape =  new GradientDrawable(orientation,
                                new int[]{Integer.parseInt(arr.get(2)), Integer.parseInt(arr.get(3))});
                    }

                    if(Integer.parseInt(arr.get(0))==2)
                    {
                        shape =  new GradientDrawable(orientation,
                                new int[] {Integer.parseInt(arr.get(2)),Integer.parseInt(arr.get(3)),Integer.parseInt(arr.get(4))});
                    }

                    if(Integer.parseInt(arr.get(0))==3)
                    {
                        shape =  new GradientDrawable(orientation,
                                new int[] {Integer.parseInt(arr.get(2)),Integer.parseInt(arr.get(3)),Integer.parseInt(arr.get(4)),Integer.parseInt(arr.get(5))});
                    }

                    mPreview.setBackground(shape);
                }else{
                    // In image mode, index 7 names the picture <id>.jpg in the images folder; 0
                    // means no image, and the WebView keeps its transparent background.
                    if(Integer.parseInt(arr.get(7))!=0){
                        Bitmap bitmap = BitmapFactory.decodeFile(new File(path + "myapp/assets/BarnamehSaz/files/images/" + arr.get(7) + ".jpg" ).toString());
                        Drawable back = new BitmapDrawable(bitmap);
                        mPreview.setBackgroundDrawable(back);
                    }
                }


                // Index 8 is stored 11 below the real text size: the default 19 gives 30. Index 9
                // is the title colour as an int.
                txt_title.setTextSize(Integer.parseInt(arr.get(8))+11);
                txt_title.setTextColor(Integer.parseInt(arr.get(9)));
                // Index 10 names a font file <id>.ttf in the font folder; 0 keeps the default
                // typeface.
                if(Integer.parseInt(arr.get(10))!=0)
                {
                    Typeface tf = Typeface.createFromFile(new File(path + "myapp/assets/BarnamehSaz/files/font/" + arr.get(10) + ".ttf"));
                    txt_title.setTypeface(tf);
                }



                orientation=null;
                // Index 17 sets the title bar gradient direction, using the same 0–3 codes as
                // index 6.
                if(Integer.parseInt(arr.get(17))==0)
                    orientation= GradientDrawable.Orientation.RIGHT_LEFT;
                if(Integer.parseInt(arr.get(17))==1)
                    orientation= GradientDrawable.Orientation.LEFT_RIGHT;
                if(Integer.parseInt(arr.get(17))==2)
                    orientation= GradientDrawable.Orientation.TOP_BOTTOM;
                if(Integer.parseInt(arr.get(17))==3)
                    orientation= GradientDrawable.Orientation.BOTTOM_TOP;


                // Index 11 is the title bar mode: 0 is a flat colour from index 12, and 1–3 use
                // two to four colours from indices 13–16. Any other value leaves shape as it was,
                // so the title bar then gets the page's gradient or null.
                if(Integer.parseInt(arr.get(11))==0)
                {
                    shape =  new GradientDrawable(orientation,
                            new int[]{Integer.parseInt(arr.get(12)), Integer.parseInt(arr.get(12))});
                }

                if(Integer.parseInt(arr.get(11))==1)
                {
                    shape =  new GradientDrawable(orientation,
                            new int[]{Integer.parseInt(arr.get(13)), Integer.parseInt(arr.get(14))});
                }

                if(Integer.parseInt(arr.get(11))==2)
                {
                    shape =  new GradientDrawable(orientation,
                            new int[] {Integer.parseInt(arr.get(13)),Integer.parseInt(arr.get(14)),Integer.parseInt(arr.get(15))});
                }

                if(Integer.parseInt(arr.get(11))==3)
                {
                    shape =  new GradientDrawable(orientation,
                            new int[] {Integer.parseInt(arr.get(13)),Integer.parseInt(arr.get(14)),Integer.parseInt(arr.get(15)),Integer.parseInt(arr.get(16))});
                }

                RelativeLayout tt=(RelativeLayout)findViewById(R.id.title_bar);
                tt.setBackground(shape);
            }else
            {
                // Shown when the style file could not be created or read, or did not parse.
                Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...",
                        Toast.LENGTH_SHORT).show();
                finish();
                this.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            }


        }else
        {
            // Shown when the page file could not be created or read. In that case none of the
            // views are set up.
            Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...",
                    Toast.LENGTH_SHORT).show();
            finish();
            this.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

        }
    }

    /**
     * Plays the same exit animation that the other close paths use.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    /**
     * The View parameter matches the signature Android needs for click handlers named in a
     * layout's onClick attribute.
     */
    public void ok_b(View v)
    {
        finish();
        this.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    /**
     * Style values indexed 0–17, filled in onCreate from config_array.
     */
    List<String> arr;

    // Strips the marker strings and decodes the Base64 page content.
    public static String decode(String x)
    {
        // Turns each '#' into '=', then removes the two fixed marker strings before Base64
        // decoding. The bytes are read as UTF-8, which every Java runtime supports, so the catch
        // does not run in practice and the result is not null. An empty input decodes to an empty
        // string.
        String decodedString = null;
        try {
            decodedString =  new String(Base64.decode(x.replace("#","=").replace("Ba\u00a0r\u21a8n\u00a0\u00a0a\u00a0m\u25a0eh.\u00a0S@\u00a0zZ", "").replace("Bba\u00a0r\u21a8n\u00a0\u00a0@\u00a0M\u25a0eh.\u00a0S@\u00a0zZ", ""), Base64.DEFAULT),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedString;
    }

    /**
     * Registered with the WebView under the name "JSInterface". It holds the activity passed in at
     * construction.
     */
    public class JavaScriptInterface {
        private Activity activity;

        /**
         * Instantiate the interface and set the activity
         */
        public JavaScriptInterface(Activity activiy) {
            activity = activiy;
        }

        @JavascriptInterface
        public void startVideo(String videoAddress) {
        }
    }
}
