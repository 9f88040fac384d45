package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The quit button only calls hideOverlay on the activity.
 */
class GameViewQuitClickListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewQuitClickListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.hideOverlay();
  }
}
