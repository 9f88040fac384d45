/*
 * Click handler whose only action is closeGameCenter on the stored GameCenterActivity. Unlike the
 * other game center handlers, it does not pass the clicked view on.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler that closes the game center through its activity.
 */
class GameCenterCloseClickListener implements OnClickListener {
  final GameCenterActivity activity;

  GameCenterCloseClickListener(GameCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.closeGameCenter();
  }
}
