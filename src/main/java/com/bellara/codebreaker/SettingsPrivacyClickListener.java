/*
 * Click handler for the privacy entry in settings. It keeps no state of its own and leaves all
 * behaviour beyond the sound to onPrivacyClicked.
 */
package com.bellara.codebreaker;

import android.view.View;

class SettingsPrivacyClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsPrivacyClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Plays the click sound first, then passes the clicked view to the privacy handler.
        this.activity.playSound(R.raw.clear_entry);
        this.activity.onPrivacyClicked(view);
    }
}
