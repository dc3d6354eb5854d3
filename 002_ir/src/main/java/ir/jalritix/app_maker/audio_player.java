/*
 * Plays the file whose path arrives as the "audio" extra of the starting intent, using a VideoView
 * with a music background image so an audio file shows a still picture. A MediaController anchored
 * to the view supplies the playback controls, and playback starts at the end of onCreate's setup.
 */
package ir.jalritix.app_maker;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

public class audio_player extends Activity{
	String audio ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.audio_player);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			audio = extras.getString("audio");
		}
		// The extra must hold a filesystem path; Uri.fromFile turns it into a file URI for the
		// view.
		Uri  raw_uri = Uri.fromFile(new File(audio));
		final VideoView myVideoView = (VideoView) findViewById(R.id.Video_View);
		myVideoView.setVideoURI(raw_uri);
		myVideoView.setBackgroundResource(R.drawable.music);
		final MediaController mediaController = new MediaController(audio_player.this);
		mediaController.setAlwaysDrawnWithCacheEnabled(true);
		mediaController.setAnchorView(myVideoView);
		mediaController.requestFocus();
		myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// keep the playback controls visible once the audio is ready
				mediaController.show(0);
			}
		});
		myVideoView.setMediaController(mediaController);
		myVideoView.start();
		myVideoView.requestFocus();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back closes the player with the same slide transition that the settings screens use.
		overridePendingTransition(R.anim.anim_in , R.anim.anim_out);
	}
}
