/*
 * Runs when billing setup finishes. On failure it turns purchasable items off in the saved license
 * state. On success it starts an inventory query that reports to the manager's inventory listener.
 * If that query throws, it treats billing as unavailable in the same way.
 */
package com.bellara.codebreaker.utils;

import com.bellara.codebreaker.R;
import com.bellara.codebreaker.billing.BillingStatus;
import com.bellara.codebreaker.billing.OnBillingSetupListener;

class InventoryQueryListener implements OnBillingSetupListener {
	final PurchaseManager manager;
	
	InventoryQueryListener(PurchaseManager manager) {
		this.manager = manager;
	}

	@Override
	public void onBillingSetup(BillingStatus inventory) {
		if (!inventory.isSuccess()) {
			// The message is recorded only while items are still enabled, and only for status code
			// 3. Items are then disabled below, so later failures leave the first message in
			// place.
			if (manager.licenseState.isPitems()) {
				switch (inventory.getCode()) {
					case 3:
						manager.licenseState.setPitemsErrorMessage(manager.activity.getString(R.string.purchase_error_billingunavailable) + " " + inventory.getCode());
						break;
				}
			}
			// The ready flag and the saved setting are both set to false, so the manager and later
			// launches see billing as off.
			manager.billingReady = false;
			manager.licenseState.setPitems(manager.billingReady);
			return;
		}
		
		if (manager.billingHelper != null) {
			try {
				manager.billingHelper.queryInventory(manager.inventoryListener);
			} 
			catch(Exception ex) {
				manager.billingReady = false;
				manager.licenseState.setPitems(manager.billingReady);
				com.b.a.d.c("ERROR: There was a problem querying the inventory.");
				com.b.a.d.a(ex);
			}
		}
	}
}
