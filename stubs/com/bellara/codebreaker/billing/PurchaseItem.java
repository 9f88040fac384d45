// Stand-in for the outside in-app billing library's purchase record.
package com.bellara.codebreaker.billing;

/**
 * One purchase held in the store, named by its SKU.
 */
public class PurchaseItem {

	private final String sku;

	PurchaseItem(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
