/*
 * Prepared listener that starts service.backgroundPlayer. It uses the player read from the service
 * when preparation ends, not the player passed to the callback.
 */
package com.bellara.codebreaker.utils;

import android.media.MediaPlayer;

/**
 * Starts the service's current backgroundPlayer once preparation completes.
 */
class BackgroundPreparedListener implements MediaPlayer.OnPreparedListener {

	final SoundService service;
	
	BackgroundPreparedListener(SoundService service) {
		this.service = service;
	}
	
	@Override
	public void onPrepared(MediaPlayer player) {
		service.backgroundPlayer.start();
	}
}
