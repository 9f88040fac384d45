// Stand-in for the outside in-app billing library's inventory (the purchases a query found).
package com.bellara.codebreaker.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * A copy of the store's purchases, taken when the query ran.
 */
public class Inventory {

	private final Map<String, PurchaseItem> purchases;

	Inventory(Map<String, PurchaseItem> purchases) {
		this.purchases = new HashMap<>(purchases);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	/** Returns the purchase of the SKU, or null if none is held. */
	public PurchaseItem getPurchase(String sku) {
		return purchases.get(sku);
	}
}
