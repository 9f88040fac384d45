/*
 * Positive button handler for the language dialog. It copies tempLanguage, which
 * SettingsLanguageSelectListener sets, into selectedLanguage. It then shows the matching entry of
 * labels on languageLabel and clears languageDialogShown.
 */
package com.bellara.codebreaker;

import android.content.DialogInterface;

class SettingsLanguageConfirmListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    /**
     * Display names indexed by language index: for example, a selectedLanguage of 2 shows
     * labels[2].
     */
    private final String[] labels;

    SettingsLanguageConfirmListener(SettingsActivity activity, String[] labels) {
        this.activity = activity;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.playSound(R.raw.yes_ok);
        // Confirming commits the pending choice. selectedLanguage then indexes labels, so
        // labels needs an entry for every selectable item.
        this.activity.selectedLanguage = this.activity.tempLanguage;
        this.activity.languageLabel.setText(this.labels[this.activity.selectedLanguage]);
        this.activity.languageDialogShown = false;
    }
}
