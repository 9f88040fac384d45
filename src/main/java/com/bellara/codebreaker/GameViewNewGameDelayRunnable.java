package com.bellara.codebreaker;

/**
 * Reaches the activity through the dialog listener and quits to the menu.
 */
class GameViewNewGameDelayRunnable implements Runnable {
	final GameViewNewGameYesListener dialogListener;

	GameViewNewGameDelayRunnable(GameViewNewGameYesListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public void run() {
		dialogListener.activity.quitToMenu();
	}
}
