/*
 * Key listener for the language dialog that closes it on Back and consumes every key it receives.
 */
package com.bellara.codebreaker;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SettingsLanguageKeyListener implements DialogInterface.OnKeyListener {
    final SettingsActivity activity;

    SettingsLanguageKeyListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The key action is not checked, so both the down and the up event of Back match here, and
        // dismiss can run twice for one press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is the only key that clears the flag and closes the dialog.
            this.activity.languageDialogShown = false;
            dialog.dismiss();
        }
        // Returning true consumes every key, including keys other than Back.
        return true;
    }
}
