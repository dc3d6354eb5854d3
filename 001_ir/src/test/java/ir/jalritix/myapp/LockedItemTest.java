/*
 * Checks that locked items ask the user to buy the app instead of running their action, whether
 * the item is a menu button or a list row. The row is checked both at its normal position and
 * after a search has moved it to position 0. assertPromptOpensShop expects the latest dialog to be
 * the purchase prompt, presses its positive button and requires the shop screen to be the next
 * intent started.
 */
package ir.jalritix.myapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// button 17 of menu 0 and row 6 of list 0 are marked [B]; billing is on, and the app is not bought
@RunWith(RobolectricTestRunner.class)
public class LockedItemTest {
	// the purchase prompt is showing: its first button opens the shop
	static void assertPromptOpensShop(Activity screen) {
		// The prompt is found as the most recently created dialog, so this must run right after
		// the locked tap.
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertTrue(shadowOf(prompt).getMessage().toString().contains("حذف کامل تبلیغات"));
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppSteps.idle();
		assertEquals(shop.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lockedButtonAsksToBuy() throws Exception {
		menu menu = AppSteps.start();
		menu.findViewById(17).performClick();
		// A null intent shows the click started nothing before the prompt.
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertPromptOpensShop(menu);
	}

	@Test
	public void lockedRowAsksToBuyAlsoWhenFound() throws Exception {
		list list = ListTest.open();
		ListView rows = (ListView) list.findViewById(R.id.list);
		ListTest.tap(rows, 5);
		assertNull(shadowOf(list).getNextStartedActivity());
		assertPromptOpensShop(list);
		// Filtering leaves only the locked row, now at position 0, and the lock must still hold
		// there.
		ListTest.search(list, "ویژه", 1);
		ListTest.tap(rows, 0);
		assertNull(shadowOf(list).getNextStartedActivity());
		assertPromptOpensShop(list);
	}
}
