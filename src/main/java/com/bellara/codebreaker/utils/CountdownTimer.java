package com.bellara.codebreaker.utils;

import android.app.Activity;
import android.widget.TextView;

import java.util.Timer;

/**
 * Clock that counts up or down one second per tick on a java.util.Timer. Each tick is posted to
 * the UI thread, because display is a view and must be updated there.
 */
public class CountdownTimer {
	
	private Runnable tickRunnable = new TickRunnable(this);
    
    //Timer state, read and updated by TickRunnable
    int seconds = 0;
    int minutes = 0;
    int hours = 0;
    int direction = 0; //0 is up, 1 is down
    boolean running = false;
    private int period;
    /**
     * A cancelled Timer cannot schedule again, so calling start after stop throws
     * IllegalStateException.
     */
    private Timer timer = new Timer();
    private Activity activity;
    TextView display;
    private String label;
    
    public CountdownTimer(Activity activity, TextView display, String label) {
    	this.activity = activity;
    	this.display = display;
    	this.label = label;
    	this.display.setText(label + formatTime());
    }
    
    /**
     * Called on the Timer's background thread, which is why the work is handed to the UI thread.
     */
    final void tick() {
		activity.runOnUiThread(tickRunnable);
	}
	
	private void resetValues() {
		seconds = 0;
        minutes = 0;
        hours = 0;
        direction = 0;
        running = false;
        display.setText(label + " " + formatTime());
	}
	
	public void resume() {
		running = true;
	}

	/**
	 * Ticks begin at once but change nothing until resume or unpause sets running. A per of 1000
	 * makes each tick one real second.
	 */
	public void start(int min, int sec, int per, int dir) {
		hours = 0; //Hours are only used once minutes pass 59
		minutes = min;
		seconds = sec;
		period = per; //Tick period in milliseconds
        direction = dir; //0 is up, 1 is down
		// Every call adds another repeating task to the same Timer.
		timer.schedule(new TickTask(this), 0, period);
	}
	
	/**
	 * The Timer is not cancelled here, so ticks keep arriving but do nothing until running is set
	 * again.
	 */
	public void reset() {
		running = false;
        resetValues();
	}
	
	public void pause() {
		running = false;
	}
	
	public void unpause() {
		running = true;
	}
	
	public void stop() {
		resetValues();
		timer.cancel();
		timer.purge();
	}
    
    /**
     * Example: 5 min 7 s gives "05:07", and 1 h 2 min 3 s gives "1:02:03", with hours unpadded.
     */
    public String formatTime() {
    	String mins;
        String secs;
        String hrs;
        
        if (minutes < 10) {
            mins = "0" + Integer.toString(minutes);
        } else {
        	mins = Integer.toString(minutes);
        }
        
        if (seconds < 10) {
            secs = "0" + Integer.toString(seconds);
        } else {
        	secs = Integer.toString(seconds);
        }
        
        //Hours are only shown once they are above zero
        if (hours > 0) {
        	hrs = Integer.toString(hours);
        	
        	//Display format after hours used
        	return hrs + ":" + mins + ":" + secs;        
        }
    	
    	//Display format while hours blank
    	return mins + ":" + secs;        
    }
}
