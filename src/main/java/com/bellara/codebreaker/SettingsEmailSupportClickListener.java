/*
 * Click handler for the email support entry in settings. Apart from the click sound,
 * onEmailSupportClicked in SettingsActivity does all the work.
 */
package com.bellara.codebreaker;

import android.view.View;

class SettingsEmailSupportClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsEmailSupportClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Plays the click sound first, then passes the clicked view to the email support handler.
        this.activity.playSound(R.raw.clear_entry);
        this.activity.onEmailSupportClicked(view);
    }
}
