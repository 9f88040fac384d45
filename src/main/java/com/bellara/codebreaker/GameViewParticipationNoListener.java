/*
 * Dialog button handler for declining participation. Unlike the yes path, it leaves prefs
 * untouched and does not call k(), so the stored participation setting keeps its previous value.
 */
package com.bellara.codebreaker;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Declining only plays the cancel sound and changes no state.
 */
class GameViewParticipationNoListener implements OnClickListener {
  final GameViewActivity activity;

  GameViewParticipationNoListener(GameViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.playSoundEffect(R.raw.no_cancel);
  }
}
