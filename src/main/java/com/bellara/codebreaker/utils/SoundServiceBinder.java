/*
 * Binder that holds the service instance so a client binding to it can reach it through
 * getService.
 */
package com.bellara.codebreaker.utils;

import android.os.Binder;

public class SoundServiceBinder extends Binder {
	
	final SoundService service;

	public SoundServiceBinder(SoundService service) {
		this.service = service;
	}
	
	SoundService getService() {
		return service;
	}

}
