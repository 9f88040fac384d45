// Stand-in for the outside in-app billing library's helper (setup, inventory, purchase, consume).
package com.bellara.codebreaker.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Billing that answers unpaid. Setup succeeds, a purchase flow always ends unpaid (code
 * BillingStatus.PURCHASE_UNPAID), and the store is an in-memory map of SKU to purchase that is
 * empty unless a test puts a purchase in it with addPurchaseForTest. Consuming a held purchase
 * removes it from the store. Nothing is bought, so no purchase signature is checked and the key
 * passed to the constructor is not used.
 */
public class BillingHelper {

	private static final String TAG = "BillingHelper";

	/** The store, shared by all helpers as one account's purchases are: SKU to purchase. */
	private static final Map<String, PurchaseItem> STORE = new LinkedHashMap<>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean debugLogging;
	private boolean setUp;
	private boolean disposed;

	public BillingHelper(Context context, String base64PublicKey) {
	}

	/** Turns logging of each operation to android.util.Log on or off. Off at first. */
	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	/** Sets the helper up and reports success to the listener at once. */
	public void startSetup(OnBillingSetupListener listener) {
		if (disposed) {
			throw new IllegalStateException("BillingHelper was disposed");
		}
		if (setUp) {
			throw new IllegalStateException("BillingHelper is already set up");
		}
		setUp = true;
		logDebug("setup finished");
		listener.onBillingSetup(new BillingStatus(BillingStatus.OK));
	}

	/** Reports success and a copy of the store's purchases to the listener at once. */
	public void queryInventory(OnQueryInventoryFinishedListener listener) {
		checkReady("queryInventory");
		Inventory inventory;
		synchronized (STORE) {
			inventory = new Inventory(STORE);
		}
		logDebug("inventory queried");
		listener.onQueryInventoryFinished(new BillingStatus(BillingStatus.OK), inventory);
	}

	/**
	 * Ends the purchase flow unpaid: no activity is started and nothing is put in the store. The
	 * listener gets a failure with code BillingStatus.PURCHASE_UNPAID and a null purchase, at once.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnPurchaseCompleteListener listener, String extraData) {
		checkReady("launchPurchaseFlow");
		logDebug("purchase flow for " + sku + " ended unpaid");
		listener.onPurchaseComplete(new BillingStatus(BillingStatus.PURCHASE_UNPAID), null);
	}

	/**
	 * Removes the purchase from the store and reports success at once, or reports
	 * BillingStatus.ITEM_NOT_OWNED if the store does not hold its SKU.
	 */
	public void consume(PurchaseItem purchase, OnConsumeCompleteListener listener) {
		checkReady("consume");
		consumeNow(purchase, listener);
	}

	/**
	 * Like consume, but the consuming and the report happen later on the main looper. They are
	 * dropped if the helper is disposed first.
	 */
	public void consumeAsync(final PurchaseItem purchase, final OnConsumeCompleteListener listener) {
		checkReady("consumeAsync");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!disposed) {
					consumeNow(purchase, listener);
				}
			}
		});
	}

	/**
	 * Returns true if the activity result belongs to a purchase flow of this helper. The flows here
	 * end at once without starting an activity, so no result is theirs: always false.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Releases the helper; consumes still waiting for the main looper are dropped. */
	public void dispose() {
		disposed = true;
		setUp = false;
		logDebug("disposed");
	}

	/**
	 * TEST ONLY. Puts a purchase of the SKU into the store, as if it had been bought before.
	 * Nothing in the game may call this.
	 */
	public static void addPurchaseForTest(String sku) {
		synchronized (STORE) {
			STORE.put(sku, new PurchaseItem(sku));
		}
	}

	/** TEST ONLY. Returns whether the store holds a purchase of the SKU. */
	public static boolean holdsPurchaseForTest(String sku) {
		synchronized (STORE) {
			return STORE.containsKey(sku);
		}
	}

	/** TEST ONLY. Empties the store; the store is static, so tests call this to start clean. */
	public static void clearStoreForTest() {
		synchronized (STORE) {
			STORE.clear();
		}
	}

	private void consumeNow(PurchaseItem purchase, OnConsumeCompleteListener listener) {
		boolean removed;
		synchronized (STORE) {
			removed = STORE.remove(purchase.getSku()) != null;
		}
		logDebug("consume of " + purchase.getSku() + (removed ? " succeeded" : ": not owned"));
		listener.onConsumeComplete(purchase,
				new BillingStatus(removed ? BillingStatus.OK : BillingStatus.ITEM_NOT_OWNED));
	}

	private void checkReady(String operation) {
		if (!setUp || disposed) {
			throw new IllegalStateException("BillingHelper not set up, cannot " + operation);
		}
	}

	private void logDebug(String message) {
		if (debugLogging) {
			Log.d(TAG, message);
		}
	}
}
