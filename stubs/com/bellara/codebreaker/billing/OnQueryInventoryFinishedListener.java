// Stand-in for the outside in-app billing library's inventory query listener.
package com.bellara.codebreaker.billing;

public interface OnQueryInventoryFinishedListener {
	void onQueryInventoryFinished(BillingStatus result, Inventory inventory);
}
