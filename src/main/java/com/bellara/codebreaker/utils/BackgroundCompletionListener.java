/*
 * Completion listener holding a SoundService. When the background player finishes, it calls
 * playBackgroundTrack, so a new track is requested each time one ends.
 */
package com.bellara.codebreaker.utils;

import android.media.MediaPlayer;

/**
 * When a background track ends, picks and starts the next one.
 */
class BackgroundCompletionListener implements MediaPlayer.OnCompletionListener {

	final SoundService service;
	
	BackgroundCompletionListener(SoundService service) {
		this.service = service;
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		service.playBackgroundTrack();
	}
}
