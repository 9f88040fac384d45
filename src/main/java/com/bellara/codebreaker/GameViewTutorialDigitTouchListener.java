/*
 * Plays a press sound for a digit key in the tutorial, chosen by the key's tag, and never consumes
 * the touch.
 */
package com.bellara.codebreaker;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class GameViewTutorialDigitTouchListener implements OnTouchListener {
  final GameViewTutorialActivity activity;

  GameViewTutorialDigitTouchListener(GameViewTutorialActivity activity) {
    this.activity = activity;
  }

  public boolean onTouch(View view, MotionEvent event) {
    // The tag must be an Integer. Digits share three sounds by group, e.g. tag 2 plays the 123
    // sound and tag 9 the 789 sound; other tags play nothing.
    final int tag = (Integer) view.getTag();
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      switch (tag) {
      case 0:
      case 7:
      case 8:
      case 9:
        activity.playSound(R.raw.button_sound_789);
        break;
      case 1:
      case 2:
      case 3:
        activity.playSound(R.raw.button_sound_123);
        break;
      case 4:
      case 5:
      case 6:
        activity.playSound(R.raw.button_sound_456);
        break;
      }
      break;
    }
    return false;
  }
}
