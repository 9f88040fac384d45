// Stand-in for the outside in-app billing library's consume listener.
package com.bellara.codebreaker.billing;

public interface OnConsumeCompleteListener {
	void onConsumeComplete(PurchaseItem purchase, BillingStatus result);
}
