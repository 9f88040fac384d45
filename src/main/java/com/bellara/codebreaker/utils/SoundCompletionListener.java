/*
 * Sets the service's musicFinished flag when a MediaPlayer finishes playback.
 */
package com.bellara.codebreaker.utils;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final SoundService service;
	
	SoundCompletionListener(SoundService service) {
		this.service = service;
	}
	
    @Override
    public void onCompletion(MediaPlayer player) {
		this.service.musicFinished = true;
	}
    
}
