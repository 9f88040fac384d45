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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
		String[] rows = { "2104 1 2", "1204 3 0", "0214 2 1", "1284 4 0" };
		for (int g = 0; g < 4; g++) {
			tap(tutorial, text(tutorial, bubbles[g]));
			for (char digit : guesses[g].toCharArray()) {
				tap(tutorial, String.valueOf(digit));
			}
			tap(tutorial, tutorial.getString(R.string.bt_checkentry));
			assertTrue(String.join(" ", Host.texts(tutorial)).contains(rows[g]));
			if (g == 0) { // the colour tracker colours the entry's first digit blue
				tap(tutorial, "2104");
				Activity tracker = Host.next(tutorial);
				tap(tracker, "2");
				AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
				shadowOf(colours).clickOnItem(2);
				colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				Host.idle(0);
				tap(tracker, tracker.getString(R.string.bt_ok));
				Host.close(tracker, tutorial, 2);
				Spanned cell = (Spanned) ((TextView) find(tutorial.getWindow().getDecorView(), "2104", false)).getText();
				assertEquals(tutorial.getColor(R.color.blue), cell.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
			}
		}
		assertTrue(Host.texts(tutorial).stream().anyMatch(t -> t.startsWith(tutorial.getString(R.string.tv_win) + " ")));
		assertFalse(tutorial.isFinishing());
		tap(tutorial, text(tutorial, "tutorial_finish"));
		assertTrue(tutorial.isFinishing());
	}

	/** Settings' tutorial row opens the tutorial; its exit button leaves at the first step. */
	@Test
	public void settingsRowOpensTutorialAndExitLeaves() {
		Host.prepare();
		Activity settings = Host.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
		Host.idle(2000);
		tap(settings, settings.getString(R.string.tv_tutorial_title));
		Activity tutorial = Host.next(settings);
		assertEquals(GameViewTutorialActivity.class, tutorial.getClass());
		tap(tutorial, tutorial.getString(R.string.bt_exit));
		assertTrue(tutorial.isFinishing());
	}

	private static String text(Activity activity, String name) {
		return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
	}

	/** Clicks the shown Button with the text, or else the clickable view holding a shown text. */
	static void tap(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text, true);
		if (view == null) {
			view = find(activity.getWindow().getDecorView(), text, false);
		}
		while (view != null && !view.isClickable()) {
			view = (View) view.getParent();
		}
		assertTrue("no " + text, view != null && view.performClick());
		Host.idle(0);
	}

	private static View find(View view, String text, boolean button) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && (!button || view instanceof Button)
				&& text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text, button);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
