/*
 * Covers the Game Center screen and what a win sends to the games client. That includes signing in
 * and out from the menu's screen, the Achievements and Leaderboards buttons, and the first-game
 * question that asks the player to take part. For each win it checks the incremental achievement
 * steps, the tier achievement and the leaderboard score by difficulty. Settings are written
 * through AppSettings before a game starts, since the game reads them when it opens, and
 * GamesClient keeps steps, unlocks and submitted scores so the tests can read them back.
 */
package com.bellara.codebreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.bellara.codebreaker.utils.AppSettings;
import com.google.a.GamesClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameCenterTest {

	/**
	 * Builds a new AppSettings on each call, so every read sees what the app stored meanwhile.
	 */
	private static AppSettings prefs() {
		return new AppSettings(RuntimeEnvironment.getApplication());
	}

	/** Menu Game Center: Sign in, the greeting and the games host's two screens, Sign out, Close. */
	@Test
	public void signInShowsAchievementsAndLeaderboards() {
		Host.prepare();
		Activity menu = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class));
		menu.findViewById(R.id.btGameCenter).performClick();
		Activity center = Host.next(menu);
		assertTrue(Host.texts(center).containsAll(List.of("Sign in to see your achievements and the leaderboards.", "Sign in")));
		Host.click(center, "Sign in");
		assertTrue(Host.texts(center).containsAll(List.of("Welcome, Player\nto the Game Center!", "Sign out")));
		assertTrue(prefs().isUserParticipating());
		Host.click(center, "   Achievements");
		// The two buttons start the games client's own screens, which are told apart only by the
		// intent action.
		assertEquals(GamesClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(center).getNextStartedActivity().getAction());
		Host.click(center, "   Leaderboards");
		assertEquals(GamesClient.ACTION_SHOW_LEADERBOARDS, shadowOf(center).getNextStartedActivity().getAction());
		Host.click(center, "Sign out");
		assertTrue(Host.texts(center).contains("Sign in to see your achievements and the leaderboards."));
		// After sign-out the Achievements button is hidden, so texts no longer lists it.
		assertFalse(Host.texts(center).contains("   Achievements"));
		assertFalse(prefs().isUserParticipating());
		Host.click(center, "Close");
		assertTrue(center.isFinishing());
	}

	/** Signed out by the games host while the buttons show: each asks to sign in first and opens nothing. */
	@Test
	public void signedOutAchievementsAndLeaderboardsAskToSignIn() {
		Host.prepare();
		GameCenterActivity center = (GameCenterActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), GameCenterActivity.class));
		Host.click(center, "Sign in");
		center.l();
		Host.click(center, "   Achievements");
		assertEquals("Sign in to see your achievements.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Host.click(center, "   Leaderboards");
		assertEquals("Sign in to see the leaderboards.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(center).getNextStartedActivity());
	}

	/** First game: Yes to taking part signs in; the win sends achievements and the level-0 score. */
	@Test
	public void firstGameYesThenWinSendsToGamesClient() throws Exception {
		GameViewActivity game = PlayTest.game();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sign in to keep your scores and achievements in the Game Center?", shadowOf(ask).getMessage().toString());
		// Yes stores the player as taking part in the same step as answering the question.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		assertTrue(prefs().isUserParticipating() && game.j());
		win(game, 0);
		GamesClient client = game.i();
		// With no misses at level 0 and length 4, each of these counting achievements advances by
		// exactly one step, while Con Artist stays at zero.
		for (String id : new String[] { "N00b", "Recruit", "Greenhorn", "Junior", "Hobbyist", "Crypto Warrior", "Delta Warrior",
				"Code Master", "L33t", "The One", "Lone Ranger", "Gladiator", "Spartan Warrior", "Are You Not Entertained?", "Too Much Free Time" }) {
			assertEquals(id, 1, client.getAchievementSteps(id));
		}
		assertEquals(0, client.getAchievementSteps("Con Artist"));
		assertTrue(client.isUnlocked("Code Breaker"));
		assertEquals(List.of(6000L), client.getSubmittedScores("Easy"));
	}

	/** Win rules by length, level, tries and score keeping: tier, leaderboard, or nothing at all. */
	@Test
	public void winSendsByLevelAndLength() throws Exception {
		// Turning the first-game flag off skips the sign-in question, and taking part is stored
		// beforehand, so no game in the loop shows a dialog.
		prefs().setGameFirstTime(false);
		prefs().setUserParticipating(true);
		// Each row is one fresh game. Row 0 plays length 3 at level 1 with no misses and must
		// unlock Beginner's Luck and put 3000 on Medium. Row 2 plays level 0 with six misses,
		// leaves Code Breaker locked and submits 4875 to Easy instead of the 6000 of a clean win.
		int[][] cases = { // length, level, misses, score keeping
				{ 3, 1, 0, 1 }, { 5, 2, 1, 1 }, { 4, 0, 6, 1 }, { 4, 3, 0, 1 }, { 4, 0, 0, 0 } };
		String[] tiers = { "Beginner's Luck", "Prodigy", "Code Breaker", "Code Breaker", "Code Breaker" };
		boolean[] unlocked = { true, true, false, false, false };
		String[][] boards = { { "Medium", "3000" }, { "Hard", "8700" }, { "Easy", "4875" }, { "Easy", null }, { "Easy", null } };
		for (int c = 0; c < cases.length; c++) {
			prefs().setCodeLength(cases[c][0]);
			prefs().setDifficulty(cases[c][1]);
			prefs().setScore(cases[c][3] == 1);
			GameViewActivity game = PlayTest.game();
			assertTrue(game.j());
			win(game, cases[c][2]);
			GamesClient client = game.i();
			// Level 3 or score keeping off sends nothing at all: no steps, no unlocked tier and no
			// score on any board, as the last two rows check.
			boolean sent = cases[c][1] != 3 && cases[c][3] == 1;
			assertEquals(sent ? 1 : 0, client.getAchievementSteps("N00b"));
			assertEquals(sent ? 1 : 0, client.getAchievementSteps("Too Much Free Time"));
			assertEquals("case " + c, unlocked[c], client.isUnlocked(tiers[c]));
			assertEquals(boards[c][1] == null ? Collections.emptyList() : List.of(Long.valueOf(boards[c][1])),
					client.getSubmittedScores(boards[c][0]));
			// Only the board for the case's level may hold a score; the other two must stay empty.
			for (String other : new String[] { "Easy", "Medium", "Hard" }) {
				if (!other.equals(boards[c][0])) {
					assertTrue(client.getSubmittedScores(other).isEmpty());
				}
			}
		}
	}

	/** Enters wrong guesses (the code turned by one place), then the code, each through the keys and Check. */
	private static void win(GameViewActivity game, int misses) throws Exception {
		// A miss is the code rotated left by one place, so 1234 becomes 2341. The real code is
		// entered last, so the game ends won after exactly misses wrong guesses.
		String secret = PlayTest.secret(game);
		for (int g = 0; g <= misses; g++) {
			PlayTest.guess(game, g == misses ? secret : secret.substring(1) + secret.charAt(0));
		}
		// The win message is matched by its prefix because the score that follows varies with the
		// case.
		assertTrue(Host.texts(game).stream().anyMatch(t -> t.startsWith("Code broken! Score: ")));
	}
}
