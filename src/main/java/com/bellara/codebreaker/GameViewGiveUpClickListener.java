/*
 * Click handler that passes the clicked view to giveUp on the stored GameViewActivity. Everything
 * that giving up involves happens in that method.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards clicks, with the clicked view, to giveUp.
 */
class GameViewGiveUpClickListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewGiveUpClickListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.giveUp(v);
  }
}
