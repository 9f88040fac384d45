/*
 * Advances a CountdownTimer by one second per tick, up or down according to its direction field,
 * and redraws its display. CountdownTimer.tick posts this to the UI thread, so the fields and the
 * display change there. Nothing happens until resume or unpause sets running, since start does not
 * set it.
 */
package com.bellara.codebreaker.utils;

class TickRunnable implements Runnable {
	
	final CountdownTimer timer;

	TickRunnable(CountdownTimer timer) {
		this.timer = timer;
	}

	@Override
	public void run() {
		if (timer.running) {
			//Direction
	        switch (timer.direction) {
	        case 0:
	            //Counting up so update time up a second
	        	timer.seconds++;
	            
	            // Seconds roll from 59 to 0 with a minute carried, so 0:59 becomes 1:00.
	            if (timer.seconds > 59) {
	                timer.minutes++;
	                timer.seconds = 0;
	                
	                if (timer.minutes > 59) {
	                    //Stop at 99:59:59
	                    if (timer.hours >= 99) {
	                    	timer.minutes = 59;
	                        timer.seconds = 59;
	                        timer.running = false;
	                    } else {
	                    	timer.hours++;
	                    	timer.minutes = 0;
	                    	timer.seconds = 0;
	                    }
	                }
	            }
	           
	            break;
	        case 1:
	            //Counting down so update time down a second
	        	timer.seconds--;
	            
	            // Borrows a minute, so 1:00 becomes 0:59, while 0:00 clamps to 0:00 and stops the
	            // timer.
	            if (timer.seconds < 0) {
	                timer.minutes--;
	                timer.seconds = 0;
	                if (timer.minutes < 0) {
	                    //Time up
	                	timer.minutes = 0;
	                    timer.seconds = 0;
	                    timer.running = false;
	                } else {
	                    //Set back to 59 seconds
	                    timer.seconds = 59;
	                }
	            }
	        default:
	        	
	            break;
	        }
	        
	        // Redrawn on every running tick, without the label that the constructor and
	        // resetValues put in front.
	        timer.display.setText(timer.formatTime());
		}
	}

}
