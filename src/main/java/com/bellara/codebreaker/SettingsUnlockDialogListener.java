/*
 * Confirms an unlock purchase by playing the OK sound, starting the purchase that matches the key
 * given at construction, and clearing lengthDialogShown.
 */
package com.bellara.codebreaker;

import android.content.DialogInterface;

class SettingsUnlockDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    private final String unlockKey;

    SettingsUnlockDialogListener(SettingsActivity activity, String unlockKey) {
        this.activity = activity;
        this.unlockKey = unlockKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.playSound(R.raw.yes_ok);
        if (this.unlockKey.equals("unlock_lengths_67")) {
            this.activity.licenseChecker.purchaseUnlockLengths67();
        } else if (this.unlockKey.equals("unlock_lengths_89")) {
            this.activity.licenseChecker.purchaseUnlockLengths89();
        }
        // Reached for any key, including one that matches neither value and so starts no purchase.
        this.activity.lengthDialogShown = false;
    }
}
