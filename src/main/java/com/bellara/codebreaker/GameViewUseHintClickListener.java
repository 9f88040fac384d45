/*
 * Click handler that calls useSelectedHint on the stored GameViewActivity. The activity holds
 * which hint is used, not this listener or the clicked view.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The Use button uses the hint chosen in the hint dialog.
 */
class GameViewUseHintClickListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewUseHintClickListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.useSelectedHint();
  }
}
