package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards clicks, with the clicked view, to showOverlay.
 */
class GameViewOptionsClickListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewOptionsClickListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showOverlay(v);
  }
}
