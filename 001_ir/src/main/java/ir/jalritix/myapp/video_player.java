/*
 * Prepares a video for playback from the "video_id" extra. It names a .mp4 file after that id
 * inside the app's data directory, shows an indeterminate progress dialog and starts a
 * VideoCopyThread that is given the activity, a VideoPlayerHandler and the dialog. Pressing back
 * deletes the file before leaving.
 */
package ir.jalritix.myapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;

import java.io.BufferedReader;
import java.io.File;

import org.json.JSONArray;

public class video_player extends Activity
{
	String dataDir;
	File videoFile;
	StringBuilder textBuffer;
	String videoId;
	String currentLine;
	BufferedReader reader;
	JSONArray playlist;
	Boolean loadFailed;

	@Override
	public void onCreate ( Bundle savedInstanceState )
	{
		super.onCreate ( savedInstanceState );
		requestWindowFeature ( Window.FEATURE_NO_TITLE );
		setContentView ( R.layout.video_player );

		// get the video id from the intent
		Bundle extras = getIntent ().getExtras ();
		if ( extras != null )
		{
			videoId = extras.getString ( "video_id" );

		}

		dataDir = getApplicationInfo ().dataDir;
		// videoId is only set when the intent has extras, so callers must pass "video_id";
		// trimming it keeps stray spaces out of the file name.
		videoFile = new File ( dataDir + "/" + videoId.trim () + ".mp4" );

		ProgressDialog progDialog = ProgressDialog.show (
				video_player.this , "" ,
				"در حال آماده سازی ... \n لطفا چند لحظه صبر کنید ..." , true );

		VideoPlayerHandler handler = new VideoPlayerHandler ( this );
		new VideoCopyThread( this, handler, progDialog ).start ();

	}

	// //////////////////////////////////////////////
	@Override
	public void onBackPressed ()
	{
		// Deleting the file first means no copied video is left in the data directory after
		// leaving with back.
		videoFile.delete ();
		super.onBackPressed ();
	}

}
