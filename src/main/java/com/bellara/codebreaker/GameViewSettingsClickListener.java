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
    // busy blocks a second tap from opening settings twice. The timer is paused only while a guess
    // can be submitted.
    if (!activity.busy) {
      activity.busy = true;
      if (activity.canSubmit)
        activity.timer.pause();
      Intent myIntent = new Intent(activity, SettingsActivity.class);
      myIntent.putExtra("activity", "gameview");
      // Request code 1 marks the result as coming from SettingsActivity.
      activity.startActivityForResult(myIntent, 1);
      activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
  }
}
