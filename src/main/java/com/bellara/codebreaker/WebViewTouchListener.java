package com.bellara.codebreaker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Class for the touch event from the user
 */
class WebViewTouchListener implements View.OnTouchListener
{
	/* 
	 * Local class variables object
	 */
	final WebViewActivity activity;

	/**
	 * Default constructor for WebViewTouchListener instance
	 * @param activity WebViewActivity object
	 */
	WebViewTouchListener(WebViewActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The click sound plays only on finger down and only when sound is enabled. Returning false
	 * leaves the touch to the view, so the web content still gets it.
	 */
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
				/*
				 * Play the finger click
				 */
				if(activity.settings.isSoundEffects())
				{
					activity.musicPlayer.playSound(R.raw.clear_entry);
				}
				break;
			default:
				break;
		}
		
		/*
		 * Return false so the event is passed on
		 */
		return false;
	}
}
