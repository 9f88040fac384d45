/*
 * Checks that wins credit free hints. Each code length keeps a win counter per hint type in
 * EncryptedPreferences, and when a counter reaches its threshold the PurchaseManager stock of that
 * type grows by one and a message screen announces it. thresholds replays 50 wins for every length
 * from 3 to 9 against FreeHintAwarder directly.
 */
package com.bellara.codebreaker;

import static com.bellara.codebreaker.PlayTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellara.codebreaker.utils.EncryptedPreferences;
import com.bellara.codebreaker.utils.FreeHintAwarder;
import com.bellara.codebreaker.utils.PurchaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeHintsTest {

	@Test
	public void freeHint() throws Exception {
		EncryptedPreferences counters = new EncryptedPreferences(RuntimeEnvironment.getApplication(), "errorlog", Build.SERIAL, true);
		// Counters are per length, and this game uses length 4, whose one-digit threshold is 28.
		// One more win takes 27 to 28, credits a hint and resets that counter to 0, while the
		// other two counters go to 1.
		counters.put("pref_onedigit_4", "27");
		GameViewActivity game = game();
		guess(game, secret(game));
		assertEquals(List.of("0", "1", "1"), List.of(counters.get("pref_onedigit_4"), counters.get("pref_somedigits_4"),
				counters.get("pref_shufflecode_4")));
		Host.click(game, "Hints");
		assertEquals(List.of("Qty: 1", "Qty: 0", "Qty: 0"), List.of(HintsTest.panel(game).get(1), HintsTest.panel(game).get(3),
				HintsTest.panel(game).get(5)));
		Activity message = Host.next(game);
		assertEquals(List.of("Free hint", "You have been given a free hint!"), Host.texts(message));
		ViewGroup row = (ViewGroup) Host.find(message, TextView.class, "You have been given a free hint!").getParent();
		assertNotNull(((ImageView) row.getChildAt(0)).getDrawable());
	}

	@Test
	public void thresholds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PurchaseManager hints = new PurchaseManager(activity);
		FreeHintAwarder awarder = new FreeHintAwarder(activity, hints);
		// Rows are lengths 3 to 9, and columns are the one-digit, some-digits and shuffle
		// thresholds, each longer code lowering them by 2. Within 50 wins, length 3 credits a
		// one-digit hint only at win 30, while length 9 credits one at 18 and 36.
		int[][] at = { { 30, 40, 50 }, { 28, 38, 48 }, { 26, 36, 46 }, { 24, 34, 44 }, { 22, 32, 42 }, { 20, 30, 40 }, { 18, 28, 38 } };
		// credited is never reset between lengths, because the hint stock is shared and keeps
		// growing across them.
		int[] credited = new int[3];
		for (int length = 3; length <= 9; length++)
			for (int win = 1; win <= 50; win++) {
				awarder.recordAttempt(length);
				// A type is credited each time the win number is a multiple of its threshold,
				// which matches because a counter restarts from 0 after crediting.
				for (int type = 0; type < 3; type++)
					if (win % at[length - 3][type] == 0)
						credited[type]++;
				assertEquals("length " + length + " win " + win, List.of(credited[0], credited[1], credited[2]),
						HintsTest.counts(hints));
			}
	}
}
