/*
 * Click handler on the overlay that dismisses it through the activity's hideOverlay. The clicked
 * view is ignored, so every click on the bound view dismisses it.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A click on the overlay only calls hideOverlay on the activity.
 */
class GameViewOverlayClickListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewOverlayClickListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.hideOverlay();
  }
}
