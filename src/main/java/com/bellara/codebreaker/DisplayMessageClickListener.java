package com.bellara.codebreaker;

import android.view.View;

/**
 * Class for the click event from the user
 * <br>Used to close the activity on a user click
 */
class DisplayMessageClickListener implements View.OnClickListener
{
	/* 
	 * Local class variables object
	 */
	final DisplayMessageActivity activity;

	/**
	 * Default constructor for ClickListener instance
	 * @param activity DisplayMessageActivity object
	 */
	DisplayMessageClickListener(DisplayMessageActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Clicks that arrive while showing is false are dropped, not queued, so animateOut cannot
	 * start early.
	 */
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
