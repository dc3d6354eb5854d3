/*
 * Starts the video and audio players from menu 0's buttons 6 and 7. It waits until a copy of the
 * media file exists and is playing, then checks that back deletes the copy, and that an unknown id
 * makes each player toast and close. waitForCopy polls until the title is set or the player
 * finishes, so it serves both outcomes. Assertions must come after it.
 */
package ir.jalritix.myapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video and audio players, opened from menu 0's buttons: copy, play, and delete the copy on back. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	@Before
	public void androidId() {
		AppSteps.androidId();
	}

	/** Starts the player as the menu button does and waits for its copy thread and handler. */
	static Activity play(int button, Class<? extends Activity> player) throws InterruptedException {
		// menu0 skips the splash, and @Before has already set the device id.
		menu menu = AppSteps.menu0();
		menu.findViewById(button).performClick();
		return waitForCopy(AppSteps.next(menu, player));
	}

	static Activity waitForCopy(Activity player) throws InterruptedException {
		TextView title = (TextView) player.findViewById(R.id.txt_title);
		// The loop runs up to 1000 rounds of 10 ms, about 10 s, idling the looper so the handler's
		// post after copying can run. An empty title means the copy has not finished.
		for (int i = 0; i < 1000 && title.getText().length() == 0 && !player.isFinishing(); i++) {
			Thread.sleep(10);
			AppSteps.idle();
		}
		return player;
	}

	static void assertPlaysCopy(Activity player, String file, String title) {
		// The copy lies in the app's data directory, named after the id with its extension, such
		// as 1.mp4 for video 1.
		File copy = new File(player.getApplicationInfo().dataDir, file);
		assertTrue(copy.length() > 0);
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.Video_View));
		// Only the paths are compared, so the form of the URI string the player passed does not
		// matter.
		assertEquals(copy.toURI().getPath(), android.net.Uri.parse(video.getVideoURIString()).getPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(title, ((TextView) player.findViewById(R.id.txt_title)).getText().toString());
		player.onBackPressed();
		// The copy must already be gone when onBackPressed returns.
		assertTrue(!copy.exists());
	}

	@Test
	public void videoButtonPlaysTheCopiedVideo() throws Exception {
		assertPlaysCopy(play(6, video_player.class), "1.mp4", "ویدیوی نمونه");
	}

	@Test
	public void audioButtonPlaysTheCopiedAudio() throws Exception {
		assertPlaysCopy(play(7, audio_player.class), "1.mp3", "صدای نمونه");
	}

	@Test
	public void missingMediaShowsItsToastAndCloses() throws Exception {
		// Built directly with id 9, the player makes waitForCopy return once it finishes, without
		// a title.
		Activity video = waitForCopy(Robolectric.buildActivity(video_player.class, new Intent().putExtra("video_id", "9")).setup().get());
		assertEquals("خطا : فایل این ویدئو وجود ندارد", ShadowToast.getTextOfLatestToast());
		assertTrue(video.isFinishing());
		Activity audio = waitForCopy(Robolectric.buildActivity(audio_player.class, new Intent().putExtra("audio_id", "9")).setup().get());
		assertEquals("خطا : فایل این صوت وجود ندارد", ShadowToast.getTextOfLatestToast());
		assertTrue(audio.isFinishing());
	}
}
