/*
 * Applies the scroller's current vertical position to its scroll view; AutoScroller posts it to
 * the UI thread.
 */
package com.bellara.codebreaker;

class ScrollRunnable implements Runnable 
{
	final AutoScroller scroller;

	ScrollRunnable(AutoScroller autoscroller)
	{
		this.scroller = autoscroller;
	}
	
	@Override
	public void run() 
	{
		scroller.scrollView.scrollTo(0, scroller.scrollPosition);
	}
}
