/*
 * When started, spins until the sound service reports it is bound, then updates music playback
 * with false.
 */
package com.bellara.codebreaker;

class GameViewLoaderThread extends Thread {
  final GameViewActivity activity;

  GameViewLoaderThread(GameViewActivity activity) {
    this.activity = activity;
  }

  public void run() {
    // Wait for service binding
    while (!activity.sound.isBound());

    activity.updateMusicPlayback(false);
  }
}
