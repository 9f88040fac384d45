/*
 * Plays one sound effect from the service's SoundPool on its own thread. It looks up the pool's
 * sample ID by resource ID, and plays it at equal left and right volume, priority 0, no loop and
 * normal rate.
 */
package com.bellara.codebreaker.utils;

class SoundPlayThread extends Thread {
	final SoundService service;
	private final int soundId;
	private final float volume;
	
	SoundPlayThread(SoundService service, int soundId, float volume) {
		this.service = service;
		this.soundId = soundId;
		this.volume = volume;
	}
	
	public void run() {
		service.soundPool.play((Integer) service.soundIds.get(this.soundId), this.volume, this.volume, 0, 0, 1.0f);
	}
}
