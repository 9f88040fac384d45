/*
 * Timer task run on the Timer thread each period; it calls owner.tick, which passes the work to
 * the UI thread.
 */
package com.bellara.codebreaker.utils;

import java.util.TimerTask;

class TickTask extends TimerTask {
	
	final CountdownTimer owner;
	
	TickTask(CountdownTimer owner) {
		this.owner = owner;
	}

	public void run() {
		owner.tick();
	}
}
