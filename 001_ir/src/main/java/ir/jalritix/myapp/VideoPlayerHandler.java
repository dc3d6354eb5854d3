/*
 * Receives the empty message from the video copy thread. If the copied file exists, it plays the
 * file in the VideoView with a MediaController; otherwise it shows an error toast and finishes the
 * player activity. After playback starts, it loads the playlist asset into the activity's fields,
 * parses it as a JSON array and writes the matching entry's title into the title view. Unlike the
 * audio handler, it sets no background image.
 */
package ir.jalritix.myapp;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;

class VideoPlayerHandler extends Handler { // démarrage du media controller

	final video_player player;

	VideoPlayerHandler(video_player player) {
		this.player = player;
	}

	public void handleMessage(Message msg) {
		if (player.videoFile.exists()) {
			Uri videoFileUri = Uri.fromFile(player.videoFile);
			VideoView videoView = (VideoView) player
					.findViewById(R.id.Video_View);
			videoView.setVideoURI(videoFileUri);
			final MediaController mediacontroller = new MediaController(player);
			mediacontroller.setAlwaysDrawnWithCacheEnabled(true);
			mediacontroller.setAnchorView(videoView);
			mediacontroller.requestFocus();
			videoView.setOnPreparedListener(new VideoPreparedListener(this,
					mediacontroller));
			videoView.setMediaController(mediacontroller);
			videoView.start();

			videoView.requestFocus();

			// playlist yüklemesini yapiyoruz
			player.loadFailed = false;
			// The buffer, current line and reader are activity fields reset before each load, and
			// the reader is closed in finally even when reading fails.
			player.textBuffer = new StringBuilder();
			player.currentLine = null;
			player.reader = null;

			try {

				player.reader = new BufferedReader(new InputStreamReader(
						player.getAssets().open("BarnamehSaz/video.txt"), "UTF-8"));
				// Tant qu'il y a des lignes a lire
				while ((player.currentLine = player.reader
						.readLine()) != null) {
					player.textBuffer.append(player.currentLine);
					player.textBuffer.append('\n');
				}
			} catch (IOException e) {
				player.loadFailed = true;
			} finally {
				if (player.reader != null) {
					try {
						player.reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			try {
				player.playlist = new JSONArray(player.textBuffer.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			int i = 0;

			if (player.playlist != null)
				try {
					for (i = 0; i < player.playlist.length(); i++) {
						String string2, string3, string4;
						string2 = player.playlist.get(i)
								.toString();
						// An element string like '{item0=7, item1=Clip}' loses its braces, its
						// first six characters and the ' item1=' marker, leaving '7,Clip'. That
						// gives id '7' and title 'Clip'.
						string3 = string2.replace("{", "")
								.replace("}", "").substring(6)
								.replace(" item1=", "");
						string4 = string3.substring(0,
								string3.indexOf(","));
						string2 = string3.substring(string3
								.indexOf(",") + 1);
						// Only a trimmed id equal to videoId sets the title, and with duplicates
						// the last match wins.
						if (string4.trim().equals(
								player.videoId)) {
							TextView textView = (TextView) player
									.findViewById(R.id.txt_title);
							textView.setText(string2);

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

		} else {
			Toast.makeText(player.getBaseContext(),
					"خطا : فایل این ویدئو وجود ندارد", Toast.LENGTH_SHORT).show();
			player.finish();
		}

	}
}
