/*
 * Click handler for the tutorial's action buttons that forwards to GameViewTutorialActivity. It
 * pairs with GameViewTutorialActionTouchListener, which only adds the press sound.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards action button clicks, with the clicked view, to onActionButtonClick.
 */
class GameViewTutorialActionClickListener implements OnClickListener {
  final GameViewTutorialActivity activity;

  GameViewTutorialActionClickListener(GameViewTutorialActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onActionButtonClick(v);
  }
}
