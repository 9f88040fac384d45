/*
 * Click handler for the settings screen's cancel control. Unlike most settings handlers, it plays
 * no click sound before calling exitActivity.
 */
package com.bellara.codebreaker;

import android.view.View;

class SettingsCancelClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsCancelClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A click only leaves the settings activity through exitActivity. Nothing is reset here.
        this.activity.exitActivity();
    }
}
