/*
 * Runs when a hint item finishes being consumed. On success it credits that item's hint count on
 * the PurchaseManager and saves the new total. On failure it shows an error with the status code.
 * In both cases it then asks a GameViewActivity to redisplay its hint counts.
 */
package com.bellara.codebreaker.utils;

import com.bellara.codebreaker.GameViewActivity;
import com.bellara.codebreaker.R;
import com.bellara.codebreaker.billing.BillingStatus;
import com.bellara.codebreaker.billing.OnConsumeCompleteListener;
import com.bellara.codebreaker.billing.PurchaseItem;

class ConsumptionFinishedListener implements OnConsumeCompleteListener {
	final PurchaseManager manager;
		
	ConsumptionFinishedListener(PurchaseManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onConsumeComplete(PurchaseItem purchase, BillingStatus result) {
		
		// With no billing helper, nothing is credited and nothing is refreshed.
		if (manager.billingHelper != null) {
			if (result.isSuccess()) {
				if (purchase.getSku().equals("one_digit")) {
					// Each SKU adds a fixed number of hints: 6, 3 or 2. For example, 4 one-digit
					// hints become 10. A SKU matching none of the three changes no count.
					manager.oneDigitHints += 6;
					manager.savePreference("one_digit", manager.oneDigitHints);	
				}
				if (purchase.getSku().equals("some_digits")) {
					manager.someDigitsHints += 3;
					manager.savePreference("some_digits", manager.someDigitsHints);
				}
				if (purchase.getSku().equals("shuffle_code")) {
					manager.shuffleCodeHints += 2;
					manager.savePreference("shuffle_code", manager.shuffleCodeHints);
				}	 
			} 
			else {
				// On failure no hints are credited, but a game still refreshes its counts below.
				manager.showErrorDialog(manager.activity.getString(R.string.purchase_error_consumptionerror) + " " + result.getCode());
			}
			if (manager.activity instanceof GameViewActivity) {
				((GameViewActivity)manager.activity).refreshHintCounts();
			}
		}
	}
	
}
