/*
 * Builds the game screen layout first, then closes the activity's loading dialog.
 */
package com.bellara.codebreaker;

class GameViewDismissRunnable implements Runnable {
  final GameViewActivity activity;

  GameViewDismissRunnable(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.buildLayout();
    activity.loadingDialog.dismiss();
  }
}
