/*
 * Routes a click on a game screen view to the activity's own back handling, so it acts like the
 * back key.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

class GameViewBackClickListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewBackClickListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackPressed();
  }
}
