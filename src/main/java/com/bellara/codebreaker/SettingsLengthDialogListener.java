package com.bellara.codebreaker;

import android.content.DialogInterface;

class SettingsLengthDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    private final String[] labels;

    SettingsLengthDialogListener(SettingsActivity activity, String[] labels) {
        this.activity = activity;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.playSound(R.raw.yes_ok);
        // Confirming commits the pending choice. codeLevel then indexes labels, so labels needs an
        // entry for every selectable item.
        this.activity.codeLevel = this.activity.tempLanguage;
        this.activity.languageLabel.setText(this.labels[this.activity.codeLevel]);
        this.activity.languageDialogShown = false;
    }
}
