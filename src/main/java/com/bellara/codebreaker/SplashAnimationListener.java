package com.bellara.codebreaker;

import android.view.animation.Animation;

/**
 * AnimationListener object for the splash screen animation
 */
class SplashAnimationListener implements Animation.AnimationListener
{
	/* 
	 * Local class variables object
	 */
	final SplashScreenActivity activity;

	/**
	 * Default constructor for SplashAnimationListener instance
	 * @param vp SplashScreenActivity object
	 */
	SplashAnimationListener(SplashScreenActivity vp)
	{
		this.activity = vp;
	}
	
	/**
	 * goToMainMenu runs whenever the animation ends, whether or not the sound played.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) 
	{
		/* 
		 * Animation finished, move on to the main menu
		 */
		activity.goToMainMenu();
	}
	
	@Override
	public void onAnimationRepeat(Animation arg0) 
	{
		
	}

	/**
	 * The splash sound starts with the animation, and only when the splash sound preference is
	 * enabled.
	 */
	@Override
	public void onAnimationStart(Animation arg0) 
	{
		/* 
		 * Animation about to start
		 */
		if(activity.prefs.isSoundEffects())
		{
			// Play the splash screen sound if enabled in the preferences
			activity.gameServices.playMusic(R.raw.splash_screen, false);
		}
	}
}
