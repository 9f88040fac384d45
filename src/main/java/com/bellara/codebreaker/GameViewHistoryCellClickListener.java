/*
 * Click handler for history cells that calls openColorPicker with the clicked view, so one
 * instance can be shared by every cell.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the colour picker for the clicked view.
 */
class GameViewHistoryCellClickListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewHistoryCellClickListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.openColorPicker(view);
  }
}
