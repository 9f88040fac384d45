// Stand-in for the outside in-app billing library's setup listener.
package com.bellara.codebreaker.billing;

public interface OnBillingSetupListener {
	void onBillingSetup(BillingStatus result);
}
