/*
 * Handles the billing inventory result for a PurchaseManager. It copies ownership of the three
 * unlockable items into the manager's fields, starts consuming any owned one_digit, some_digits or
 * shuffle_code purchase, then saves and marks billing ready. A failed result or any exception in
 * the success path sets billingReady to false instead.
 */
package com.bellara.codebreaker.utils;

class PurchaseInventoryListener implements com.bellara.codebreaker.billing.OnQueryInventoryFinishedListener
{
    final PurchaseManager manager;

    PurchaseInventoryListener(PurchaseManager pm)
    {
        manager=pm;
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    @Override
    public void onQueryInventoryFinished(com.bellara.codebreaker.billing.BillingStatus result, com.bellara.codebreaker.billing.Inventory inventory)
    {
        // Have we been disposed of in the meantime? If so, quit.
        if (manager.billingHelper != null)
        {
        if (result.isFailure()) {
            // handle error
            manager.billingReady = false;
        } else {

            try {
                // These flags are overwritten from the store's answer, replacing the values
                // loadState read from preferences.
                manager.colorTrackerUnlocked = inventory.hasPurchase("color_tracker");
                manager.unlockLengths67 = inventory.hasPurchase("unlock_lengths_67");
                manager.unlockLengths89 = inventory.hasPurchase("unlock_lengths_89");

                // Each owned consumable is passed to consumeAsync with the manager's shared
                // consumeListener.
                if(inventory.getPurchase("one_digit")!=null)
                    manager.billingHelper.consumeAsync(inventory.getPurchase("one_digit"), manager.consumeListener);

                if(inventory.getPurchase("some_digits")!=null)
                    manager.billingHelper.consumeAsync(inventory.getPurchase("some_digits"), manager.consumeListener);

                if(inventory.getPurchase("shuffle_code")!=null)
                    manager.billingHelper.consumeAsync(inventory.getPurchase("shuffle_code"), manager.consumeListener);

                // Persists the unlock flags just read together with the current hint balances,
                // before billingReady is raised.
                manager.saveAll();
                manager.billingReady = true;
            } catch (Exception ex) {
                manager.billingReady = false;
            }
        }
        }
    }
}
