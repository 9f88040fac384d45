/*
 * Click handler for the tutorial's digit keys. appendDigit receives the clicked view, so the digit
 * to add has to be identified from that view.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards digit key clicks, with the clicked view, to appendDigit.
 */
class GameViewTutorialDigitClickListener implements OnClickListener {
  final GameViewTutorialActivity activity;

  GameViewTutorialDigitClickListener(GameViewTutorialActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.appendDigit(v);
  }
}
