/*
 * Click handler that calls applyHint on the stored GameViewActivity. It does not pass the clicked
 * view, so the result does not depend on which button it is bound to.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The Buy button applies a hint through applyHint.
 */
class GameViewBuyHintClickListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewBuyHintClickListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.applyHint();
  }
}
