package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The start button uses the hint chosen in the hint dialog.
 */
class GameViewStartClickListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewStartClickListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.useSelectedHint();
  }
}
