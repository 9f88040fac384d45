/*
 * Runs the main menu activity's exit routine, wrapping that single call as a Runnable.
 */
package com.bellara.codebreaker;

class MainMenuRunnable implements Runnable {
    final MainMenuActivity activity;

    MainMenuRunnable(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.exitMenu();
    }
}
