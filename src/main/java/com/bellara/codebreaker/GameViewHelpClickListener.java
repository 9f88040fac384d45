package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards help clicks, with the clicked view, to applyHelp.
 */
class GameViewHelpClickListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewHelpClickListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onActionPressed(v);
  }
}
