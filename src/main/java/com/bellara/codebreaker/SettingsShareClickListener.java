/*
 * Click handler for the share entry in settings. It plays the click sound first and leaves
 * everything else to onShareClicked on SettingsActivity.
 */
package com.bellara.codebreaker;

import android.view.View;

class SettingsShareClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsShareClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Plays the click sound first, then passes the clicked view to the share handler.
        this.activity.playSound(R.raw.clear_entry);
        this.activity.onShareClicked(view);
    }
}
