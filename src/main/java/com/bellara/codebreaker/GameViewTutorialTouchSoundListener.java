/*
 * Plays the clear-entry sound through the tutorial's playSound on each press, and returns false so
 * the view's own click handling still runs.
 */
package com.bellara.codebreaker;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class GameViewTutorialTouchSoundListener implements OnTouchListener {
  final GameViewTutorialActivity activity;

  GameViewTutorialTouchSoundListener(GameViewTutorialActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      activity.playSound(R.raw.clear_entry);
      break;
    }
    return false;
  }
}
