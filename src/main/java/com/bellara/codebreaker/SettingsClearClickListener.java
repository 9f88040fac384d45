package com.bellara.codebreaker;

import android.view.View;

class SettingsClearClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsClearClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Only plays the click sound. No setting is changed here.
        this.activity.playSound(R.raw.clear_entry);
    }
}
