package com.bellara.codebreaker;

import android.view.View;
import android.view.animation.Animation;

/**
 * AnimationListener object for the closing animation of the message
 */
class DisplayMessageAnimationListener implements Animation.AnimationListener
{
	/* 
	 * Local class variables object
	 */
	final DisplayMessageActivity activity;

	/**
	 * Default constructor for AnimationListener instance
	 * @param activity DisplayMessageActivity object
	 */
	DisplayMessageAnimationListener(DisplayMessageActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Runs when the closing animation ends: root is made invisible first, then dismiss is called.
	 */
	@Override
	public void onAnimationEnd(Animation animation) 
	{
		/* 
		 * Animation finished, hide the view and dismiss
		 */
		activity.root.setVisibility(View.INVISIBLE);
		activity.dismiss();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) 
	{
		
	}

	@Override
	public void onAnimationStart(Animation animation) 
	{
		
	}
}
