package com.bellara.codebreaker.utils;

import android.media.MediaPlayer;

/**
 * When a background track ends, picks and starts the next one.
 */
class EffectCompletionListener implements MediaPlayer.OnCompletionListener {

	final SoundService service;
	
	EffectCompletionListener(SoundService service) {
		this.service = service;
	}
	
	@Override
	public void onCompletion(MediaPlayer effectPlayer) {
		service.playBackgroundTrack();
	}
}
