package com.lamerman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the lamerman file dialog (the library is not served here): an activity that lists the folders under
 * the extra START_PATH and the files whose names end in one of FORMAT_FILTER's endings (any case), opens a folder when
 * it is touched and goes back up through "../", and returns RESULT_OK with the chosen file's path in RESULT_PATH.
 * Its one caller passes CAN_SELECT_DIR false, so a folder is always opened, never returned.
 */
public class FileDialog extends Activity {
	private TextView title;
	private ArrayAdapter<String> adapter;
	private final List<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		title = new TextView(this);
		layout.addView(title);
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = files.get(position);
				if (file.isDirectory()) {
					open(file);
				} else {
					setResult(RESULT_OK, new Intent().putExtra("RESULT_PATH", file.getPath()));
					finish();
				}
			}
		});
		layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		open(new File(getIntent().getStringExtra("START_PATH")));
	}

	// Lists the folder: its parent first, then its folders, then its matching files, each by name.
	private void open(File folder) {
		title.setText(folder.getPath());
		String[] endings = getIntent().getStringArrayExtra("FORMAT_FILTER");
		List<File> folders = new ArrayList<File>();
		List<File> matching = new ArrayList<File>();
		File[] all = folder.listFiles();
		if (all != null) {
			for (File file : all) {
				if (file.isDirectory()) {
					folders.add(file);
				} else if (endings == null || endsWith(file.getName(), endings)) {
					matching.add(file);
				}
			}
		}
		Comparator<File> byName = new Comparator<File>() {
			public int compare(File a, File b) {
				return a.getName().compareToIgnoreCase(b.getName());
			}
		};
		Collections.sort(folders, byName);
		Collections.sort(matching, byName);
		files.clear();
		adapter.clear();
		if (folder.getParentFile() != null) {
			files.add(folder.getParentFile());
			adapter.add("../");
		}
		for (File file : folders) {
			files.add(file);
			adapter.add(file.getName() + "/");
		}
		for (File file : matching) {
			files.add(file);
			adapter.add(file.getName());
		}
	}

	private static boolean endsWith(String name, String[] endings) {
		for (String ending : endings) {
			if (name.toLowerCase().endsWith(ending.toLowerCase())) {
				return true;
			}
		}
		return false;
	}
}
