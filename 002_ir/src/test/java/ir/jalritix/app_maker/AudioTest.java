/*
 * Drives the audio files screen and the two players through ScreenTest's helpers. Adding a picked
 * audio file copies its bytes to files/audio/<id>.mp3 and appends an entry to audio.txt. Renaming,
 * dragging and deleting then edit that JSON in place. The players must load exactly the file path
 * they are given and start playing it.
 */
package ir.jalritix.app_maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The audio tab's file_audio on the working copy, and the players. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest extends ScreenTest {
	/**
	 * Fills the text field of the most recent dialog unless text is null, as for a yes/no
	 * confirmation, then confirms it. Call it straight after the click that opens the dialog.
	 */
	static void answer(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (text != null)
			((EditText) shadowOf(dialog).getView()).setText(text);
		confirm(dialog);
	}

	@Test
	public void fileAudioAddsRenamesReordersAndDeletesInAudioTxt() throws Exception {
		file_audio screen = open(4, "فایل های صوتی", file_audio.class);
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		click(screen, "افزودن");
		// The add button starts a picker for a result, asking for any audio type.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("audio/*", pick.getType());
		// the picker hands back the MediaStore record of an audio file on the device
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues song = new ContentValues();
		song.put(MediaStore.Audio.Media.DISPLAY_NAME, "song.mp3");
		Uri uri = media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
		OutputStream out = media.openOutputStream(uri);
		out.write("ID3 a song".getBytes());
		out.close();
		// Hands the record's uri back as the picker's result; the title dialog comes next.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		answer("آهنگ تازه");
		// the sample already holds audio 1, so the new file is 2; 001_ir reads the id before the first comma and the
		// title after it (AudioPlayerHandler.java:113-119), and the file files/audio/<id>.mp3 (AudioCopyThread.java:35)
		assertEquals("[\"{item2=1, item1=صدای نمونه}\",\"{item2=2, item1=آهنگ تازه}\"]", json("audio.txt").toString());
		// The copy must be byte-for-byte equal to the picked content.
		assertArrayEquals("ID3 a song".getBytes(), Files.readAllBytes(myapp("assets/BarnamehSaz/files/audio/2.mp3").toPath()));

		// a file from a provider that gives no path is not added
		click(screen, "افزودن");
		// A content uri that is not a MediaStore record has no file path, so the screen shows an
		// error and audio.txt keeps its two entries.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://example.files/song.mp3")));
		answer("بی مسیر");
		assertEquals("خطا : امکان اضافه کردن این فایل نیست", ShadowToast.getTextOfLatestToast());
		assertEquals(2, json("audio.txt").length());

		// Renaming changes only item1; the id item2=2 and the file stay as they are.
		click(list.getChildAt(1), "ویرایش");
		answer("آهنگ دوم");
		assertEquals("[\"{item2=1, item1=صدای نمونه}\",\"{item2=2, item1=آهنگ دوم}\"]", json("audio.txt").toString());

		// drag the second row by its handle above the first
		View first = list.getChildAt(0), second = list.getChildAt(1);
		// x is the centre of the drag-handle overlay at the row's right edge, because only the
		// handle starts a drag.
		float x = second.getWidth() - second.findViewById(com.sysatro.draggablelist.R.id.ma_button_overlay).getWidth() / 2f;
		// Down on the second row, move to the first, up there: the two rows swap places.
		touch(list, MotionEvent.ACTION_DOWN, x, second.getTop() + second.getHeight() / 2f);
		touch(list, MotionEvent.ACTION_MOVE, x, first.getTop() + first.getHeight() / 2f);
		touch(list, MotionEvent.ACTION_UP, x, first.getTop() + first.getHeight() / 2f);
		// so the sample is now the second row, which is deleted with its file
		click(list.getChildAt(1), "حذف");
		// null because the delete confirmation has no text field.
		answer(null);
		// Deleting removes both the file and its entry in audio.txt.
		assertFalse(myapp("assets/BarnamehSaz/files/audio/1.mp3").exists());
		assertEquals("[\"{item2=2, item1=آهنگ دوم}\"]", json("audio.txt").toString());
	}

	@Test
	public void playersPlayTheFileTheyAreGiven() {
		file_audio files = open(4, "فایل های صوتی", file_audio.class);
		// Row 0 is the sample's audio 1.
		click(((ListView) files.findViewById(R.id.listView1)).getChildAt(0), "پخش");
		audio_player audio = start(shadowOf(files).getNextStartedActivity(), audio_player.class);
		ShadowVideoView playing = shadowOf((VideoView) audio.findViewById(R.id.Video_View));
		assertEquals(Uri.fromFile(myapp("assets/BarnamehSaz/files/audio/1.mp3")).toString(), playing.getVideoURIString());
		// START shows that playback was started, not just that the uri was set.
		assertEquals(ShadowVideoView.START, playing.getCurrentVideoState());

		// Tab5's first row comes from video.txt; its id 1 becomes files/video/1.mp4 in Tab5.open.
		ListView videos = (ListView) tab(5).findViewById(R.id.list);
		videos.performItemClick(videos.getChildAt(0), 0, 0);
		// Tab5 starts the player from the main activity, so the intent is read from there.
		video_player video = start(shadowOf(main.get()).getNextStartedActivity(), video_player.class);
		playing = shadowOf((VideoView) video.findViewById(R.id.Video_View));
		assertEquals(Uri.fromFile(myapp("assets/BarnamehSaz/files/video/1.mp4")).toString(), playing.getVideoURIString());
		assertEquals(ShadowVideoView.START, playing.getCurrentVideoState());
	}
}
