/*
 * Click handler for the feedback entry in settings. It keeps no state, so every click plays the
 * sound and reaches onFeedbackClicked again.
 */
package com.bellara.codebreaker;

import android.view.View;

class SettingsFeedbackClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsFeedbackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Plays the click sound first, then passes the clicked view to the feedback handler.
        this.activity.playSound(R.raw.clear_entry);
        this.activity.onFeedbackClicked(view);
    }
}
