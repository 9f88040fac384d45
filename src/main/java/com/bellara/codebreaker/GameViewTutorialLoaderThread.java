package com.bellara.codebreaker;

class GameViewTutorialLoaderThread extends Thread {
  final GameViewTutorialActivity activity;

  GameViewTutorialLoaderThread(GameViewTutorialActivity activity) {
    this.activity = activity;
  }

  /**
   * Loops until bound. It reads isMusicPlaying before stopMusic so musicWasPlaying holds the state
   * on entry, then stops music and the background player.
   */
  public void run() {
    // Wait for service binding
    while (!activity.soundPlayer.isBound());

    // Get previous music state
    activity.musicWasPlaying = activity.soundPlayer.isMusicPlaying();

    // Stop music
    activity.soundPlayer.stopMusic();

    // Pause background media player
    activity.soundPlayer.pauseBackground();

    activity.startMusic(false);
  }
}
