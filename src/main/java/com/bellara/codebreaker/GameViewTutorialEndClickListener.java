package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The end button moves the tutorial on through advanceTutorial.
 */
class GameViewTutorialEndClickListener implements OnClickListener {
  final GameViewTutorialActivity activity;

  GameViewTutorialEndClickListener(GameViewTutorialActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.advanceTutorial();
  }
}
