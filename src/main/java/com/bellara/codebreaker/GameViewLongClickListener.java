package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnLongClickListener;

class GameViewLongClickListener implements OnLongClickListener {
  final GameViewActivity activity;

  GameViewLongClickListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View view) {
    // Moves to another background track only when background music is on. False leaves the long
    // press unconsumed.
    if (activity.prefs.isBackgroundMusic())
      activity.sound.nextBackground();
    return false;
  }
}
