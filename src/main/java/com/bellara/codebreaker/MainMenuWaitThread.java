package com.bellara.codebreaker;

/**
 * Background thread that holds back the menu music update until the sound manager is bound.
 */
class MainMenuWaitThread extends Thread {
    final MainMenuActivity activity;

    MainMenuWaitThread(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Busy-wait until the sound manager is bound
        while (!this.activity.soundManager.isBound()) {
        }
        // This runs only after the loop exits, that is, once the sound manager is bound.
        this.activity.updateMusic(false);
    }
}
