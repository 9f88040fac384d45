/*
 * Opens the tutorial through the activity held by the yes listener, once that listener's
 * one-second delay has passed.
 */
package com.bellara.codebreaker;

class MainMenuYesDelayedRunnable implements Runnable {
    final MainMenuYesClickListener listener;

    MainMenuYesDelayedRunnable(MainMenuYesClickListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.openTutorial();
    }
}
