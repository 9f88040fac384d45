/*
 * Drives hint and unlock purchases through BillingHelper's shared static store. A Buy in the hint
 * panel fails and credits nothing. Packs put in the store before launch are consumed by the first
 * screen that checks it, added to the hint counts and kept when a later game opens.
 */
package com.bellara.codebreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.bellara.codebreaker.billing.BillingHelper;
import com.bellara.codebreaker.utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.stream.Collectors;

/** Hint packs and unlocks through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchasesTest {

	/**
	 * Runs both before and after each test because the static store would otherwise carry
	 * purchases from one test into the next.
	 */
	@Before
	@After
	public void emptyStore() {
		BillingHelper.clearStoreForTest();
	}

	/**
	 * Returns the latest dialog's message while it is showing, else an empty string; SettingsTest
	 * imports it too.
	 */
	static String latestDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : "";
	}

	/** The counts shown in the hint panel. */
	private static String counts(Activity game) {
		// Keeps the Qty texts in screen order and prints them as one list, such as "[Qty: 0, Qty:
		// 0, Qty: 0]".
		return Host.texts(game).stream().filter(t -> t.startsWith("Qty")).collect(Collectors.toList()).toString();
	}

	@Test
	public void buyEndsUnpaidAndCreditsNothing() {
		Activity game = Host.open(GameViewActivity.class);
		Host.click(game, "Hints");
		Host.click(game, "Reveal some digits");
		Host.click(game, "Buy");
		assertEquals("The purchase failed. Code: -2001", latestDialog());
		assertEquals("[Qty: 0, Qty: 0, Qty: 0]", counts(game));
	}

	@Test
	public void heldPacksAreConsumedCreditedAndKept() {
		new AppSettings(RuntimeEnvironment.getApplication()).setTutorialFirstTime(false);
		// Settings, opened from the menu before any game, is the first to find a held pack
		BillingHelper.addPurchaseForTest("shuffle_code");
		Host.prepare();
		Activity menu = Host.next(Host.launch());
		Host.click(menu, "Settings");
		Activity settings = Host.next(menu);
		Host.idle(2000);
		assertFalse(BillingHelper.holdsPurchaseForTest("shuffle_code"));
		assertTrue(Host.texts(settings).contains("Vibration"));
		// Length 7 is used only with unlock_lengths_67 held, so the 7-digit prompt shows that
		// unlock was found along with the hint packs.
		new AppSettings(RuntimeEnvironment.getApplication()).setCodeLength(7);
		for (String sku : new String[] {"one_digit", "some_digits", "unlock_lengths_67"}) {
			BillingHelper.addPurchaseForTest(sku);
		}
		Activity game = Host.open(GameViewActivity.class);
		assertFalse(BillingHelper.holdsPurchaseForTest("one_digit"));
		assertTrue(Host.texts(game).contains("Can you break the 7-digit code?"));
		Host.click(game, "Hints");
		// the first-hour bonus 5, 2, 2 plus the packs 6, 3, 2
		assertEquals("[Qty: 11, Qty: 5, Qty: 4]", counts(game));
		// A second game shows the same counts: the consumed packs were credited once and are not
		// added again.
		game = Host.open(GameViewActivity.class);
		Host.click(game, "Hints");
		assertEquals("[Qty: 11, Qty: 5, Qty: 4]", counts(game));
	}
}
