package com.bellara.codebreaker.utils;

import android.media.MediaPlayer;

/**
 * Starts the service's current musicPlayer, not the player passed in.
 */
class MusicPreparedListener implements MediaPlayer.OnPreparedListener {

	final SoundService service;
	
	MusicPreparedListener(SoundService service) {
		this.service = service;
	}
	
	@Override
	public void onPrepared(MediaPlayer player) {
		service.musicPlayer.start();
	}
}
