/*
 * Completion listener for a non-looping track started by playMusicWithCallback; when the track
 * ends it marks the service's music as finished and then runs the caller's refresh callback.
 */
package com.bellara.codebreaker.utils;

import android.media.MediaPlayer;

import com.bellara.codebreaker.RefreshCallback;

class CallbackCompletionListener implements MediaPlayer.OnCompletionListener {
	
	private final RefreshCallback callback;
	final SoundService service;

	CallbackCompletionListener(SoundService service, RefreshCallback callback) {
		this.service = service;
		this.callback = callback;
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		// Set before the callback so code run by refresh already sees the finished state, and so
		// pauseMusic and resumeMusic leave the ended player alone.
		service.musicFinished = true;
		callback.refresh();
	}
}
