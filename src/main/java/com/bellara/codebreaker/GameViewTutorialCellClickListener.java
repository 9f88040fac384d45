/*
 * Click handler for cells in the tutorial board. onCellClick receives the clicked view, which lets
 * one shared listener instance serve many cells.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Cell clicks are passed, with their view, to onCellClick.
 */
class GameViewTutorialCellClickListener implements OnClickListener {
  final GameViewTutorialActivity activity;

  GameViewTutorialCellClickListener(GameViewTutorialActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onCellClick(view);
  }
}
