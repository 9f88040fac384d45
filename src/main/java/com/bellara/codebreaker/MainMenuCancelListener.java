/*
 * Cancel listener for a main menu dialog. It holds the MainMenuActivity and releases its click
 * locks with setClickLocks(false) when the dialog is cancelled.
 */
package com.bellara.codebreaker;

import android.content.DialogInterface;

class MainMenuCancelListener implements DialogInterface.OnCancelListener {
    final MainMenuActivity activity;

    MainMenuCancelListener(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or a tap outside leaves the tutorial question without a button, so no screen
        // opens and nothing resumes the menu: its buttons are unlocked here.
        this.activity.setClickLocks(false);
    }
}
