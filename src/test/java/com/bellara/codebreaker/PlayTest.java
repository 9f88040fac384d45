/*
 * Plays whole games under Robolectric and supplies helpers that other tests import statically. A
 * test opens a game with game(), reads the hidden code with secret() and enters guesses with
 * guess(). It reads results back through message() and history(). Settings stored through prefs()
 * shape the next game opened, and the expected counts hold only when the code's digits are
 * distinct.
 */
package com.bellara.codebreaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.Button;

import com.bellara.codebreaker.utils.AppSettings;
import com.bellara.codebreaker.utils.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {

	/**
	 * Each call wraps the Robolectric application in a new AppSettings; tests store length,
	 * difficulty and tutorial choices through it before opening a game.
	 */
	static AppSettings prefs() {
		return new AppSettings(RuntimeEnvironment.getApplication());
	}

	/** Starts a game with the Intent of the menu's Start, and waits out its loading dialog. */
	static GameViewActivity game() {
		return (GameViewActivity) Host.open(GameViewActivity.class);
	}

	/**
	 * Joins the String[] in the private field secretCode without separators, so {"3","0","7","1"}
	 * gives "3071".
	 */
	static String secret(GameViewActivity game) throws Exception {
		Field field = GameViewActivity.class.getDeclaredField("secretCode");
		field.setAccessible(true);
		return String.join("", (String[]) field.get(game));
	}

	/** Types the digits and checks them. */
	static void guess(Activity game, String digits) {
		for (char c : digits.toCharArray())
			Host.click(game, String.valueOf(c));
		Host.click(game, "Check");
	}

	/**
	 * The fourth screen text, read as the status line; it depends on the order the texts appear
	 * in.
	 */
	static String message(GameViewActivity game) {
		return Host.texts(game).get(3);
	}

	/** Digits of 0-9 that are not in the code. */
	static String others(String code) {
		// Turns the code into a regex character class, so code "3071" removes 0, 1, 3 and 7 and
		// leaves "245689".
		return "0123456789".replaceAll("[" + code + "]", "");
	}

	@Test
	public void play() throws Exception {
		GameViewActivity game = game();
		assertTrue(Host.texts(game).containsAll(List.of("Tries: 0 of 16", "Can you break the 4-digit code?")));
		String secret = secret(game);
		// Rotates left, so "3071" becomes "0713": each digit stays in the code but leaves its
		// place, giving 0 in place and 4 out.
		String wrong = secret.substring(1) + secret.charAt(0);
		Host.click(game, wrong.substring(0, 1));
		assertEquals(wrong.substring(0, 1), message(game));
		assertFalse(Host.find(game, Button.class, wrong.substring(0, 1)).isEnabled());
		// Polls at most 100 times, 50 ms apart (about 5 seconds), with Host.idle(0) between
		// sleeps, then expects the clock at one second.
		for (int i = 0; i < 100 && Host.texts(game).contains(" 00:00"); i++) {
			Thread.sleep(50);
			Host.idle(0);
		}
		assertTrue(Host.texts(game).contains("00:01"));
		Host.click(game, "Clear");
		assertTrue(Host.find(game, Button.class, wrong.substring(0, 1)).isEnabled());
		guess(game, wrong);
		List<String> texts = Host.texts(game);
		assertEquals("Code denied. Try again.", message(game));
		assertEquals(List.of(wrong, "0", "4"), history(game, 1));
		assertTrue(texts.contains("Tries: 1 of 16"));
		assertEquals(200, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		guess(game, secret);
		assertTrue(message(game).startsWith("Code broken! Score: "));
		Host.click(game, "New Game");
		assertTrue(Host.texts(game).containsAll(List.of("Tries: 0 of 16", "Can you break the 4-digit code?")));
		assertFalse(Host.texts(game).contains(wrong));
		// Back and Exit ask the same question; the negative button keeps the game, the positive
		// one starts the main menu and finishes it.
		game.onBackPressed();
		answerQuit(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		Host.click(game, "Exit");
		answerQuit(AlertDialog.BUTTON_POSITIVE);
		assertEquals(MainMenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	// A game closed behind its loading dialog ends, and its setup never runs.
	@Test
	public void closedWhileLoading() {
		Host.prepare();
		// Destroyed right after setup, then 2000 ms idled: a null timer shows the delayed setup
		// did not run.
		ActivityController<GameViewActivity> controller = Robolectric.buildActivity(GameViewActivity.class).setup();
		controller.pause().stop().destroy();
		Host.idle(2000);
		assertNull(controller.get().timer);
	}

	static void answerQuit(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit this game and go back to the main menu?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		Host.idle(750);
	}

	/**
	 * Rows follow the header "Out of position", three texts each: the guess, the count in place
	 * and the count out of place. rows = 2 gives the six texts after the header.
	 */
	static List<String> history(GameViewActivity game, int rows) {
		List<String> texts = Host.texts(game);
		int start = texts.indexOf("Out of position") + 1;
		return texts.subList(start, start + rows * 3);
	}

	@Test
	public void positions() throws Exception {
		GameViewActivity game = game();
		String s = secret(game);
		String x = others(s);
		// With distinct digits this swaps the first two, keeps the third and ends with an unused
		// digit, giving 1 in place and 2 out; the next guess gives 2 and 0, the last 0 and 0.
		guess(game, "" + s.charAt(1) + s.charAt(0) + s.charAt(2) + x.charAt(0));
		guess(game, s.substring(0, 2) + x.substring(0, 2));
		guess(game, x.substring(0, 4));
		assertEquals(List.of("" + s.charAt(1) + s.charAt(0) + s.charAt(2) + x.charAt(0), "1", "2",
				s.substring(0, 2) + x.substring(0, 2), "2", "0", x.substring(0, 4), "0", "0"), history(game, 3));
	}

	@Test
	public void limits() throws Exception {
		// Rows are lengths 3 to 9 and columns are levels 0 to 2, while level 3 allows 50000. So
		// length 5 at level 1 gives limits[2][1] = 14, and length 3 at level 2 gives 6.
		int[][] limits = { { 14, 10, 6 }, { 16, 12, 8 }, { 18, 14, 10 }, { 20, 16, 12 }, { 24, 20, 16 }, { 28, 24, 20 }, { 30, 26, 22 } };
		GameConfig config = new GameConfig(RuntimeEnvironment.getApplication());
		for (int length = 3; length <= 9; length++)
			for (int level = 0; level <= 3; level++) {
				config.setCodeLength(length);
				config.setLevel(level);
				assertEquals(level == 3 ? 50000 : limits[length - 3][level], config.getAttemptLimit());
			}
		prefs().setCodeLength(3);
		prefs().setDifficulty(2);
		GameViewActivity game = game();
		String secret = secret(game);
		// Length 3 leaves seven unused digits; five misses keep the game going and the sixth meets
		// the limit of 6.
		for (int i = 1; i <= 5; i++)
			guess(game, others(secret).substring(0, 3));
		assertEquals("Code denied. Try again.", message(game));
		guess(game, others(secret).substring(0, 3));
		assertEquals("Out of tries. You lose!\nAnswer: " + secret, message(game));
		assertTrue(Host.texts(game).contains("Tries: 6 of 6"));
		assertEquals(700, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertFalse(Host.find(game, Button.class, secret.substring(0, 1)).isEnabled());
		Host.click(game, "Answer");
		assertEquals("Out of tries. You lose!\nAnswer: " + secret, message(game));
		Host.click(game, "New Game");
		secret = secret(game);
		Host.click(game, "Answer");
		assertEquals("Answer: " + secret, message(game));
		assertFalse(Host.find(game, Button.class, secret.substring(0, 1)).isEnabled());
		prefs().setDifficulty(3);
		game = game();
		guess(game, others(secret(game)).substring(0, 3));
		assertTrue(Host.texts(game).contains("Tries: 1"));
	}

	static void useHint(GameViewActivity game, String row) {
		Host.click(game, "Hints");
		Host.click(game, row);
		Host.click(game, "Use");
	}

	@Test
	public void score() throws Exception {
		GameViewActivity game = game();
		guess(game, secret(game));
		// A first-guess win on a fresh game scores 6000; the second game, at length 5 and level 1
		// with one miss and two hints, scores 8642.
		assertEquals("Code broken! Score: 6000", message(game));
		prefs().setCodeLength(5);
		prefs().setDifficulty(1);
		prefs().setTutorialFirstTime(false);
		game = game();
		String secret = secret(game);
		guess(game, others(secret).substring(0, 5));
		useHint(game, "Reveal one digit");
		useHint(game, "Reveal some digits");
		guess(game, secret);
		assertEquals("Code broken! Score: 8642", message(game));
	}
}
