package com.bellara.codebreaker;

import android.view.View;

class DisplayMessageTapListener implements View.OnClickListener 
{
	
	final DisplayMessageActivity activity;
	
	DisplayMessageTapListener(DisplayMessageActivity vp)
	{
		this.activity = vp;
	}

	/**
	 * Same guard as DisplayMessageClickListener: clicks before showing is set do nothing.
	 */
	@Override
	public void onClick(View v) 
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
