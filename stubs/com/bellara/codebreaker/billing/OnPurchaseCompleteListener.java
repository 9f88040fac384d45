// Stand-in for the outside in-app billing library's purchase flow listener.
package com.bellara.codebreaker.billing;

public interface OnPurchaseCompleteListener {
	/** purchase is null when the result is a failure. */
	void onPurchaseComplete(BillingStatus result, PurchaseItem purchase);
}
