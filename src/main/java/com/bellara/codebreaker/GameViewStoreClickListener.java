/*
 * Click handler that shows the overlay through showOverlay and passes the clicked view along.
 * GameViewOverlayClickListener later dismisses it with hideOverlay.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards clicks, with the clicked view, to showOverlay.
 */
class GameViewStoreClickListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewStoreClickListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showOverlay(v);
  }
}
