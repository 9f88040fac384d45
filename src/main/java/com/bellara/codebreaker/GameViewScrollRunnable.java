/*
 * Scrolls the history scroll view down to its bottom edge, using fullScroll with FOCUS_DOWN.
 */
package com.bellara.codebreaker;

import android.view.View;

class GameViewScrollRunnable implements Runnable {
  final GameViewActivity activity;

  GameViewScrollRunnable(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.historyScroll.fullScroll(View.FOCUS_DOWN);
  }
}
