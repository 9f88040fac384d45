package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards digit key clicks, with the clicked view, to appendDigit.
 */
class GameViewTutorialHelpClickListener implements OnClickListener {
  final GameViewTutorialActivity activity;

  GameViewTutorialHelpClickListener(GameViewTutorialActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.appendDigit(v);
  }
}
