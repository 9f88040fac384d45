/*
 * Click handler for the rate entry in settings. It keeps only the reference to SettingsActivity,
 * and onRateClicked decides what a click leads to.
 */
package com.bellara.codebreaker;

import android.view.View;

class SettingsRateClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsRateClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Plays the click sound first, then passes the clicked view to the rate handler.
        this.activity.playSound(R.raw.clear_entry);
        this.activity.onRateClicked(view);
    }
}
