package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The action button applies a hint through applyHint.
 */
class GameViewActionClickListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewActionClickListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.applyHint();
  }
}
