/*
 * Click handler for the color tracker entry in settings. Like several other handlers here, it
 * pairs the clear_entry sound with a call to a SettingsActivity method.
 */
package com.bellara.codebreaker;

import android.view.View;

class SettingsColorTrackerClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsColorTrackerClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Plays the click sound first, then passes the clicked view to the color tracker handler.
        this.activity.playSound(R.raw.clear_entry);
        this.activity.onColorTrackerClicked(view);
    }
}
