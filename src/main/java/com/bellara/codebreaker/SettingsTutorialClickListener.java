/*
 * Opens the tutorial activity from settings with a fade transition.
 */
package com.bellara.codebreaker;

import android.content.Intent;
import android.view.View;

class SettingsTutorialClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsTutorialClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.playSound(R.raw.clear_entry);
        // The flag is set before starting, so further clicks while it stays true only play the
        // sound and open nothing.
        if (!this.activity.tutorialBusy) {
            this.activity.tutorialBusy = true;
            Intent intent = new Intent(this.activity, GameViewTutorialActivity.class);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }
}
