package com.bellara.codebreaker.utils;

import android.media.MediaPlayer;

/**
 * Starts the service's current effectPlayer once preparation completes.
 */
class EffectPreparedListener implements MediaPlayer.OnPreparedListener {

	final SoundService service;
	
	EffectPreparedListener(SoundService service) {
		this.service = service;
	}
	
	@Override
	public void onPrepared(MediaPlayer player) {
		service.effectPlayer.start();
	}
}
