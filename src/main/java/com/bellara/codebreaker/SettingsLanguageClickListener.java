/*
 * Click handler for the language entry in settings that plays the click sound, then passes the
 * clicked view to onLanguageClicked.
 */
package com.bellara.codebreaker;

import android.view.View;

class SettingsLanguageClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsLanguageClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Plays the click sound first, then passes the clicked view to the language handler.
        this.activity.playSound(R.raw.clear_entry);
        this.activity.onLanguageClicked(view);
    }
}
