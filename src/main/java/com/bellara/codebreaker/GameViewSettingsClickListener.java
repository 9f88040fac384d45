package com.bellara.codebreaker;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class GameViewSettingsClickListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewSettingsClickListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // settingsOpen blocks a second tap from opening settings twice. The timer is paused only while a
    // game is in progress.
    if (!activity.settingsOpen) {
      activity.settingsOpen = true;
      if (activity.gameInProgress)
        activity.timer.pause();
      Intent intent = new Intent(activity, SettingsActivity.class);
      intent.putExtra("activity", "gameview");
      // Request code 1 marks the result as coming from SettingsActivity.
      activity.startActivityForResult(intent, 1);
      activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
  }
}
