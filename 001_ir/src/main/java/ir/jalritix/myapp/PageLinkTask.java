package ir.jalritix.myapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

import org.json.JSONArray;

/**
 * Runs a link of a menu's or a page's HTML on the UI thread. The app maker's editors write links as
 * JSInterface.startVideo('<kind>:<arg>') (img, vdo, snd, page, f_page, mnu, lst, msg, mail, link), and each
 * starts what the menu button action of the same kind starts. On a menu the button code runs it, so "page:"
 * shows the page in the menu's dialog; from a page, "page:" opens the page screen as "f_page:" does.
 */
class PageLinkTask implements Runnable {

	final Activity activity;
	final String link;

	PageLinkTask(Activity activity, String link) {
		this.activity = activity;
		this.link = link;
	}

	public void run() {
		String kind = link.substring(0, link.indexOf(":") + 1);
		String arg = link.substring(link.indexOf(":") + 1);
		// the menu action codes 1-9 (list, menu, page, page in a dialog, image, video, audio, message, e-mail), 12 web address
		int code = kind.equals("link:") ? 12 : Arrays.asList("lst:", "mnu:", "f_page:", "page:", "img:", "vdo:", "snd:", "msg:", "mail:").indexOf(kind) + 1;
		if (activity instanceof menu) {
			new MenuButtonClickListener((menu) activity, 0).act(new StringBuilder(new JSONArray().put("" + code).put(arg).toString()));
			return;
		}
		if (code == 4)
			code = 3;
		Class<?>[] screens = { list.class, menu.class, page.class, null, image_viewer.class, video_player.class, audio_player.class };
		String[] extras = { "list_id", "menu_id", "page_id", null, "image_id", "video_id", "audio_id" };
		if (code >= 1 && code <= 7) {
			Intent intent = new Intent(activity, screens[code - 1]);
			intent.putExtra(extras[code - 1], arg);
			activity.startActivity(intent);
		}
		if (code == 8)
			new AlertDialog.Builder(activity).setMessage(arg).setPositiveButton("تایید", null).setCancelable(false).show();
		if (code == 9)
			activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", arg, null)), "Send email ..."));
		if (code == 12)
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arg.startsWith("https://") || arg.startsWith("http://") ? arg : "http://" + arg)));
	}
}
