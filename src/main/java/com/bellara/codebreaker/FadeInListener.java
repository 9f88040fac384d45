package com.bellara.codebreaker;

import android.view.animation.Animation;

/**
 * AnimationListener object for the opening animation of the message; nothing is done at its end
 */
class FadeInListener implements Animation.AnimationListener
{
	final DisplayMessageActivity activity;

	FadeInListener(DisplayMessageActivity vp)
	{
		this.activity = vp;
	}

	@Override
	public void onAnimationEnd(Animation arg0) 
	{
	}

	@Override
	public void onAnimationRepeat(Animation arg0) 
	{
	}

	@Override
	public void onAnimationStart(Animation arg0) 
	{
	}
}
