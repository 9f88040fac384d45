package com.bellara.codebreaker;

import android.app.Activity;
import android.content.Context;
import android.widget.ScrollView;

/**
 * Creates an auto scroller object 
 */
class AutoScroller implements Runnable
{
	final CreditsActivity activity;
	
	private Activity hostActivity;
	private long delay;
	private boolean paused;
	private volatile boolean stopped;
	private int maxScroll;
	private float step;
	ScrollView scrollView;
	int scrollPosition;
	/**
	 * lock guards paused; resume notifies it to wake run() from wait.
	 */
	private Object lock;
	
	/**
	 * Constructor for AutoScroller object
	 * @param credits CreditsActivity object
	 * @param context Context object
	 * @param scroller ScrollView object
	 * @param delay long object
	 * @param maxscrollheight int object
	 * @param step float object
	 * @param paused boolean object
	 */
	public AutoScroller(CreditsActivity credits, Context context, ScrollView scroller, long delay, int maxscrollheight, float step, boolean paused)
	{
		this.activity = credits;
		this.paused = paused;
		stopped = false;
		lock = new Object();
		scrollPosition = 0;
		hostActivity = (Activity) context;
		this.delay = delay;
		this.step = step;
		maxScroll = maxscrollheight;
		scrollView = scroller;
		scrollView.setOnTouchListener(new AutoScrollTouchListener(this));
	}

	/**
	 * Pause the AutoScroller object
	 */
	public void pause()
	{
		synchronized (lock) 
		{
			paused = true;
		}
	}
	
	/**
	 * Set the scroll position for the AutoScroller object
	 * @param pos int object
	 */
	public void setScrollPosition(int pos)
	{
		scrollPosition = pos;
	}
	
	/**
	 * Resume the AutoScroller object
	 */
	public void resume() 
	{
		synchronized (lock) 
		{
			paused = false;
			lock.notifyAll();
		}
	}
	
	/**
	 * Stop the AutoScroller object; a paused run() is woken so that it ends
	 */
	public void stop()
	{
		stopped = true;
		resume();
	}
	
	@Override
	public void run()
	{
		// Loop while the scroller is active
		while(!stopped)
		{
			// The float step is truncated each tick. Position 10 with step 2.5 gives 12, and a
			// step below 1 never advances.
			scrollPosition = (int) (scrollPosition + step);
			// ScrollRunnable reads scrollPosition when it runs on the UI thread, not when posted,
			// so it may see the reset to 0 below.
			hostActivity.runOnUiThread(new ScrollRunnable(this));
			
			if(scrollPosition >= maxScroll)
			{
				scrollPosition = 0;
			}
			
			try 
			{
				Thread.sleep(delay);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
			
			// Pause is checked only after the sleep, so pausing takes effect after the current
			// tick.
			synchronized(lock)
			{
				while (paused) 
				{
					try 
					{
						lock.wait();
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
			}			
		}
	}
}
