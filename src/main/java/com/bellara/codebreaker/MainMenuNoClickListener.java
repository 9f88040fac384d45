package com.bellara.codebreaker;

import android.content.DialogInterface;
import android.os.Handler;

class MainMenuNoClickListener implements DialogInterface.OnClickListener {
    final MainMenuActivity activity;

    MainMenuNoClickListener(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The menu music stops right away. The delay below only holds back starting the game so
        // the sound can play.
        this.activity.soundManager.stopMusic();
        this.activity.playClickSound(R.raw.no_cancel);
        new Handler().postDelayed(new MainMenuNoDelayedRunnable(this), 1000); // 1 second
    }
}
