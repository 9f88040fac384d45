/*
 * Drives the colour tracker end to end. A game gets one history entry, and a click on that entry
 * opens the tracker. A cell there is recoloured through the colour list dialog, and the tracker's
 * exit button decides whether the entry back in the game takes the new colour. The tracker opens
 * only with the color_tracker purchase in BillingHelper's test store, which emptyStore clears
 * after every test so a purchase never carries into the next one.
 */
package com.bellara.codebreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

/** Colouring a history entry through ColorTrackingMethodActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorTrackerTest {

	@After
	public void emptyStore() {
		BillingHelper.clearStoreForTest();
	}

	/** Opens the tracker from the entry, makes its second cell red, and leaves with the button. */
	private static void colourSecondCell(Activity game, String button) {
		Host.click(game, "1234");
		Activity tracker = Host.next(game);
		// Cell texts are single digits, so "2" finds the second cell of the entry 1234.
		TextView cell = (TextView) Host.find(tracker, TextView.class, "2");
		cell.performClick();
		AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the colour list is the one the assertion below expects to be red, and the
		// positive button then applies it.
		shadowOf(colours).clickOnItem(0);
		colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.red), colour(cell.getText(), 0));
		Host.click(tracker, button);
		// The tracker is finished by its button, so close delivers its result to the game and
		// resumes it.
		Host.close(tracker, game, 2);
	}

	/**
	 * Reads the colour of the first ForegroundColorSpan over the single character at index at; it
	 * throws if the text is not Spanned or carries no such span there.
	 */
	private static int colour(CharSequence text, int at) {
		return ((Spanned) text).getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor();
	}

	private static Activity gameWithEntry() {
		new AppSettings(RuntimeEnvironment.getApplication()).setColorTracker(true);
		Activity game = Host.open(GameViewActivity.class);
		// Typing 1, 2, 3, 4 and Check leaves the entry 1234 in the history for the tests to click.
		for (String key : new String[] {"1", "2", "3", "4", "Check"}) {
			Host.click(game, key);
		}
		return game;
	}

	@Test
	public void lockedTrackerOpensNothing() {
		Activity game = gameWithEntry();
		Host.click(game, "1234");
		// Without the purchase, clicking the entry starts no activity at all.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void trackerColoursTheEntry() {
		BillingHelper.addPurchaseForTest("color_tracker");
		Activity game = gameWithEntry();
		TextView entry = (TextView) Host.find(game, TextView.class, "1234");
		int green = RuntimeEnvironment.getApplication().getColor(R.color.olive_green);
		// Cancel leaves the entry unchanged, so its second digit keeps olive green. After OK the
		// first digit stays green and only the second turns red.
		colourSecondCell(game, "Cancel");
		assertEquals(green, colour(entry.getText(), 1));
		colourSecondCell(game, "OK");
		assertEquals(green, colour(entry.getText(), 0));
		assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.red), colour(entry.getText(), 1));
	}
}
