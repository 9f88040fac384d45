/*
 * Click handler for the level control in settings. Its only effect here is the clear_entry click
 * sound played through playSound.
 */
package com.bellara.codebreaker;

import android.view.View;

class SettingsLevelClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsLevelClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only plays the click sound. No setting is changed here.
        this.activity.playSound(R.raw.clear_entry);
    }
}
