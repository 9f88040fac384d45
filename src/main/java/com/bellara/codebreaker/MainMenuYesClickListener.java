/*
 * Handles the "yes" choice of a main menu dialog by playing a confirm sound, then opening the
 * tutorial one second later.
 */
package com.bellara.codebreaker;

import android.content.DialogInterface;
import android.os.Handler;

class MainMenuYesClickListener implements DialogInterface.OnClickListener {
    final MainMenuActivity activity;

    MainMenuYesClickListener(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.playClickSound(R.raw.yes_ok);
        // The delay lets the sound play before the tutorial takes over.
        new Handler().postDelayed(new MainMenuYesDelayedRunnable(this), 1000); // 1 second
    }
}
