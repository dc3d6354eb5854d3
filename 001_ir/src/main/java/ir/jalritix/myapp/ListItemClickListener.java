/*
 * Reacts to a tap on a list row by either showing a purchase prompt for locked rows or loading the
 * row's action file from assets and starting the activity it names. The row's hidden id text is
 * the key: it indexes label to check for the "[B]" marker and itemArray to find the id used in the
 * file name. Reading state (reader, currentLine, readFailed, extraArray) is kept on the list
 * activity, not in this listener.
 */
package ir.jalritix.myapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;

class ListItemClickListener implements AdapterView.OnItemClickListener
{
    final list listActivity;

    ListItemClickListener(list listActivity)
    {
        this.listActivity = listActivity;
    }

    public void onItemClick(AdapterView<?> av, View view, int index,long arg3)
    {
        // The stored "version" preference goes through list.decodeVersion, with 110 run through
        // list.encodeVersion as the default when nothing is stored; the result is kept on the
        // activity.
        listActivity.version = list.decodeVersion(listActivity.prefs.getInt("version", list.encodeVersion(110, listActivity.getBaseContext())),listActivity.getBaseContext());
        // A row is locked only when its label contains "[B]", billing is enabled and the version
        // equals 110; all three must hold.
        if(listActivity.label.get(Integer.parseInt(((TextView)view.findViewById(R.id.item_id)).getText().toString().trim())).indexOf("[B]") > -1 &&listActivity. billingEnabled && listActivity.version == 110)
        {
            // The dialog listener keeps this instance so it can reach the list activity when the
            // shop button is pressed.
            ShopDialogClickListener shopDialogClickListener = new ShopDialogClickListener(this);
            String message = "امکان استفاده از این بخش به صورت رایگان وجود ندارد .\n\n با خرید نسخه اصلی با مبلغی بسیار کم می توانید از امکانات کامل برنامه استفاده کنید .\n\n";
            // With ads enabled the longer message replaces the base one.
            if(listActivity.adsEnabled)
                message = "امکان استفاده از این بخش به صورت رایگان وجود ندارد .\n\n با خرید نسخه اصلی با مبلغی بسیار کم علاوه بر حذف کامل تبلیغات می توانید از امکانات کامل برنامه استفاده کنید .\n\n";
            new AlertDialog.Builder(listActivity)
                    .setTitle("پیغام")
                    .setMessage(message)
                    .setPositiveButton("ورود به صفحه خرید", shopDialogClickListener)
                    .setNegativeButton("بازگشت", shopDialogClickListener)
                    .setCancelable(false)
                    .show();
        }
        else
        {
            String item_id_value = null;
            TextView item_id;
            item_id=(TextView)view.findViewById(R.id.item_id);
            // The entry's text form is trimmed in steps: braces removed, the first six characters
            // dropped, " item1=" removed, then cut at the first comma. For example "{abcdef5,
            // item1=x}" becomes "abcdef5, item1=x", then "5, item1=x", then "5,x", and finally
            // "5". If itemArray is null or a caught exception occurs, item_id_value stays null.
            if(listActivity.itemArray != null)
                try {
                    item_id_value =listActivity.itemArray.get(Integer.parseInt(item_id.getText().toString().trim())).toString();
                    item_id_value = item_id_value.replace("{","").replace("}","");
                    item_id_value = item_id_value.substring(6).replace(" item1=","");
                    item_id_value = item_id_value.substring(0,item_id_value.indexOf(","));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            // Reset before each read so readFailed reflects only this tap.
            listActivity.readFailed = false;
            StringBuilder sb = new StringBuilder();
            listActivity.currentLine = null;
            listActivity.reader = null;
            try
            {
                // The asset name joins listId and the parsed item id, so each row of each list has
                // its own action file.
                listActivity.reader = new BufferedReader(new InputStreamReader(listActivity.getAssets().open("BarnamehSaz/list_action_"+listActivity.listId+"_"+item_id_value+".txt"), "UTF-8"));
                while ((listActivity.currentLine = listActivity.reader.readLine()) != null)
                {
                    sb.append(listActivity.currentLine).append('\n');
                }

            }
            catch(IOException e)
            {
                // A missing or unreadable file leaves sb empty, so no action runs.
                listActivity.readFailed = true ;
            }
            finally
            {
                // Closing in finally releases the reader on both the success and failure paths.
                if(listActivity.reader != null)
                {
                    try
                    {
                        listActivity.reader.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

            }
            if(!sb.toString().trim().equals(""))
            {
                try {
                    // If parsing fails, extraArray keeps whatever array an earlier tap stored.
                    listActivity.extraArray = new JSONArray(sb.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String first_part = null;
                try {
                    first_part = listActivity.extraArray.getString(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Element 0 is an action code and element 1 its argument: 1 opens page with
                // page_id, 2 another list with list_id, 3 image_viewer, 4 video_player and 5
                // audio_player, each passing the argument as a string extra. Other codes do
                // nothing, and since the codes differ at most one of the separate ifs runs.
                if(Integer.parseInt(first_part)==1)
                {
                    String second_part = null;
                    try {
                        second_part = listActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(listActivity, page.class);
                    intent.putExtra("page_id", second_part);
                    listActivity.startActivity(intent);
                }
                if(Integer.parseInt(first_part)==2)
                {
                    String second_part = null;
                    try {
                        second_part = listActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(listActivity, list.class);
                    intent.putExtra("list_id", second_part);
                    listActivity.startActivity(intent);
                }
                if(Integer.parseInt(first_part)==3)
                {
                    String second_part = null;
                    try {
                        second_part = listActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(listActivity, image_viewer.class);
                    intent.putExtra("image_id", second_part);
                    listActivity.startActivity(intent);
                }
                if(Integer.parseInt(first_part)==4)
                {
                    String second_part = null;
                    try {
                        second_part = listActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(listActivity, video_player.class);
                    intent.putExtra("video_id", second_part);
                    listActivity.startActivity(intent);
                }
                if(Integer.parseInt(first_part)==5)
                {
                    String second_part = null;
                    try {
                        second_part = listActivity.extraArray.getString(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(listActivity, audio_player.class);
                    intent.putExtra("audio_id", second_part);
                    listActivity.startActivity(intent);
                }
            }

        }

    }


}
