/*
 * Runs when a purchase flow ends. It returns at once unless billing is ready and a helper exists.
 * A failure shows an error dialog. On success it records which SKU was bought in the manager's
 * extraData. Unlock items are flagged and saved right away. Hint items go on to consumption, where
 * ConsumptionFinishedListener credits the hints.
 */
package com.bellara.codebreaker.utils;

import com.bellara.codebreaker.GameViewActivity;
import com.bellara.codebreaker.R;
import com.bellara.codebreaker.billing.BillingStatus;
import com.bellara.codebreaker.billing.OnPurchaseCompleteListener;
import com.bellara.codebreaker.billing.PurchaseItem;

class PurchaseFinishedListener implements OnPurchaseCompleteListener {
	final PurchaseManager manager;
	
	PurchaseFinishedListener(PurchaseManager manager) {
		this.manager = manager;
	}

	@Override
	public void onPurchaseComplete(BillingStatus result, PurchaseItem purchase) {
		
		if (!manager.billingReady || manager.billingHelper == null) {
			return;
		}
		
		if (result.isFailure()) {
			// no error dialog for response code -1005
			if (result.getCode() != -1005) {
				manager.showErrorDialog(manager.activity.getString(R.string.purchase_error_purchasefailure) + " " + result.getCode());
			}
		}
		else {
			// Cleared first, so an unrecognised SKU leaves it empty instead of holding a previous
			// purchase.
			manager.extraData = "";
			// Each unlock SKU sets its flag, saves it under the SKU name and stores the SKU as
			// extraData.
			if (purchase.getSku().equals("color_tracker")) {
				manager.colorTrackerUnlocked = true;
				manager.savePreference("color_tracker", manager.colorTrackerUnlocked);
				manager.extraData = "color_tracker";
			}
			if (purchase.getSku().equals("unlock_lengths_67")) {
				manager.unlockLengths67 = true;
				manager.savePreference("unlock_lengths_67", manager.unlockLengths67);
				manager.extraData = "unlock_lengths_67";
			}
			if (purchase.getSku().equals("unlock_lengths_89")) {
				manager.unlockLengths89 = true;
				manager.savePreference("unlock_lengths_89", manager.unlockLengths89);
				manager.extraData = "unlock_lengths_89";
			}
			// consumable hint items are consumed right after the purchase
			if (purchase.getSku().equals("one_digit") || purchase.getSku().equals("some_digits") || purchase.getSku().equals("shuffle_code")) {
				((GameViewActivity)manager.activity).showLoading();
				manager.extraData = purchase.getSku();
				manager.billingHelper.consume(purchase, manager.consumeListener);
			}
		}
		
	}
	
}
