/*
 * Touch listener for the tutorial's action buttons. It mirrors GameViewActionButtonTouchListener
 * but plays the sound through the tutorial activity's playSound.
 */
package com.bellara.codebreaker;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Plays the clear-entry sound on touch-down only for tags 0, 1 and 2; other tags are silent. False
 * keeps the click working.
 */
class GameViewTutorialActionTouchListener implements OnTouchListener {
  final GameViewTutorialActivity activity;

  GameViewTutorialActionTouchListener(GameViewTutorialActivity activity) {
    this.activity = activity;
  }

  public boolean onTouch(View view, MotionEvent event) {
    // Each bound view needs an Integer tag. Without one the unboxing throws NullPointerException,
    // and a tag of another type throws ClassCastException.
    final int tag = (Integer) view.getTag();
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      switch (tag) {
      case 0:
      case 1:
      case 2:
        activity.playSound(R.raw.clear_entry);
        break;
      }
      break;
    }
    return false;
  }
}
