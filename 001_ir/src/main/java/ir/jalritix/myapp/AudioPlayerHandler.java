/*
 * Runs on the thread that owns this handler once the copy thread sends its empty message, and
 * starts playback of the copied audio file in a VideoView with an attached MediaController. It
 * then reads the playlist asset into the activity's shared fields and sets the title view from the
 * entry whose id equals audioId. If the copy left no file, it shows an error toast and finishes
 * the activity. Only the message's arrival matters; its contents are ignored.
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

class AudioPlayerHandler extends Handler { // démarrage du media controller

	final audio_player audioPlayer;

	AudioPlayerHandler(audio_player audioPlayer) {
			this.audioPlayer = audioPlayer;
	}

	public void handleMessage(Message msg) {
			if (this.audioPlayer.audioFile.exists()) {
					Uri audioFileUri = Uri.fromFile(this.audioPlayer.audioFile);
					VideoView audioView = (VideoView) this.audioPlayer
							.findViewById(R.id.Video_View);
					audioView.setVideoURI(audioFileUri);
					audioView.setBackgroundResource(R.drawable.music);
					MediaController mediacontroller = new MediaController(
							this.audioPlayer);
					mediacontroller.setAlwaysDrawnWithCacheEnabled(true);
					mediacontroller.setAnchorView(audioView);
					mediacontroller.requestFocus();
					audioView
							.setOnPreparedListener(new AudioPreparedListener(this,
									mediacontroller));
					audioView.setMediaController(mediacontroller);
					audioView.start();
					audioView.requestFocus();

					// playlist yüklemesini yapiyoruz
					this.audioPlayer.loadFailed = false;
					// The buffer, current line and reader live on the activity and are reset
					// before each load, and the reader is closed in finally whether or not reading
					// fails.
					this.audioPlayer.textBuffer = new StringBuilder();
					this.audioPlayer.currentLine = null;
					this.audioPlayer.reader = null;

					try {

							this.audioPlayer.reader = new BufferedReader(
									new InputStreamReader(
											this.audioPlayer.getAssets().open(
													"BarnamehSaz/audio.txt"),
											"UTF-8"));
							// Tant qu'il y a des lignes a lire
							while ((this.audioPlayer.currentLine = this.audioPlayer.reader
									.readLine()) != null) {
									this.audioPlayer.textBuffer
											.append(this.audioPlayer.currentLine);
									this.audioPlayer.textBuffer.append('\n');
							}
					} catch (IOException e) {
							// A read error only sets loadFailed, and parsing below still runs on
							// whatever text was buffered. If that text is bad or partial, the
							// JSONException is printed and playlist keeps its previous value,
							// which is null on a first load.
							this.audioPlayer.loadFailed = true;
					} finally {
							if (this.audioPlayer.reader != null) {
									try {
											this.audioPlayer.reader.close();
									} catch (IOException e) {
											e.printStackTrace();
									}
							}
					}

					try {
							this.audioPlayer.playlist = new JSONArray(
									this.audioPlayer.textBuffer.toString());
					} catch (JSONException e) {
							e.printStackTrace();
					}

					int i = 0;

					if (this.audioPlayer.playlist != null)
							try {
									for (i = 0; i < this.audioPlayer.playlist.length(); i++) {
											String string2, string3, string4;
											string2 = this.audioPlayer.playlist.get(i)
													.toString();
											// Each element's string form loses its braces, its
											// first six characters and the ' item1=' marker. For
											// example '{item0=12, item1=Song}' becomes '12,Song',
											// giving id '12' before the first comma and title
											// 'Song' after it.
											string3 = string2.replace("{", "")
													.replace("}", "").substring(6)
													.replace(" item1=", "");
											string4 = string3.substring(0,
													string3.indexOf(","));
											string2 = string3.substring(string3
													.indexOf(",") + 1);
											// Every matching entry sets the title, so with
											// duplicate ids the last one wins.
											if (string4.trim().equals(
													this.audioPlayer.audioId)) {
													TextView textView = (TextView) this.audioPlayer
															.findViewById(R.id.txt_title);
													textView.setText(string2);

											}
									}
							} catch (JSONException e) {
									e.printStackTrace();
							}

			} else {
					Toast.makeText(this.audioPlayer.getBaseContext(),
							"خطا : فایل این صوت وجود ندارد", Toast.LENGTH_SHORT).show();
					this.audioPlayer.finish();
			}

	}
}
