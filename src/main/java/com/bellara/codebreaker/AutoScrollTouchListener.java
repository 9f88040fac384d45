package com.bellara.codebreaker;

import android.view.MotionEvent;
import android.view.View;

class AutoScrollTouchListener implements View.OnTouchListener 
{
	/* 
	 * Local class variables object
	 */
	final AutoScroller scroller;

	/**
	 * Default constructor for AutoScrollTouchListener instance
	 * <p>Used by the AutoScroller object</p>
	 * @param autoscroller AutoScroller object
	 */
	AutoScrollTouchListener(AutoScroller autoscroller)
	{
		this.scroller = autoscroller;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		/*
		 * Check the touch state
		 */
		switch(event.getAction())
		{
			/*
			 * Finger down state handler
			 */
			case MotionEvent.ACTION_DOWN:
				// Down and move copy the view's actual scroll into the scroller and pause, so a
				// manual drag is kept. Up, or a cancelled gesture, records the final position and
				// resumes from there.
				scroller.setScrollPosition(scroller.scrollView.getScrollY());
				scroller.pause();				
				break;
			/*
			 * Finger up state handler
			 */
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				scroller.setScrollPosition(scroller.scrollView.getScrollY());
				scroller.resume();				
				break;
			/*
			 * Finger dragging state handler
			 */
			case MotionEvent.ACTION_MOVE:
				scroller.setScrollPosition(scroller.scrollView.getScrollY());
				scroller.pause();				
				break;
		}
		
		/*
		 * Return false so the event is passed on
		 */
		return false;
	}
}
