/*
 * Gives the app a front end to the bound SoundService. bind starts the binding, and
 * SoundServiceConnection later sets the service and the bound flag. Every play, pause and query
 * call does nothing, or returns false, until that happens and after unbind. It also picks a volume
 * per sound or music track before passing the request to the service. Most play and resume calls
 * also check the service's playing state first, so they never restart a track that is already
 * running.
 */
package com.bellara.codebreaker.utils;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.bellara.codebreaker.R;
import com.bellara.codebreaker.RefreshCallback;

public class SoundManager implements RefreshCallback {
	/**
	 * A placeholder until a connection replaces it with the bound service; calls are guarded by
	 * bound, so the placeholder is not used while bound is false.
	 */
	SoundService soundService = new SoundService();
	/**
	 * volatile, so a change made by the connection callbacks or by unbind is seen by any thread
	 * that checks it.
	 */
	volatile boolean bound = false;
	
	public void resumeBackground() {
		if (bound && !soundService.isBackgroundPlaying()) {
			soundService.resumeBackgroundTrack();
    	}
	}
	
	public void playSound(int track) {
    	if (bound) {
    		float soundVolume = 0.8f;
    		// Yes/ok, no/cancel and clear-entry keep 0.8; the three button sounds and every other
    		// track get 1.0.
    		switch (track) {
    			case R.raw.button_sound_123:
    			case R.raw.button_sound_456:
    			case R.raw.button_sound_789:
    				soundVolume = 1.0f;
    				break;
    			case R.raw.yes_ok:
    			case R.raw.no_cancel:
    			case R.raw.clear_entry:
    				break;
    			default:
    				soundVolume = 1.0f;
    				break;
    		}
    		soundService.playSoundEffect(track, soundVolume);
    	}
 	}
	
	@Override
	public void refresh() { }
	
	public void startMusic() {
		if (bound && !soundService.isMusicPlaying()) {
			soundService.resumeMusic();
    	}
	}
	
	public void pauseBackground() {
		if (bound && soundService.isBackgroundPlaying()) {
			soundService.pauseBackgroundTrack();
    	}
	}
	
	/**
	 * Only when a background track is playing: it releases the current one and starts
	 * playBackgroundTrack again.
	 */
	public void nextBackground() {
		if (bound && soundService.isBackgroundPlaying()) {
			soundService.releaseBackgroundTrack();
			soundService.playBackgroundTrack();
    	}
	}
	
	public void bind(Context context) {
		context.bindService(new Intent(context, SoundService.class), connection, Context.BIND_AUTO_CREATE);
	}
	
	public boolean isBound() {
		return bound;
	}
	
	public void pauseMusic() {
		if (bound && soundService.isMusicPlaying()) {
			soundService.pauseMusic();
    	}
	}
	
	public boolean isMusicPlaying() {
		if (bound) {
			return soundService.isMusicPlaying();
    	}	
		return false; 
	}
	
	public void playBackground() {
		if (bound && !soundService.isBackgroundPlaying()) {
			soundService.playBackgroundTrack();
    	}
	}
	
	public void stopMusic() {
		if (bound) {
    		soundService.releaseMusic();
    	}
	}
	
	/**
	 * bound is cleared by hand because Android does not call onServiceDisconnected after an
	 * explicit unbind.
	 */
	public void unbind(Context context) {
		if (bound) {
        	bound = false;
			context.unbindService(connection);
        }
	}
	
	/**
	 * Always plays at full volume and passes the callback through to the service.
	 */
	public void playMusicWithListener(int track, boolean loop, RefreshCallback completionListener){
    	if (bound && !soundService.isMusicPlaying()) {
    		soundService.playMusicWithCallback(track, loop, 1.0f, completionListener);
    	}
    }
	
	/**
	 * Does nothing while music is playing, so switching tracks needs stopMusic first. new_wave and
	 * the_realm play at 0.2, main_menu and splash_screen at 0.8, all others at 1.0.
	 */
	public void playMusic(int track, boolean loop){
    	if (bound && !soundService.isMusicPlaying()) {
    		float musicVolume;
    		switch (track) {
    			case R.raw.new_wave: musicVolume = 0.2f; break;
    			case R.raw.the_realm: musicVolume = 0.2f; break;
    			case R.raw.main_menu: musicVolume = 0.8f; break;
    			case R.raw.splash_screen: musicVolume = 0.8f; break;
    			default: musicVolume = 1.0f; break;
    		}  		
    		soundService.playMusic(track, loop, musicVolume);
    	}
    }
	
	public void stopBackground() {
		if (bound) {
    		soundService.releaseBackgroundTrack();
    	}
	}
	
	/**
	 * The connection is created when the manager is, passing this manager, so bind can use it
	 * straight away.
	 */
	public ServiceConnection connection = new SoundServiceConnection(this);
	    
}
