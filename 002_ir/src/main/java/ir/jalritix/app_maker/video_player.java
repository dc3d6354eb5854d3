/*
 * Plays the media file whose path arrives as the "audio" intent extra, in a full-window VideoView
 * with a MediaController attached.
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

public class video_player extends Activity {
	String audio;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.audio_player);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			audio = extras.getString("audio");

		}
		// The extra is treated as a local file path and turned into a file URI.
		Uri raw_uri = Uri.fromFile(new File(audio));

		final VideoView myVideoView = (VideoView) findViewById(R.id.Video_View);
		myVideoView.setVideoURI(raw_uri);
		final MediaController mediaController = new MediaController(this);
		mediaController.setAlwaysDrawnWithCacheEnabled(true);
		mediaController.setAnchorView(myVideoView);
		mediaController.requestFocus();
		myVideoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						// A timeout of 0 keeps the controls on screen until they are hidden,
						// starting once the media is prepared.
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
		// Applies the same exit animation as the other screens after the normal back handling.
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}
}
