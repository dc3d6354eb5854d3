/*
 * Handles taps on menu buttons: a tagged button may show a purchase prompt, otherwise the button's
 * action file is read from assets and act runs the action it holds. An action file holds a JSON
 * array whose first element is a numeric code and second its argument; act maps codes 1 to 16 to
 * starting activities, showing a page in the same menu, a message box, mail, SMS, a browser,
 * quitting, sharing the app file or opening the store app. Read state (reader, line, loadFailed,
 * extraArray) lives on the menu activity, so act works on whatever array the last successful parse
 * left there.
 */
package ir.jalritix.myapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;

class MenuButtonClickListener implements View.OnClickListener
{
    /**
     * Position of the button within the menu; it forms part of the action file name.
     */
    private final int btnIndex;

    MenuButtonClickListener(menu activity, int btnIndex)
    {
        this.menuActivity = activity;
        this.btnIndex=btnIndex;
    }
    final menu menuActivity;
    public void onClick(View v)
    {
        // The "version" preference is read through menu's static pair of helpers, with 110 passed
        // through the second as the default, and kept on the activity for the check below.
        menuActivity.version = menu.deobfuscateVersion(menuActivity.preferences.getInt("version", menu.obfuscateVersion(110, menuActivity.getBaseContext())),menuActivity.getBaseContext());
        // Any non-null tag marks the button as locked; the prompt appears only if billing is also
        // enabled and the version equals 110.
        if(((Button)v).getTag()!=null && menuActivity.billingEnabled && menuActivity.version == 110)
        {
            // The dialog listener is built with this instance and handles both dialog buttons.
            ShopDialogListener shopDialogListener = new ShopDialogListener(this);
            String message = "امکان استفاده از این بخش به صورت رایگان وجود ندارد .\n\n با خرید نسخه اصلی با مبلغی بسیار کم می توانید از امکانات کامل برنامه استفاده کنید .\n\n";
            // With ads enabled the longer message replaces the base one.
            if(menuActivity.adsEnabled)
                message = "امکان استفاده از این بخش به صورت رایگان وجود ندارد .\n\n با خرید نسخه اصلی با مبلغی بسیار کم علاوه بر حذف کامل تبلیغات می توانید از امکانات کامل برنامه استفاده کنید .\n\n";
            new AlertDialog.Builder(menuActivity)
                    .setTitle("پیغام")
                    .setMessage(message)
                    .setPositiveButton("ورود به صفحه خرید", shopDialogListener)
                    .setNegativeButton("بازگشت", shopDialogListener)
                    .setCancelable(false)
                    .show();
        }
        else
        {
            // Reset before each read so loadFailed reflects only this tap.
            menuActivity.loadFailed = false;
            StringBuilder sb = new StringBuilder();
            menuActivity.line = null;
            menuActivity.reader = null;
            try
            {
                // Each button of each menu has its own action file, named from menuId and
                // btnIndex.
                menuActivity.reader = new BufferedReader(new InputStreamReader(menuActivity.getAssets().open("BarnamehSaz/menu_action_"+menuActivity.menuId+"_"+btnIndex+".txt"), "UTF-8"));
                while ((menuActivity.line = menuActivity.reader.readLine()) != null)
                {
                    sb.append(menuActivity.line).append('\n');
                }

            }
            catch(IOException e)
            {
                // A missing file leaves sb empty, and act then does nothing.
                menuActivity.loadFailed = true;
            }
            finally
            {
                // Closing in finally releases the reader whether reading succeeded or not.
                if(menuActivity.reader != null)
                {
                    try
                    {
                        menuActivity.reader.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

            }
            act(sb);
        }
    }

    // Runs an action ["<code>","<arg>"] of this menu: a button's action file, or a link on the menu's pages (PageLinkTask)
    void act(StringBuilder sb)
    {
        {
            // Blank or whitespace-only input is ignored.
            if(!sb.toString().trim().equals(""))
            {
                try {
                    // On a parse error extraArray keeps the array from an earlier action.
                    menuActivity.extraArray = new JSONArray(sb.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String first_part = null;
                try {
                    // The code must be a numeric string, since every branch below runs
                    // Integer.parseInt on it; the checks are separate ifs, but with distinct codes
                    // at most one branch runs and unknown codes do nothing.
                    first_part = menuActivity.extraArray.getString(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(Integer.parseInt(first_part)==1)
                {
                    String second_part = null;
                    try {
                        second_part = menuActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Codes 1, 2 and 3 start list, menu and page with the argument as list_id,
                    // menu_id or page_id.
                    Intent intent = new Intent(menuActivity, list.class);
                    intent.putExtra("list_id", second_part);
                    menuActivity.startActivity(intent);
                }
                if(Integer.parseInt(first_part)==2)
                {
                    String second_part = null;
                    try {
                        second_part = menuActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(menuActivity, menu.class);
                    intent.putExtra("menu_id", second_part);
                    menuActivity.startActivity(intent);
                }
                if(Integer.parseInt(first_part)==3)
                {
                    String second_part = null;
                    try {
                        second_part = menuActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(menuActivity, page.class);
                    intent.putExtra("page_id", second_part);
                    menuActivity.startActivity(intent);
                }
                if(Integer.parseInt(first_part)==4)
                {
                    String second_part = null;
                    try {
                        second_part = menuActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Code 4 does not start an activity; the trimmed argument goes to showPage on
                    // this same menu activity.
                    second_part = second_part.trim();
                    menuActivity.showPage(second_part);

                }
                if(Integer.parseInt(first_part)==5)
                {
                    String second_part = null;
                    try {
                        second_part = menuActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Codes 5, 6 and 7 start image_viewer, video_player and audio_player with the
                    // argument as their id extra.
                    Intent intent = new Intent(menuActivity, image_viewer.class);
                    intent.putExtra("image_id", second_part);
                    menuActivity.startActivity(intent);
                }
                if(Integer.parseInt(first_part)==6)
                {
                    String second_part = null;
                    try {
                        second_part = menuActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(menuActivity, video_player.class);
                    intent.putExtra("video_id", second_part);
                    menuActivity.startActivity(intent);
                }
                if(Integer.parseInt(first_part)==7)
                {
                    String second_part = null;
                    try {
                        second_part = menuActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(menuActivity, audio_player.class);
                    intent.putExtra("audio_id", second_part);
                    menuActivity.startActivity(intent);
                }
                if(Integer.parseInt(first_part)==8)
                {
                    String second_part = null;
                    try {
                        second_part = menuActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Code 8 shows the argument as a message with one confirm button; the dialog
                    // cannot be dismissed with back.
                    new AlertDialog.Builder(menuActivity)
                            .setMessage(second_part)
                            .setPositiveButton("تایید", null)
                            .setCancelable(false)
                            .show();
                }
                if(Integer.parseInt(first_part)==9)
                {
                    String second_part = null;
                    try {
                        second_part = menuActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Code 9 puts the argument in the address part of a mailto URI and lets the
                    // user pick a mail app.
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", second_part, null));
                    menuActivity.startActivity(Intent.createChooser(mailIntent, "Send email ..."));
                }
                if(Integer.parseInt(first_part)==10)
                {
                    String second_part = null;
                    try {
                        second_part = menuActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Code 10 uses the argument as the SMS recipient.
                    final Uri SMS_URI = Uri.parse("smsto:"+second_part);
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, SMS_URI);
                    menuActivity.startActivity(smsIntent);
                }
                if(Integer.parseInt(first_part)==11)
                {

                    String second_part = null;
                    try {
                        second_part = menuActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Code 11 leaves the recipient empty and passes the argument as the message
                    // body through the sms_body extra.
                    final Uri SMS_URI = Uri.parse("smsto:");
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, SMS_URI);
                    smsIntent.putExtra("sms_body", second_part);
                    menuActivity.startActivity(smsIntent);
                }
                if(Integer.parseInt(first_part)==12)
                {
                    String second_part = null;
                    try {
                        second_part = menuActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String url = second_part;
                    if (!second_part.startsWith("https://") && !second_part.startsWith("http://")){
                        url = "http://" + second_part;
                    }
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(url));
                    menuActivity.startActivity(browserIntent);
                }
                if(Integer.parseInt(first_part)==13)
                {
                    // Code 13 ends the whole process with status 0.
                    System.exit(0);
                }
                if(Integer.parseInt(first_part)==14)
                {
                    // Code 14 shares the installed package file found at sourceDir, limited to the
                    // Bluetooth package, through a chooser.
                    String source = menuActivity.getApplicationContext().getApplicationInfo().sourceDir;
                    // Create the intent and set the file location for appShare
                    Intent appShare = new Intent(Intent.ACTION_SEND);
                    appShare.setType("*/*");
                    appShare.setPackage("com.android.bluetooth");
                    appShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(source)));
                    menuActivity.startActivity(Intent.createChooser(appShare, "Share app"));

                }
                if(Integer.parseInt(first_part)==15)
                {
                    // Code 15 opens the app's details in the store app when its package is
                    // installed; otherwise it shows an error toast and opens the store's web page
                    // in a browser.
                    boolean isBazaarInstalled = menuActivity.isPackageInstalled("com.farsitel.bazaar");
                    if (isBazaarInstalled) {
                        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                        rateIntent.setData(Uri.parse("bazaar://details?id="+menuActivity.getPackageName()));
                        rateIntent.setPackage("com.farsitel.bazaar");
                        menuActivity.startActivity(rateIntent);

                    }
                    else {
                        Toast.makeText(menuActivity.getApplicationContext(),"خطا : بازار روی گوشی شما نصب نیست",Toast.LENGTH_SHORT).show();
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse("http://cafebazaar.ir/app/?id="+menuActivity.getPackageName()));
                       menuActivity.startActivity(webIntent);
                    }
                }
                if(Integer.parseInt(first_part)==16)
                {
                    boolean isBazaarInstalled = menuActivity.isPackageInstalled("com.farsitel.bazaar");
                    if (isBazaarInstalled) {
                        // Code 16 sends ACTION_EDIT for the app's details to the store app;
                        // without the store app there is only the toast and no web fallback.
                        Intent rateIntent = new Intent(Intent.ACTION_EDIT);
                        rateIntent.setData(Uri.parse("bazaar://details?id="+menuActivity.getPackageName()));
                        rateIntent.setPackage("com.farsitel.bazaar");
                        menuActivity.startActivity(rateIntent);
                    }
                    else {
                        Toast.makeText(menuActivity.getApplicationContext(),"خطا : بازار روی گوشی شما نصب نیست",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
