package ir.jalritix.myapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;

import java.io.BufferedReader;
import java.io.File;

import org.json.JSONArray;

/**
 * Plays one audio asset named by the "audio_id" extra from a copy in the data directory.
 */
public class audio_player extends Activity {
	String audioId;
	File audioFile;
	String dataDir;
	StringBuilder textBuffer;
	BufferedReader reader;
	String currentLine;
	Boolean loadFailed;
	JSONArray playlist;

	@Override
	public void onBackPressed() { // when use press back from activity
		// The copied file is deleted only on back press. Leaving the activity another way keeps
		// the copy.
		audioFile.delete(); // clear media cache
		super.onBackPressed();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); // no title
		setContentView(R.layout.video_player); // layout video player for all
												// video and audio

		Bundle extras = getIntent().getExtras();
		// Without extras, audioId stays null and the trim() below throws.
		if (extras != null) {
			this.audioId = extras.getString("audio_id");

		}

		dataDir = getApplicationInfo().dataDir;
		// Example: audioId " 7 " gives "<dataDir>/7.mp3". The copy thread uses the same trimmed id
		// for the asset name.
		audioFile = new File(dataDir + "/" + this.audioId.trim() + ".mp3");

		// This is indeterminate. The copy thread dismisses it when it finishes.
		ProgressDialog progressBar = ProgressDialog.show(this, "",
				"در حال آماده سازی ... \n لطفا چند لحظه صبر کنید ...", true); // progress dialog
																// for copy
		
		AudioPlayerHandler handler = new AudioPlayerHandler(this); // intilize audio
																// player
																// handler
		new AudioCopyThread(this, handler, progressBar).start(); // start audio
															// copy to
															// other thread

	}
}
