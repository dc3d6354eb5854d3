package ir.jalritix.myapp;

import android.app.ProgressDialog;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The copy overwrites audioFile.
 */
class AudioCopyThread extends Thread { //  Thread to copy audio file from assets to the data dir
	private final Handler handler;
	final audio_player player;
	private final ProgressDialog progressDialog;

	AudioCopyThread(audio_player player, Handler handler,
			ProgressDialog progressDialog) {
		this.player = player;
		this.handler = handler;
		this.progressDialog = progressDialog;
	}

	/**
	 * The handler is notified and the dialog is dismissed even when the copy fails, so the
	 * receiver must check that the file exists; a failed copy leaves no file.
	 */
	public void run() {

		try (InputStream input = player.getApplicationContext()
					.getAssets()
					.open("BarnamehSaz/files/audio/" + player.audioId.trim() + ".mp3");
			OutputStream output = new FileOutputStream(
					player.audioFile.toString())) {
			byte[] buffer = new byte[1024];

			while (true) {
				int i = input.read(buffer);
				// read returns -1 at end of stream, and 0 also ends the loop. Example: a 2500-byte
				// asset is written as 1024, 1024, then 452 bytes.
				if (i <= 0) {
					output.flush();
					output.close();
					input.close();
					break;
				}
				output.write(buffer, 0, i);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// a part copy is removed, so that the handler's existence check fails
			player.audioFile.delete();
		}

		this.handler.sendEmptyMessage(0);
		this.progressDialog.dismiss();

	}
}
