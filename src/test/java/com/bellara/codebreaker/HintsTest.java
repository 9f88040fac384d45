/*
 * Tests the hints panel of the game screen and the two classes behind it. HintManager builds each
 * hint's message and counts what was used. PurchaseManager holds the stock of each hint type,
 * stored so that a new instance reads the same numbers. hints drives the panel through clicks,
 * reveals calls HintManager directly and reads the message intents it starts, and counts follows
 * the stock through use, purchase and the starting grant.
 */
package com.bellara.codebreaker;

import static com.bellara.codebreaker.PlayTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bellara.codebreaker.utils.HintManager;
import com.bellara.codebreaker.utils.PurchaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HintsTest {

	/**
	 * The panel's texts come after the Exit button in layout order, so everything up to and
	 * including Exit is cut off.
	 */
	static List<String> panel(GameViewActivity game) {
		List<String> texts = Host.texts(game);
		return texts.subList(texts.indexOf("Exit") + 1, texts.size());
	}

	@Test
	public void hints() throws Exception {
		prefs().setTutorialFirstTime(false);
		GameViewActivity game = game();
		String secret = secret(game);
		Host.click(game, "Hints");
		// The stock shown is the starting 5, 2 and 2 that counts also sees granted.
		assertEquals(List.of("Hints", "Qty: 5", "Reveal one digit", "Qty: 2", "Reveal some digits", "Qty: 2",
				"Shuffle the code", "Buy", "Use"), panel(game));
		Host.click(game, "Use");
		// Use with no hint type selected starts nothing.
		assertNull(shadowOf(game).peekNextStartedActivity());
		Host.click(game, "Reveal one digit");
		// Selecting a type marks it with a background.
		assertNotNull(game.hintOneDigit.getBackground());
		Host.click(game, "Use");
		Activity message = Host.next(game);
		List<String> texts = Host.texts(message);
		assertEquals(List.of("Hint", "One digit of the code"), texts.subList(0, 2));
		assertTrue(secret.contains(texts.get(2)));
		Host.close(message, game, 0);
		// 500 ms lets the panel's closing run out before its overlay is checked, and the quantity
		// afterwards shows the use cost one hint.
		Host.idle(500);
		assertEquals(View.INVISIBLE, game.overlay.getVisibility());
		Host.click(game, "Hints");
		assertEquals("Qty: 4", panel(game).get(1));
		// Tapping the overlay and pressing Back each close the panel without using a hint.
		game.overlay.performClick();
		Host.idle(500);
		assertEquals(View.INVISIBLE, game.overlay.getVisibility());
		Host.click(game, "Hints");
		game.onBackPressed();
		Host.idle(500);
		assertEquals(View.INVISIBLE, game.overlay.getVisibility());
	}

	static Intent shown(Activity activity) {
		// Taking the intent also removes it, so each call reads the message of the latest hint
		// only once.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void reveals() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HintManager hints = new HintManager(activity);
		String[] code = { "3", "8", "1", "6" };
		Set<String> seen = new HashSet<>();
		// Four one-digit reveals on a four-digit code show every digit, so no digit repeats until
		// all are shown. The fifth reveal may then repeat any of them.
		for (int i = 0; i < 4; i++) {
			hints.revealOneDigit(code);
			Intent intent = shown(activity);
			assertEquals("Hint", intent.getStringExtra("title"));
			assertEquals("One digit of the code", intent.getStringExtra("body"));
			seen.add(intent.getStringExtra("footer"));
		}
		assertEquals(Set.of(code), seen);
		hints.revealOneDigit(code);
		assertTrue(seen.contains(shown(activity).getStringExtra("footer")));
		// These are the digits shown for lengths 3 to 9, half the length rounded down. For
		// example, length 7 masks 4 places with ? and shows 3 digits, each in its own place.
		int[] some = { 1, 2, 2, 3, 3, 4, 4 };
		for (int length = 3; length <= 9; length++) {
			String[] digits = "907813624".substring(0, length).split("");
			hints.revealSomeDigits(digits);
			String masked = shown(activity).getStringExtra("footer");
			assertEquals(length, masked.length());
			assertEquals(some[length - 3], masked.replace("?", "").length());
			for (int i = 0; i < length; i++)
				assertTrue(masked.charAt(i) == '?' || masked.charAt(i) == digits[i].charAt(0));
		}
		// The total is 5 for the one-digit calls plus 2 for each of the 7 some-digits calls,
		// making 19, so the shuffle below adds 3 for 22.
		assertEquals(5 + 7 * 2, hints.getHintsUsed());
		assertFalse(hints.allHintsRevealed());
		hints.shuffleCode(code);
		String shuffled = shown(activity).getStringExtra("footer");
		char[] sorted = shuffled.toCharArray();
		Arrays.sort(sorted);
		assertEquals("1368", new String(sorted));
		// The shuffle is a reordering of the digits other than the code itself, and the array
		// passed in keeps its order.
		assertNotEquals("3816", shuffled);
		assertEquals(List.of("3", "8", "1", "6"), List.of(code));
		assertEquals(22, hints.getHintsUsed());
		assertTrue(hints.allHintsRevealed());
		hints.reset();
		assertEquals(0, hints.getHintsUsed());
		// reset clears the used count and all three revealed flags.
		assertFalse(hints.isOneDigitRevealed() || hints.isSomeDigitsRevealed() || hints.isShuffleRevealed());
	}

	static List<Integer> counts(PurchaseManager hints) {
		return List.of(hints.oneDigitHints, hints.someDigitsHints, hints.shuffleCodeHints);
	}

	@Test
	public void counts() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PurchaseManager hints = new PurchaseManager(activity);
		assertEquals(List.of(0, 0, 0), counts(hints));
		// Using an empty type fails and leaves the stock at zero rather than going negative.
		assertFalse(hints.useOneDigit() || hints.useSomeDigits() || hints.useShuffleCode());
		assertEquals(List.of(0, 0, 0), counts(hints));
		hints.addOneDigit(2);
		hints.addSomeDigits(1);
		hints.addShuffleCode(3);
		assertTrue(hints.useOneDigit() && hints.useSomeDigits() && hints.useShuffleCode());
		// some-digits held one hint, so the second use fails.
		assertFalse(hints.useSomeDigits());
		assertEquals(List.of(1, 0, 2), counts(hints));
		// A new instance over the same activity reads the stored stock.
		assertEquals(List.of(1, 0, 2), counts(new PurchaseManager(activity)));
		prefs().setTutorialFirstTime(false);
		String name = activity.getPackageName();
		// With the tutorial flag off and the install two hours old, a new instance still finds 1,
		// 0, 2 and grants nothing.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(name).firstInstallTime =
				System.currentTimeMillis() - 2 * 3600 * 1000;
		assertEquals(List.of(1, 0, 2), counts(new PurchaseManager(activity)));
		// With the purchase flag off too and the install half an hour old, the stock becomes 5, 2,
		// 2. It is set rather than added to the held 1, 0, 2, which would give 6, 2, 4.
		prefs().setPurchaseFirstTime(false);
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(name).firstInstallTime =
				System.currentTimeMillis() - 1800 * 1000;
		hints = new PurchaseManager(activity);
		assertEquals(List.of(5, 2, 2), counts(hints));
		hints.useOneDigit();
		// The use is stored at once, so the next instance reads 4.
		assertEquals(List.of(4, 2, 2), counts(new PurchaseManager(activity)));
	}
}
