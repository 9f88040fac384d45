/*
 * Enters the tutorial from the main menu's first-run Start and from the settings row. In the first
 * test each step taps its bubble, types a scripted guess, checks it and expects a history row of
 * the guess with its in-place and out-of-place counts. After the first guess the colour tracker
 * marks a digit.
 */
package com.bellara.codebreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bellara.codebreaker.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {

	/** Main menu Start on a first run, Yes: the tutorial's four scripted guesses (one entry coloured) end in a win; its last tap leaves. */
	@Test
	public void firstStartYesWalksTheTutorialToItsEnd() {
		Host.prepare();
		new AppSettings(RuntimeEnvironment.getApplication()).setColorTracker(true); // the tutorial reads only this
		Activity menu = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class));
		menu.findViewById(R.id.btStart).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		Host.idle(1000);
		Activity tutorial = Host.next(menu);
		assertTrue(tutorial instanceof GameViewTutorialActivity);
		String[] bubbles = { "tutorial_welcome", "tutorial_game_entryone", "tutorial_game_entrytwo", "tutorial_game_entrythree" };
		String[] guesses = { "2104", "1204", "0214", "1284" };
		// The rows fit a code of 1284. 2104 has only the 4 in place, with 2 and 1 out of place (1
		// 2). 1204 has three in place (3 0), 0214 gives 2 1, and 1284 matches all four (4 0),
		// which wins.
		String[] rows = { "2104 1 2", "1204 3 0", "0214 2 1", "1284 4 0" };
		for (int g = 0; g < 4; g++) {
			Host.click(tutorial, text(tutorial, bubbles[g]));
			for (char digit : guesses[g].toCharArray()) {
				Host.click(tutorial, String.valueOf(digit));
			}
			Host.click(tutorial, tutorial.getString(R.string.bt_checkentry));
			assertTrue(String.join(" ", Host.texts(tutorial)).contains(rows[g]));
			// Tapping the entry opens the tracker. Digit 2 gets the colour list's item at index 2,
			// which the assertion expects to be blue, before both OK buttons close it.
			if (g == 0) { // the colour tracker colours the entry's first digit blue
				Host.click(tutorial, "2104");
				Activity tracker = Host.next(tutorial);
				Host.click(tracker, "2");
				AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
				shadowOf(colours).clickOnItem(2);
				colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				Host.idle(0);
				Host.click(tracker, tracker.getString(R.string.bt_ok));
				Host.close(tracker, tutorial, 2);
				// The cell text is Spanned, and the colour of its first character's
				// ForegroundColorSpan is compared with R.color.blue.
				Spanned cell = (Spanned) ((TextView) Host.find(tutorial, TextView.class, "2104")).getText();
				assertEquals(tutorial.getColor(R.color.blue), cell.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
			}
		}
		// The win line is tv_win followed by a space and more text; the tutorial stays open until
		// the finish bubble is tapped.
		assertTrue(Host.texts(tutorial).stream().anyMatch(t -> t.startsWith(tutorial.getString(R.string.tv_win) + " ")));
		assertFalse(tutorial.isFinishing());
		Host.click(tutorial, text(tutorial, "tutorial_finish"));
		assertTrue(tutorial.isFinishing());
	}

	/** Settings' tutorial row opens the tutorial; its exit button leaves at the first step. */
	@Test
	public void settingsRowOpensTutorialAndExitLeaves() {
		Host.prepare();
		Activity settings = Host.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
		Host.idle(2000);
		Host.click(settings, settings.getString(R.string.tv_tutorial_title));
		Activity tutorial = Host.next(settings);
		assertEquals(GameViewTutorialActivity.class, tutorial.getClass());
		Host.click(tutorial, tutorial.getString(R.string.bt_exit));
		assertTrue(tutorial.isFinishing());
	}

	/**
	 * Looks a string resource up by name at run time; getIdentifier gives 0 for an unknown name,
	 * and getString then throws Resources.NotFoundException.
	 */
	private static String text(Activity activity, String name) {
		return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
	}
}
