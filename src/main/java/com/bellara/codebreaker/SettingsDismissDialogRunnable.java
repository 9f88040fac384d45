/*
 * Rebuilds the settings layout, then dismisses the progress dialog it was given, so the dialog
 * stays up until buildLayout returns.
 */
package com.bellara.codebreaker;

import android.app.ProgressDialog;

class SettingsDismissDialogRunnable implements Runnable {
    final SettingsActivity activity;
    private final ProgressDialog dialog;

    SettingsDismissDialogRunnable(SettingsActivity activity, ProgressDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.activity.buildLayout();
        this.dialog.dismiss();
    }
}
