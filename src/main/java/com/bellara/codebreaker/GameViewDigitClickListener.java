/*
 * Click handler for the digit keys. It stores no digit itself, so the digit has to come from the
 * view passed to onDigitPressed.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards digit clicks, with the clicked view, to onDigitPressed.
 */
class GameViewDigitClickListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewDigitClickListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onDigitPressed(v);
  }
}
