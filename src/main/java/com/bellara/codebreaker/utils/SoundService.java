/*
 * Plays chosen music, shuffled background tracks and pooled sound effects, reached through
 * SoundServiceBinder. Each play method releases the previous player of its kind before creating a
 * new one. onCreate builds the pool and onDestroy releases both players and the pool.
 * musicFinished, set when a non-looping track ends, stops pauseMusic and resumeMusic from touching
 * that player.
 */
package com.bellara.codebreaker.utils;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.IBinder;

import com.bellara.codebreaker.R;
import com.bellara.codebreaker.RefreshCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Bound service with two MediaPlayers and a SoundPool. musicPlayer plays a track chosen by
 * resource id, backgroundPlayer plays the shuffled list below, and the pool holds the short clips
 * loaded in onCreate.
 */
public class SoundService extends Service {
	
	/**
	 * Indexes 0 to 5 into this array are what pickRandomTrack returns and playedTracks records.
	 */
	private static final int[] trackIds = {R.raw.qtr_mile_of_destiny, R.raw.sound_of_the_applause, R.raw.paul_walker, 
			R.raw.sunny, R.raw.frozen_club, R.raw.the_realm};
	
	private final IBinder binder = new SoundServiceBinder(this);
	
	MediaPlayer musicPlayer;
	MediaPlayer backgroundPlayer;
	SoundPool soundPool;
	/**
	 * Maps each raw resource id to the id the pool returned when loading it.
	 */
	@SuppressLint("UseSparseArrays")
	Map soundIds = new HashMap();
	/**
	 * Indexes already played this round, emptied once it holds as many entries as trackIds.
	 */
	private List playedTracks = new ArrayList();
	boolean musicFinished = false;

	public SoundService() {
		
	}
	
	// Picks a random track index not played yet, starting over once every track has been played
	private int pickRandomTrack() {
		Random rand = new Random();
		
		long pickedTrack = 0;
		
		for (int i=0; i<10; i++) {
			// nextDouble is in [0, 1), so the index runs from 0 to 5; 0.5 gives 3. Only the last
			// of the ten draws is kept.
			pickedTrack = (long) (trackIds.length * rand.nextDouble());
		}
		
		int pickedInt = (int) pickedTrack;
		
		if (!playedTracks.isEmpty()) {
			boolean needToCheck = true;
			while (needToCheck) {
				// Once all six indexes are recorded, the list is cleared and the current pick
				// kept, so the first pick of a new round may repeat any track.
				if (playedTracks.size() == trackIds.length) {
					playedTracks.clear();
					break;
				}
				// A match redraws and rescans from the start. With [2, 4] played, pick 4 is
				// redrawn, and a redraw of 1 reaches the last entry without a match, ending the
				// loop.
				for (int i=0; i<playedTracks.size(); i++) {
					if ((int)playedTracks.get(i) == pickedInt) {
						pickedInt = (int) (trackIds.length * rand.nextDouble());
						break;
					} else {
						if (i == playedTracks.size() - 1) {
							needToCheck = false;
						}
					}
				}
			}
		}
		
		playedTracks.add(pickedInt);
		
		return pickedInt;
	}
	
	public void pauseMusic() {
		if (musicPlayer != null && !musicFinished) {
			musicPlayer.pause();
		}
	}
	
	public void playSoundEffect(int effect, float volume) {
		new SoundPlayThread(this, effect, volume).start();
	}
	
	public void playMusic(int id, boolean loop, float volume) {
		releaseMusic();
		musicPlayer = MediaPlayer.create(this, id);
		musicPlayer.setLooping(loop);
		musicPlayer.setVolume(volume, volume);
		musicFinished = false;
		// Only a non-looping player gets a completion listener, since a looping one never
		// completes and musicFinished stays false.
		if (!loop) {
			musicPlayer.setOnCompletionListener(new SoundCompletionListener(this));
		}
		musicPlayer.setOnPreparedListener(new SoundPreparedListener(this));
	}
	
	/**
	 * Same setup as playMusic, but the end of a non-looping track also runs the caller's refresh
	 * callback through CallbackCompletionListener.
	 */
	public void playMusicWithCallback(int id, boolean loop, float volume, RefreshCallback callback) {
		releaseMusic();
		musicPlayer = MediaPlayer.create(this, id);
		musicPlayer.setLooping(loop);
		musicPlayer.setVolume(volume, volume);
		musicFinished = false;
		if (!loop) {
			musicPlayer.setOnCompletionListener(new CallbackCompletionListener(this, callback));
		}
		musicPlayer.setOnPreparedListener(new MusicPreparedListener(this));
	}
	
	public void resumeMusic() {
		if (musicPlayer != null && !musicFinished) {
			musicPlayer.start();
		}		
	}
	
	public boolean isMusicPlaying() {
		boolean playing = false;
		if (musicPlayer != null) {
			playing = musicPlayer.isPlaying();
		}
		return playing;
	}
	
	public void releaseMusic() {
		if (musicPlayer != null) {
			musicPlayer.release();
			musicPlayer = null;
		}
	}
	
	public void playBackgroundTrack() {
		// The pick happens before the old player is released, and the track plays at a fixed
		// volume of 0.2.
		int pickedTrack = pickRandomTrack();
		releaseBackgroundTrack();
		backgroundPlayer = MediaPlayer.create(this, trackIds[pickedTrack]);
		backgroundPlayer.setVolume(.2f, .2f);
		backgroundPlayer.setOnCompletionListener(new BackgroundCompletionListener(this));
		backgroundPlayer.setOnPreparedListener(new BackgroundPreparedListener(this));
	}
	
	public void pauseBackgroundTrack() {
		if (backgroundPlayer != null) {
			backgroundPlayer.pause();
		}
	}
	
	public void resumeBackgroundTrack() {
		if (backgroundPlayer != null) {
			backgroundPlayer.start();
		}		
	}
	
	public boolean isBackgroundPlaying() {
		boolean playing = false;
		if (backgroundPlayer != null) {
			playing = backgroundPlayer.isPlaying();
		}
		return playing;
	}
	
	public void releaseBackgroundTrack() {
		if (backgroundPlayer != null) {
			backgroundPlayer.release();
			backgroundPlayer = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Up to 8 clips can sound at once on the music stream.
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		soundIds.put(R.raw.clear_entry, soundPool.load(this, R.raw.clear_entry, 1));
		soundIds.put(R.raw.button_sound_123, soundPool.load(this, R.raw.button_sound_123, 1));
		soundIds.put(R.raw.button_sound_456, soundPool.load(this, R.raw.button_sound_456, 1));
		soundIds.put(R.raw.button_sound_789, soundPool.load(this, R.raw.button_sound_789, 1));
		soundIds.put(R.raw.clear_entry, soundPool.load(this, R.raw.clear_entry, 1));
		soundIds.put(R.raw.yes_ok, soundPool.load(this, R.raw.yes_ok, 1));
		soundIds.put(R.raw.no_cancel, soundPool.load(this, R.raw.no_cancel, 1));
	}
	
	@Override
	public void onDestroy() {
		releaseMusic();
		releaseBackgroundTrack();
		soundPool.release();
		super.onDestroy();
	}
	
	
}
