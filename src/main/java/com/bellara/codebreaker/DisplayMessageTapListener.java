/*
 * Tap handler for the message view: once the message is showing, a tap runs the closing animation,
 * and earlier taps are ignored.
 */
package com.bellara.codebreaker;

import android.view.View;

class DisplayMessageTapListener implements View.OnClickListener 
{
	
	final DisplayMessageActivity activity;
	
	DisplayMessageTapListener(DisplayMessageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) 
	{
		/*
		 * Only close once the message is showing
		 */
		if(activity.showing)
		{
			activity.animateOut();
		}		
	}
}
