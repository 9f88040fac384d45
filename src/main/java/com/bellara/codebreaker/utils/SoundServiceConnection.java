/*
 * Links the Android binding callbacks to a SoundManager. On connect it stores the service from the
 * SoundServiceBinder and marks the manager bound. On an unexpected disconnect it clears the flag.
 */
package com.bellara.codebreaker.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SoundServiceConnection implements ServiceConnection {

	final SoundManager owner;
	
	SoundServiceConnection(SoundManager owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
    	// The service is assigned before bound becomes true, so a call that passes the bound check
    	// never reaches the placeholder service.
    	owner.soundService = ((SoundServiceBinder)service).getService();
    	owner.bound = true;			
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.bound = false;
	}
	
}
