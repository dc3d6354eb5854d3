package ir.jalritix.app_maker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app maker's main screen, opened by splash: a pager of the ten tabs (ViewPagerAdapter) with the
 * android:onClick handlers of the tab buttons. On the first start it makes the working copy <path>myapp/
 * that the editors work on, from the generated app's sample shipped in the assets as myapp/.
 */
public class MainActivity extends ActionBarActivity {
	SharedPreferences settings;
	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		path = settings.getString("path", Environment.getExternalStorageDirectory().getPath() + "/");
		File myapp = new File(path + "myapp");
		if (!myapp.exists()) {
			try {
				copyAssets("myapp", myapp);
				seedIds(new File(myapp, "assets/BarnamehSaz"));
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT).show();
			}
		}

		// ViewPagerAdapter lays the tabs out in reverse: position 0 is Tab10, position 9 is Tab1
		CharSequence titles[] = {"برنامه", "اسپلش", "تبلیغات", "پرداخت", "صوت", "ویدئو", "صفحات", "فهرست ها", "منوها", "راهنما"};
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), titles, 10));
	}

	// copies the asset folder asset into dest; an entry that lists nothing is a file
	void copyAssets(String asset, File dest) throws IOException {
		for (String name : getAssets().list(asset)) {
			File file = new File(dest, name);
			if (getAssets().list(asset + "/" + name).length > 0) {
				copyAssets(asset + "/" + name, file);
				continue;
			}
			if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs())
				throw new IOException("cannot create " + file.getParent());
			InputStream in = getAssets().open(asset + "/" + name);
			OutputStream out = new FileOutputStream(file);
			byte buffer[] = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			out.close();
			in.close();
		}
	}

	// The editors number new items from the preferences "menu_id_<n>" (mnu_button), "list_id_<n>" (list_edit) and
	// "audio_id" (file_audio); each starts at the highest id of the copied menu_<n>.txt, list_<n>.txt or audio.txt,
	// so that no new item takes the id (and the files) of an item of the sample
	void seedIds(File base) {
		SharedPreferences.Editor editor = settings.edit();
		for (String name : base.list()) {
			String key;
			if (name.matches("(menu|list)_\\d+\\.txt"))
				key = name.substring(0, 4) + "_id_" + name.substring(5, name.length() - 4);
			else if (name.equals("audio.txt"))
				key = "audio_id";
			else
				continue;
			int max = 0;
			for (String item[] : Tab4.read(new File(base, name)))
				max = Math.max(max, Integer.parseInt(item[0]));
			editor.putInt(key, max);
		}
		editor.commit();
	}

	void open(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	void open(Class<?> screen) {
		open(new Intent(this, screen));
	}

	// Tab10: the app
	public void setting_main(View v) { open(setting_main.class); }
	public void setting_icon(View v) { open(setting_icon.class); }
	public void setting_version(View v) { open(setting_version.class); }
	// Tab9: splash
	public void splash_setting(View v) { open(splash_setting.class); }
	// Tab8: ads
	public void ads_setting(View v) { open(ads_setting.class); }
	public void ads_section(View v) { open(ads_section.class); }
	// Tab7: in-app billing
	public void billing_setting(View v) { open(billing_setting.class); }
	// Tab6: audio
	public void file_audio(View v) { open(file_audio.class); }
	// Tab4: pages
	public void page_style(View v) { open(page_style.class); }
	// Tab3: the list chosen there
	public void list_edit(View v) { open(list_edit.class); }
	public void list_title(View v) { open(list_title.class); }
	public void list_style(View v) { open(list_style.class); }
	public void list_action(View v) { open(list_action.class); }
	// Tab2: the menu chosen there
	public void mnu_button(View v) { open(mnu_button.class); }
	public void mnu_select(View v) { open(mnu_select.class); }
	public void mnu_action(View v) { open(mnu_action.class); }
	public void mnu_back(View v) { open(mnu_back.class); }
	// Tab1: the pages help/help_<help_id>.html
	public void help(View v) { open(new Intent(this, help.class).putExtra("help_id", "1")); }
	public void about(View v) { open(new Intent(this, about.class).putExtra("help_id", "2")); }
}
