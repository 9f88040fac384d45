/*
 * Starts the game on the main menu activity once the delay posted by the "no" click listener has
 * run out.
 */
package com.bellara.codebreaker;

class MainMenuNoDelayedRunnable implements Runnable {
    final MainMenuNoClickListener listener;

    MainMenuNoDelayedRunnable(MainMenuNoClickListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.startGame();
    }
}
