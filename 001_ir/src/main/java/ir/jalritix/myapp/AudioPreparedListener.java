package ir.jalritix.myapp;

import android.media.MediaPlayer;
import android.widget.MediaController;

/**
 * Once the media player is prepared, shows the media controller with a timeout of 0. That keeps it
 * on screen until it is hidden explicitly.
 */
class AudioPreparedListener implements MediaPlayer.OnPreparedListener { // listener media controller

	final AudioPlayerHandler handler;
	private final MediaController mediaController;

	AudioPreparedListener(AudioPlayerHandler handler,
			MediaController mediacontroller) {
		this.handler = handler;
		this.mediaController = mediacontroller;
	}

	public void onPrepared(MediaPlayer mediaplayer) {
		this.mediaController.show(0);
	}
}
