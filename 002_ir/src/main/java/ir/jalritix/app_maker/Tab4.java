package ir.jalritix.app_maker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

// The pages: the pages of page.txt, each opening page_editor; page_style is a button (MainActivity's handler).
// Tab5 shows video.txt the same way.
public class Tab4 extends Fragment {
	ListView list;
	List<String[]> items = new ArrayList<String[]>();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(layout(), container, false);
		list = (ListView) v.findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(open(items.get(position)));
				getActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
			}
		});
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		items = read(new File(base() + file()));
		List<String> names = new ArrayList<String>();
		for (String item[] : items)
			names.add(item[1]);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, names));
	}

	int layout() {
		return R.layout.tab_4;
	}

	String file() {
		return "page.txt";
	}

	// the screen that an entry {id, name} opens
	Intent open(String item[]) {
		Intent intent = new Intent(getActivity(), page_editor.class);
		intent.putExtra("position", item[0]);
		intent.putExtra("title", item[1]);
		return intent;
	}

	// the working copy's folder of the generated app's files
	String base() {
		return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("path", Environment.getExternalStorageDirectory().getPath() + "/") + "myapp/assets/BarnamehSaz/";
	}

	// the entries {id, name} of a list file such as page.txt or video.txt; none when it cannot be read
	static List<String[]> read(File file) {
		List<String[]> items = new ArrayList<String[]>();
		try {
			Scanner scanner = new Scanner(file, "UTF-8").useDelimiter("\\A");
			JSONArray array = new JSONArray(scanner.hasNext() ? scanner.next() : "[]");
			scanner.close();
			for (int i = 0; i < array.length(); i++) {
				String temp = array.get(i).toString().replace("{", "").replace("}", "").substring(6).replace(" item1=", "");
				items.add(new String[] {temp.substring(0, temp.indexOf(",")).trim(), temp.substring(temp.indexOf(",") + 1)});
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}
}
