package ir.jalritix.myapp;

import android.media.MediaPlayer;
import android.widget.MediaController;

/**
 * Keeps the video's media controller visible as soon as playback is prepared, since show(0) sets
 * no automatic hide timeout.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener { // listener media controller

	final VideoPlayerHandler handler;
	private final MediaController mediaController;

	VideoPreparedListener(VideoPlayerHandler handler,
			MediaController mediacontroller) {
		this.handler = handler;
		this.mediaController = mediacontroller;
	}

	public void onPrepared(MediaPlayer mediaplayer) {
		this.mediaController.show(0);
	}
}
