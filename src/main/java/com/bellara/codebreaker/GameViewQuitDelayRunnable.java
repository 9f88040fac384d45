/*
 * Delayed task posted by GameViewQuitYesListener. When run, it calls quitToMenu on that listener's
 * activity, which it reaches through the listener rather than holding the activity itself.
 */
package com.bellara.codebreaker;

/**
 * Reaches the activity through the dialog listener and quits to the menu.
 */
class GameViewQuitDelayRunnable implements Runnable {
	final GameViewQuitYesListener dialogListener;

	GameViewQuitDelayRunnable(GameViewQuitYesListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public void run() {
		dialogListener.activity.quitToMenu();
	}
}
