package com.bellara.codebreaker;

/**
 * Background thread that holds back the menu music update until the game services report ready.
 */
class MainMenuWaitThread extends Thread {
    final MainMenuActivity activity;

    MainMenuWaitThread(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Busy-wait until the game services report ready
        while (!this.activity.gameServices.isBound()) {
        }
        // This runs only after the loop exits, that is, once the services are ready.
        this.activity.updateMusic(false);
    }
}
