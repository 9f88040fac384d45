/*
 * Animation listener that holds a DisplayMessageActivity. Its start, repeat and end callbacks all
 * have empty bodies, so attaching it adds no behaviour to the animation.
 */
package com.bellara.codebreaker;

import android.view.animation.Animation;

/**
 * AnimationListener object for the opening animation of the message; nothing is done at its end
 */
class FadeInListener implements Animation.AnimationListener
{
	final DisplayMessageActivity activity;

	FadeInListener(DisplayMessageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) 
	{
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
