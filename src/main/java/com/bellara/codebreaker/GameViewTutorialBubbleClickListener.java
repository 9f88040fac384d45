/*
 * Click handler for tutorial speech bubbles. Every tap calls advanceTutorial with no guard, so
 * repeated taps call it once each.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A tap on a bubble's text moves the tutorial on through advanceTutorial.
 */
class GameViewTutorialBubbleClickListener implements OnClickListener {
  final GameViewTutorialActivity activity;

  GameViewTutorialBubbleClickListener(GameViewTutorialActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.advanceTutorial();
  }
}
