/*
 * Item click handler for the language dialog list. It stores the item index in tempLanguage, which
 * SettingsLanguageConfirmListener reads later. Tapping another item overwrites the value, so the
 * last pick before confirming is the one used.
 */
package com.bellara.codebreaker;

import android.content.DialogInterface;

class SettingsLanguageSelectListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsLanguageSelectListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The item index is kept as a pending choice until confirmed. Picking an item does not
        // change selectedLanguage.
        this.activity.tempLanguage = which;
        this.activity.playSound(R.raw.clear_entry);
    }
}
