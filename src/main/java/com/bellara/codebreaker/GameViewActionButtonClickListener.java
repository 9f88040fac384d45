/*
 * Click handler for the game's action buttons. It keeps no per-button data and onActionPressed
 * receives the clicked view, so one instance can serve them all.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards action clicks, with the clicked view, to onActionPressed.
 */
class GameViewActionButtonClickListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewActionButtonClickListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onActionPressed(v);
  }
}
