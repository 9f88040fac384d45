/*
 * When a panel animation ends, removes every child from the overlay and hides it; start and repeat
 * events are ignored. INVISIBLE keeps the overlay's space in the layout, unlike GONE.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class GameViewPanelAnimationListener implements AnimationListener {
  final GameViewActivity activity;

  GameViewPanelAnimationListener(GameViewActivity activity) {
    this.activity = activity;
  }

  public void onAnimationEnd(Animation animation) {
    activity.overlay.removeAllViews();
    activity.overlay.setVisibility(View.INVISIBLE);
  }

  public void onAnimationRepeat(Animation animation) {
  }

  public void onAnimationStart(Animation animation) {
  }
}
