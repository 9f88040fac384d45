/*
 * Forwards a click to the game screen's onClickGameCenter handler, passing the clicked view on
 * unchanged.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

class GameViewGameCenterButtonListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewGameCenterButtonListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onClickGameCenter(view);
  }
}
