/*
 * Listens for connectivity changes and, once the device is online, decides whether it is time to
 * poll a remote ad endpoint. The endpoint is polled at most every two hours, and bursts of events
 * less than 15 seconds apart are ignored. The receiver keeps two timestamps in the default shared
 * preferences: "current" is the last handled event and "last_check" is the last successful poll. A
 * background task sends a hashed device id, reads a tagged text reply and stores its fields in
 * instance fields. If the linked package is not installed, it posts a notification on the main
 * thread that opens the link.
 */
package ir.jalritix.app_maker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Random;

public class NetworkChangedReceiver extends BroadcastReceiver {
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    Long current;
    Object android_id = null;
    String txt = null,ads_id = null, title = null, content = null, link = null,ads_type=null ;
    Context my_context;
    Long lastCheck;
    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is kept in a field because the background task and showNotification use it
        // after onReceive returns.
        my_context=context;
        settings = PreferenceManager.getDefaultSharedPreferences(my_context);
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if(isConnected){
            current = getCurrentTimeStamp();
            Long temp = settings.getLong("current", 0);
            // Ignore events arriving within 15 seconds of the previous one
            if (temp < current - 15000) {

                // Saving "current" before the fetch means a second event within 15 seconds is
                // skipped even while the first fetch is still running.
                editor = settings.edit();
                editor.putLong("current", current);
                editor.commit();
                lastCheck = settings.getLong("last_check", 0);
                // Zero means no poll has ever been recorded. Seeding "last_check" with now minus
                // 20 hours puts it before now minus 2 hours, so the first connected event always
                // triggers a fetch.
                if (lastCheck == 0) {
                    editor = settings.edit();
                    editor.putLong("last_check", getstartimeStamp());
                    editor.commit();
                    lastCheck = settings.getLong("last_check", 0);
                }
                // Fetch only if the last successful check is older than two hours
                if (lastCheck < getnextimeStamp()) {
                    new RetrieveFeedTask().execute("");
                }

            }
        }
    }

    /**
     * The request, parsing and notification decision run off the main thread. Results pass back
     * through the receiver's fields: ads_id, title, content, link and ads_type.
     */
    class RetrieveFeedTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            try {
                MessageDigest md;
                String deviceId = Settings.Secure.getString(my_context.getContentResolver(), Settings.Secure.ANDROID_ID);

                try {
                    md = MessageDigest.getInstance("MD5");
                    md.update(deviceId.getBytes(), 0, deviceId.length());
                    // The MD5 digest is read as a positive BigInteger and printed as 32 uppercase
                    // hex digits, zero-padded on the left.
                    android_id = String.format("%032X", new BigInteger(1, md.digest()));
                } catch (NoSuchAlgorithmException e) {
                    // This branch is used only if MD5 is unavailable. It sends the first 32
                    // characters of the raw id instead.
                    android_id = deviceId.substring(0, 32);
                }
                txt = "";
                // Each request carries a fresh 16-character value from random().
                URL url = new URL("https://ads.example/ads2.php?id=" + android_id + "&app=" + my_context.getPackageName().trim() + "&unused=" + random());
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(1 * 1000);

                try (BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                    String line = "";
                    while ((line = rd.readLine()) != null) {
                        txt += line;
                    }
                }


                // "last_check" is set to the event time only when both wrapper tags arrive, so a
                // failed or malformed reply leaves the two-hour window open for the next event.
                if ((txt.indexOf("<ads_data>") > -1) && (txt.indexOf("</ads_data>") > -1)) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putLong("last_check", current);
                    editor.commit();
                    txt = txt.replace("<ads_data>", "");
                    txt = txt.replace("</ads_data>", "");

                    // A body of exactly "</n_o>" means no ad.
                    if (!txt.trim().equals("</n_o>")) {

                        // Each field is taken by splitting on the opening tag, keeping the part
                        // after it, and then cutting at the closing tag. For example,
                        // "<ads_id>7</ads_id>" gives "7". A missing tag throws, and the outer
                        // catch then drops this ad silently.
                        String[] strTemp = txt.split("<ads_id>")[1].split("</ads_id>");
                        ads_id = strTemp[0];

                        String[] strTemp1 = txt.split("<ads_title>")[1].split("</ads_title>");

                        title = strTemp1[0];

                        String[] strTemp2 = txt.split("<ads_content>")[1].split("</ads_content>");
                        content = strTemp2[0];

                        String[] strTemp3 = txt.split("<ads_link>")[1].split("</ads_link>");

                        link = strTemp3[0];

                        // ads_type is optional and defaults to "1".
                        if (txt.indexOf("<ads_type>") > -1) {

                            String[] strTemp4 = txt.split("<ads_type>")[1].split("</ads_type>");

                            ads_type = strTemp4[0];
                        } else {
                            ads_type = "1";
                        }


                        // The link is checked as a package name, and no notification is shown if
                        // that package is already installed.
                        if (!appInstalledOrNot(link.toString().trim())) {
                            // The notification is posted through a handler on the main looper
                            // rather than from the worker thread.
                            Handler uiHandler = new Handler(Looper.getMainLooper());
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showNotification();
                                }
                            });
                        }
                    }

                }
            }
            catch (Exception e) { }
            return null;

        }
    }
    /**
     * Picks the tap target from link. A link containing "http:" is opened as is. A link containing
     * "text:" has that prefix removed first. Anything else is treated as a package id and opened
     * through a fixed store app's scheme if that app is installed, or otherwise through its web
     * page.
     */
    public void showNotification(){
        PendingIntent i=null;
        NotificationManager mgr =
                (NotificationManager)my_context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note=new Notification(android.R.drawable.ic_menu_more,
                null,
                System.currentTimeMillis());
        if(link.indexOf("http:")==-1){
            if(link.indexOf("text:")==-1) {
                if (appInstalledOrNot("com.farsitel.bazaar")) {
                    i = PendingIntent.getActivity(my_context, 0,
                            new Intent(Intent.ACTION_VIEW, Uri.parse("bazaar://details?id=" + link)),
                            0);
                } else {
                    i = PendingIntent.getActivity(my_context, 0,
                            new Intent(Intent.ACTION_VIEW, Uri.parse("http://cafebazaar.ir/app/?id=" + link)),
                            0);
                }
            }
            else{ i = PendingIntent.getActivity(my_context, 0,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(link.replace("text:",""))),
                    0);
            }
        }
        else{ i = PendingIntent.getActivity(my_context, 0,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)),
                0); }
        note.setLatestEventInfo(my_context, title, content, i );
        // For type "2", the notification survives "clear all" but is still dismissed when tapped.
        if(ads_type.trim().equals("2")){
            note.flags|=Notification.FLAG_NO_CLEAR;
            note.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        // The ad id is used as the notification id, so a later ad with the same id replaces the
        // earlier one.
        mgr.notify(Integer.parseInt(ads_id), note);
    }
    /**
     * getPackageInfo throws NameNotFoundException when no package has that name, which gives
     * false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager packageManager = my_context.getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    /**
     * Builds 16 characters, each drawn uniformly from the 36-character alphabet.
     */
    public static String random() {
        char[] chars = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 16; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        String output = sb.toString();
        return output;
    }
    public static long getCurrentTimeStamp(){
        return new Date().getTime();//get current date time with Date()
        }
    public static long getnextimeStamp(){
        Date date = new Date();
        // Date normalises hour underflow. At 01:00, the hour becomes -1, which rolls back to 23:00
        // on the previous day.
        date.setHours(date.getHours() - 2);
        return date.getTime();
    }
    public static long getstartimeStamp(){
        Date date = new Date();
        // Returns now minus 20 hours, using the same rollover.
        date.setHours(date.getHours() - 20);
        return date.getTime();
    }
}
