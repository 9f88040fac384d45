/*
 * Forwards a click on the view it is attached to into the settings activity's applySettings
 * method.
 */
package com.bellara.codebreaker;

import android.view.View;

class SettingsApplyClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsApplyClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.applySettings();
    }
}
