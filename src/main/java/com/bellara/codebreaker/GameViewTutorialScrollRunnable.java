/*
 * Scrolls the tutorial's guesses view fully down, so the bottom of the guess list comes into view.
 */
package com.bellara.codebreaker;

import android.view.View;

class GameViewTutorialScrollRunnable implements Runnable {
  final GameViewTutorialActivity activity;

  GameViewTutorialScrollRunnable(GameViewTutorialActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.guessesScroll.fullScroll(View.FOCUS_DOWN);
  }
}
