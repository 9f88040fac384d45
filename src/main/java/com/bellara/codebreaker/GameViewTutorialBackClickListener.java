/*
 * A click on the tutorial's back control ends the tutorial through finishTutorial rather than
 * through the plain back key handler.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

class GameViewTutorialBackClickListener implements OnClickListener {
  final GameViewTutorialActivity activity;

  GameViewTutorialBackClickListener(GameViewTutorialActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finishTutorial();
  }
}
