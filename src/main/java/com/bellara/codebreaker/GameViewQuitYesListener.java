/*
 * Dialog button handler for confirming a quit. It plays the confirm sound, sets every open-state
 * flag and hintUsed to true, disables all action and digit buttons, pauses the timer and marks the
 * game over. It then posts a GameViewQuitDelayRunnable that calls quitToMenu 750 ms later.
 */
package com.bellara.codebreaker;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;

class GameViewQuitYesListener implements OnClickListener {
	final GameViewActivity activity;

	GameViewQuitYesListener(GameViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.playSoundEffect(R.raw.yes_ok);
		// All flags are set and the buttons disabled first, so no input is taken during the 750 ms
		// before leaving.
		activity.settingsOpen = true;
		activity.colorPickerOpen = true;
		activity.gameCenterOpen = true;
		activity.hintUsed = true;
		activity.quitDialogOpen = true;
		// Index 2 of actionButtons is disabled along with indices 0 and 1, so actionButtons needs
		// at least three entries here.
		activity.setButtonEnabled(activity.actionButtons[2], false);
		activity.setDigitButtonsEnabled(false);
		activity.setButtonEnabled(activity.actionButtons[0], false);
		activity.setButtonEnabled(activity.actionButtons[1], false);
		activity.timer.pause();
		activity.gameInProgress = false;
		activity.gameOver = true;

		// Return to the menu after a short delay
		// The Handler is bound to the calling thread's looper, so quitToMenu runs on that thread
		// after 750 ms.
		new Handler().postDelayed(new GameViewQuitDelayRunnable(this), 750);
	}
}
