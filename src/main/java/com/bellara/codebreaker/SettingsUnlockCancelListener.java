/*
 * Handles a cancel button by playing the cancel sound and clearing the settings activity's
 * lengthDialogShown flag.
 */
package com.bellara.codebreaker;

import android.content.DialogInterface;

class SettingsUnlockCancelListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsUnlockCancelListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.playSound(R.raw.no_cancel);
        this.activity.lengthDialogShown = false;
    }
}
