/*
 * Dialog button handler for accepting participation. It plays the confirm sound, stores the choice
 * in the activity's prefs with setUserParticipating(true), then calls k() on the activity.
 */
package com.bellara.codebreaker;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class GameViewParticipationYesListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewParticipationYesListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Sets the participation flag before k() signs in, so the sign-in sees it set.
    activity.playSoundEffect(R.raw.yes_ok);

    activity.prefs.setUserParticipating(true);

    activity.k();
  }
}
