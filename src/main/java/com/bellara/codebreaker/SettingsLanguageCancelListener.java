/*
 * Negative button handler for the language dialog. Any index picked through
 * SettingsLanguageSelectListener stays in tempLanguage and is not copied into selectedLanguage.
 */
package com.bellara.codebreaker;

import android.content.DialogInterface;

class SettingsLanguageCancelListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsLanguageCancelListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel leaves selectedLanguage unchanged. Only the flag is cleared, so the dialog can
        // reopen.
        this.activity.playSound(R.raw.no_cancel);
        this.activity.languageDialogShown = false;
    }
}
