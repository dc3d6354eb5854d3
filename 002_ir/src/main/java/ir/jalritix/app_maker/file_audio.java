/*
 * Keeps a user-ordered list of audio clips, each a numeric id plus a title, stored as a JSON array
 * in audio.txt under the preference-chosen path, with each clip's sound kept as <id>.mp3 in
 * files/audio. onCreate reads that text and builds the inner data provider, which backs a
 * draggable list view. The row buttons call onRemove, onEdit and onShow, and onAdd opens a picker
 * whose result onActivityResult copies into place. Each add, remove or edit goes through data and
 * is then followed by save, which rewrites the whole file from data.getAll. The path, settings and
 * d fields are set by onCreate before any of these handlers use them.
 */
package ir.jalritix.app_maker;

import android.app.AlertDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sysatro.draggablelist.DraggableGenericAdapter;
import com.sysatro.draggablelist.DraggableListView;
import com.sysatro.draggablelist.MoveableDataProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class file_audio extends ActionBarActivity {

	private DraggableGenericAdapter mAdapter;
	private DraggableListView mDraggableListView;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final int REQUEST_CODE_CROP_IMAGE = 3;
	private File mFileTemp;
	JSONArray config_array;
	SharedPreferences settings;
	StringBuilder text;
	/**
	 * path defaults to the external storage root followed by "/" when the "path" preference is
	 * absent, and every file location here is built by appending a relative name to it, so it must
	 * end with a separator.
	 */
	String line, path;
	BufferedReader reader, br;
	/**
	 * Set when audio.txt cannot be created or read, in which case onCreate shows a toast and
	 * finishes instead of building the list.
	 */
	Boolean err;
	int temp;
	data d;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_audio_layout);
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		err = false;
		path = settings.getString("path", Environment
				.getExternalStorageDirectory().getPath() +"/");
		mFileTemp = new File(path + "myapp/assets/BarnamehSaz/"
				+ TEMP_PHOTO_FILE_NAME);

		File file = new File(path + "myapp/assets/BarnamehSaz/audio.txt");
		// An empty file is created on first run so the reader below never meets a missing file,
		// and the resulting blank text yields an empty list.
		if (!file.isFile()) {
			try {
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				fos.write("".getBytes());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				err = true;
			}
		}

		text = new StringBuilder();
		line = null;
		reader = null;
		try {
			br = new BufferedReader(new FileReader(file));
			while ((line = br.readLine()) != null) {
				text.append(line);
				// Lines are joined again with '\n' so the full JSON text reaches the data
				// constructor even if it spans several lines.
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
		if (!err) {
			d = new data(text.toString());
			String[] from = new String[] { data.ITEM_1, data.ITEM_2 };
			int[] to = new int[] { R.id.textView1, R.id.textView2 };

			mAdapter = new DraggableGenericAdapter(this, d,
					R.layout.menu_item2, from, to, R.drawable.bg_striped_img,
					R.drawable.ic_drag);
			mDraggableListView = (DraggableListView) findViewById(R.id.listView1);
			mDraggableListView.setAdapter(mAdapter);
			mDraggableListView.setHoverColor(Color.parseColor("#99cc00"));
			mDraggableListView.setHoverAlpha(0.75f);
			mDraggableListView.setDragStatus(true);
		} else {
			Toast.makeText(getApplicationContext(),
					"خطا در دسترسی به حافظه ...", Toast.LENGTH_SHORT)
					.show();
			finish();
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		}
	}

	/**
	 * Each row is a map in which ITEM_2 holds the id as decimal text and ITEM_1 holds the title,
	 * and list order is both the display order and the order getAll writes.
	 */
	class data implements MoveableDataProvider {
		public static final String ITEM_1 = "item1";
		public static final String ITEM_2 = "item2";
		private ArrayList<HashMap<String, String>> mArrayList = new ArrayList<HashMap<String, String>>();

		/**
		 * Blank text leaves the list empty. If parsing fails, config_array keeps whatever value it
		 * already held, which is null on first load, and then no rows are added.
		 */
		public data(String text) {
			if (text.trim().length() != 0) {
				try {
					config_array = new JSONArray(text);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					if (config_array != null) {
						for (int i = 0; i < config_array.length(); i++) {
							// For an element whose text is {item2=5, item1=Song}, removing the
							// braces gives item2=5, item1=Song, dropping six characters gives 5,
							// item1=Song, and removing " item1=" gives 5,Song. The split at the
							// first comma then yields id "5" and title "Song", and any later
							// commas stay in the title.
							String temp = config_array.get(i).toString()
									.replace("{", "").replace("}", "")
									.substring(6).replace(" item1=", "");
							HashMap<String, String> hm = new HashMap<String, String>();
							hm.put(ITEM_1,
									temp.substring(temp.indexOf(",") + 1));
							hm.put(ITEM_2, temp.substring(0, temp.indexOf(",")));
							mArrayList.add(hm);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * The id is stored as text so getItemId and the .mp3 file names can parse it back.
		 */
		public void addItem(int item2, String item1) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put(ITEM_1, item1);
			hm.put(ITEM_2, String.valueOf(item2));
			mArrayList.add(hm);
		}

		public void removeItem(int position) {
			mArrayList.remove(position);
		}

		/**
		 * The result is whichever of the row's two values HashMap iteration visits last, while
		 * updateItem and getItemId take the value it visits first.
		 */
		public String getItemName(int position) {
			String item1 = null;
			for (Map.Entry<String, String> entry : mArrayList.get(position)
					.entrySet()) {
				String key = entry.getKey();
				item1 = entry.getValue();
			}
			return item1;
		}

		public void updateItem(int position, String item1) {
			String item2 = null;
			boolean c = false;
			// the first entry holds the id; keep it and replace the name
			for (Map.Entry<String, String> entry : mArrayList.get(position)
					.entrySet()) {
				if (!c) {
					item2 = entry.getValue();
					c = true;
				}
			}
			// A fresh map replaces the row, keeping the previous id value and pairing it with the
			// new title.
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put(ITEM_1, item1);
			hm.put(ITEM_2, item2);
			mArrayList.set(position, hm);
		}

		@Override
		public int getCount() {
			return mArrayList.size();
		}

		@Override
		public long getItemId(int position) {
			String ret = null;
			Iterator<Map.Entry<String, String>> iterator = mArrayList.get(
					position).entrySet().iterator();
			if (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator
						.next();
				String key = entry.getKey();
				ret = entry.getValue();
			}
			return Long.parseLong(ret);
		}

		@Override
		public void move(int from, int to) {
			Collections.swap(mArrayList, from, to);
		}

		@Override
		public HashMap<String, String> getItem(int position) {
			return mArrayList.get(position);
		}

		/**
		 * Rebuilds the shared config_array from the current maps in list order, and its string
		 * form is what the constructor parses on the next load.
		 */
		public String getAll() {
			config_array = new JSONArray();
			for (int i = 0; i < mArrayList.size(); i++) {
				HashMap<String, String> hm = mArrayList.get(i);
				config_array.put(hm);
			}
			return config_array.toString();
		}
	}

	@Override
	public void onBackPressed() {
		// Saving before leaving keeps drag reorders, which only change the list in memory.
		save();
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	public void onAdd(View v) {
		Intent intent_upload = new Intent();
		intent_upload.setType("audio/*");
		intent_upload.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 1 equals REQUEST_CODE_GALLERY, the only case onActivityResult handles.
		startActivityForResult(intent_upload, 1);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		// A cancelled or failed pick returns without showing the title dialog.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_GALLERY:
			try {
				final Uri uri = data.getData();
				File f = new File(path + "myapp/assets/BarnamehSaz/files/audio");
				if (!f.isDirectory()) {
					if (!f.mkdirs()) {
						err = true;
					}
				}
				final EditText txtUrl = new EditText(this);
				txtUrl.setSingleLine();
				new AlertDialog.Builder(this).setMessage("عنوان صوت :")
						.setCancelable(false).setView(txtUrl)
						.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String str = txtUrl.getText().toString();
								// A blank title closes the dialog without copying or adding
								// anything.
								if (!str.trim().equals("")) {
									// The counter is committed before the copy, so an id is never
									// handed out twice, even after a failed copy or a deletion.
									// For example, a stored value of 4 produces 5.mp3 and a row
									// with id "5".
									int i = settings.getInt("audio_id", 0) + 1;
									SharedPreferences.Editor editor = settings
											.edit();
									editor.putInt("audio_id", i);
									editor.commit();
									// This local err shadows the field, so only the copy outcome
									// below decides whether the row is added.
									Boolean err = false;

									File file = new File(path
											+ "myapp/assets/BarnamehSaz/files/audio/"
											+ String.valueOf(i) + ".mp3");
									// The copy needs a filesystem path, so when the provider gives
									// none the add is refused with a toast.
									String pt = getRealPathFromURI(uri);
									if (pt != null) {
										try {
											copy(new File(pt), file);
										} catch (IOException e) {
											err = true;
										}
									} else {
										err = true;
									}
									if (!err) {
										d.addItem(i, str);
										mDraggableListView.invalidateViews();
										save();
									} else {
										Toast.makeText(
												getApplicationContext(),
												"خطا : امکان اضافه کردن این فایل نیست",
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						}).setNegativeButton("لغو", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
			} catch (Exception e) {
				Log.e("", "Error while creating temp file", e);
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		// Reads in 1024-byte chunks until read returns -1, and it leaves both streams open for the
		// caller.
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	public void onRemove(View v) {
		// The tapped button's parent is the row view, which the list maps back to an adapter
		// position.
		final int position = mDraggableListView.getPositionForView((View) v
				.getParent());
		new AlertDialog.Builder(this).setMessage("آبا مایل به حذف این صوت هستید ؟")
				.setCancelable(false)
				.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The id is read before removeItem because removal shifts later rows down,
						// after which this position would name a different clip. The result of
						// delete is ignored, so the row is removed even if the file is already
						// gone.
						File file = new File(path
								+ "myapp/assets/BarnamehSaz/files/audio/"
								+ String.valueOf(d.getItemId(position))
								+ ".mp3");
						file.delete();
						d.removeItem(position);
						mDraggableListView.invalidateViews();
						save();
					}
				}).setNegativeButton("لغو", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

	public void onEdit(View v) {
		final int position = mDraggableListView.getPositionForView((View) v
				.getParent());
		temp = position;
		final EditText txtUrl = new EditText(this);
		txtUrl.setSingleLine();
		txtUrl.setText(d.getItemName(position));
		new AlertDialog.Builder(this).setMessage("عنوان صوت :").setView(txtUrl)
				.setCancelable(false)
				.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String str = txtUrl.getText().toString();
						if (!str.trim().equals("")) {
							d.updateItem(position, str);
							mDraggableListView.invalidateViews();
							save();
						}
					}
				}).setNegativeButton("لغو", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

	public void onShow(View v) {
		final int position = mDraggableListView.getPositionForView((View) v
				.getParent());
		// The absolute path of the row's .mp3 is passed to audio_player as the "audio" extra.
		File file = new File(path
				+ "myapp/assets/BarnamehSaz/files/audio/"
				+ String.valueOf(d.getItemId(position)) + ".mp3");
		Intent intent = new Intent(this, audio_player.class);
		intent.putExtra("audio", file.toString());
		startActivity(intent);
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	public void save() {
		// Overwrites audio.txt with the whole list each time. On failure only a toast is shown,
		// and the list in memory stays as it is.
		File file = new File(path + "myapp/assets/BarnamehSaz/audio.txt");
		try {
			file.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(d.getAll().getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "خطا : اطلاعات ذخیره نشد", Toast.LENGTH_SHORT).show();
		}
	}

	public void ok_b(View v) {
		// Saves before finishing, the same as the back key.
		save();
		finish();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	public void copy(File src, File dst) throws IOException {
		// Any existing dst is overwritten, and both streams close even when a read or write
		// throws. The loop ends once read stops returning bytes.
		try (InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dst)) {
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}

	private String getRealPathFromURI(Uri contentUri) {
		// Only the MediaStore DATA column is requested, since the file path is all the caller
		// needs.
		String[] proj = { MediaStore.Audio.Media.DATA };
		CursorLoader loader = new CursorLoader(getApplicationContext(),
				contentUri, proj, null, null, null);
		// Calling loadInBackground directly runs the query on the calling thread.
		Cursor cursor = loader.loadInBackground();
		// Only the first row is read. The caller relies on a null result to signal no usable file
		// path: no cursor, no path column or no row gives null.
		if (cursor == null)
			return null;
		int column_index = cursor
				.getColumnIndex(MediaStore.Audio.Media.DATA);
		String result = null;
		if (column_index != -1 && cursor.moveToFirst())
			result = cursor.getString(column_index);
		cursor.close();
		return result;
	}
}
