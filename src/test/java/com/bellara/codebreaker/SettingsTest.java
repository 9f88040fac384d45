/*
 * Drives the settings screen. A moved length bar, a level and a toggle are saved on OK, and the
 * open game reloads with them, while Cancel saves nothing. Lengths 6 to 9 and the colour tracker
 * ask to be unlocked first, and with their purchases held in BillingHelper's store they save like
 * any other setting. The store is emptied after each test.
 */
package com.bellara.codebreaker;

import static com.bellara.codebreaker.PurchasesTest.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellara.codebreaker.billing.BillingHelper;
import com.bellara.codebreaker.utils.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The settings screen, and the locks of lengths 6-9 and of the colour tracker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	@After
	public void emptyStore() {
		BillingHelper.clearStoreForTest();
	}

	/** The view after the one showing the text: the bar under its title, the toggle of a row. */
	private static View after(Activity activity, String text) {
		View label = Host.find(activity, TextView.class, text);
		ViewGroup parent = (ViewGroup) label.getParent();
		return parent.getChildAt(parent.indexOfChild(label) + 1);
	}

	/**
	 * Finds the bar by its label's current text, so shown is the length displayed before the move;
	 * progress is length minus 3, so 3 maps to 0 and 9 to 6.
	 */
	private static void length(Activity settings, int length, String shown) {
		((SeekBar) after(settings, "Length of the secret code: " + shown)).setProgress(length - 3);
	}

	private static AppSettings stored() {
		return new AppSettings(RuntimeEnvironment.getApplication());
	}

	@Test
	public void okSavesAndTheGameReloads() {
		Activity game = Host.open(GameViewActivity.class);
		Host.click(game, "Settings");
		Activity settings = Host.next(game);
		Host.idle(2000);
		length(settings, 5, "4");
		// Length 5 lists 18, 14 and 10 tries for the three levels, the same row PlayTest's limits
		// table holds for length 5.
		assertTrue(Host.texts(settings).containsAll(List.of("Length of the secret code: 5", "18 tries", "14 tries", "10 tries")));
		Host.click(settings, "Hard");
		// The Vibration toggle starts on, so one click turns it off.
		after(settings, "Vibration").performClick();
		Host.click(settings, "OK");
		assertTrue(settings.isFinishing());
		assertEquals(5, stored().getDifficulty().getCodeLength());
		assertEquals(2, stored().getDifficulty().getLevel());
		assertFalse(stored().isVibration());
		Host.close(settings, game, 1);
		assertTrue(Host.texts(game).containsAll(List.of("Tries: 0 of 10", "Can you break the 5-digit code?")));
	}

	@Test
	public void lockedLengthsAndTrackerAskToBuyFirst() {
		Activity settings = Host.open(SettingsActivity.class);
		length(settings, 6, "4");
		Host.click(settings, "OK");
		assertEquals("Code lengths 6 and 7 are locked. Unlock them now?", latestDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		// Yes starts a purchase that fails, and the failure dialog follows the question.
		assertEquals("The purchase failed. Code: -2001", latestDialog());
		// The label still reads 6, since the failed unlock leaves the bar where it was moved.
		length(settings, 9, "6");
		Host.click(settings, "OK");
		assertEquals("Code lengths 8 and 9 are locked. Unlock them now?", latestDialog());
		View tracker = after(settings, "Color tracker");
		tracker.performClick();
		assertEquals("The color tracker is locked. Unlock it now?", latestDialog());
		assertEquals("Off", ((TextView) tracker).getText().toString());
		assertFalse(settings.isFinishing());
		// Cancel finishes without saving, so the stored length stays 4.
		Host.click(settings, "Cancel");
		assertTrue(settings.isFinishing());
		assertEquals(4, stored().getDifficulty().getCodeLength());

		// With both unlocks held, the same moves save: length 8 and the tracker on.
		BillingHelper.addPurchaseForTest("unlock_lengths_89");
		BillingHelper.addPurchaseForTest("color_tracker");
		settings = Host.open(SettingsActivity.class);
		length(settings, 8, "4");
		after(settings, "Color tracker").performClick();
		Host.click(settings, "OK");
		assertTrue(settings.isFinishing());
		assertEquals(8, stored().getDifficulty().getCodeLength());
		assertTrue(stored().isColorTracker());
	}
}
