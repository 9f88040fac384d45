/*
 * Starts the service's musicPlayer once asynchronous preparation has completed.
 */
package com.bellara.codebreaker.utils;

import android.media.MediaPlayer;

class SoundPreparedListener implements MediaPlayer.OnPreparedListener {
	final SoundService service;
	
	SoundPreparedListener(SoundService service) {
		this.service = service;
	}
	
    @Override
    public void onPrepared(MediaPlayer player) {
		this.service.musicPlayer.start();
	}
    
}
