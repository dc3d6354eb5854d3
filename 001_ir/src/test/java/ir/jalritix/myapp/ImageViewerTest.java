/*
 * Checks the image viewer screen in two ways. Opened with the intent that menu 0's button 5
 * queues, it shows a drawable and the sample's title and stays open. Opened directly with an id
 * the sample lacks, it shows its toast and finishes. @Before sets the device id first, because the
 * viewer is built here without the splash that a user passes through.
 */
package ir.jalritix.myapp;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer, opened from menu 0's image button. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
	@Before
	public void androidId() {
		AppSteps.androidId();
	}

	@Test
	public void menuButtonShowsTheImageWithItsTitle() {
		menu menu = AppSteps.menu0();
		menu.findViewById(5).performClick();
		// getNextStartedActivity pops the intent the click queued, so the viewer built from it
		// receives exactly what the button passed, including image_id "1".
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("image_id"));
		image_viewer viewer = Robolectric.buildActivity(image_viewer.class, next).setup().get();
		assertNotNull(((ImageView) viewer.findViewById(R.id.image99)).getDrawable());
		assertEquals("آسمان آبی", ((TextView) viewer.findViewById(R.id.txt_title)).getText().toString());
		assertTrue(!viewer.isFinishing());
	}

	@Test
	public void missingImageShowsItsToastAndCloses() {
		// Id 9 is absent from the sample, so setup alone must toast and finish.
		image_viewer viewer = Robolectric.buildActivity(image_viewer.class, new Intent().putExtra("image_id", "9")).setup().get();
		assertEquals("خطا : فایل این عکس وجود ندارد", ShadowToast.getTextOfLatestToast());
		assertTrue(viewer.isFinishing());
	}
}
