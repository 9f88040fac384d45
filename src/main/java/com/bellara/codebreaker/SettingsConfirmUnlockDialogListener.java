/*
 * Handles a dialog's confirm button by playing the OK sound, starting the color tracker purchase
 * through the activity's license checker, then clearing colorTrackerDialogShown.
 */
package com.bellara.codebreaker;

import android.content.DialogInterface;

class SettingsConfirmUnlockDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsConfirmUnlockDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.playSound(R.raw.yes_ok);
        this.activity.licenseChecker.purchaseColorTracker();
        this.activity.colorTrackerDialogShown = false;
    }
}
