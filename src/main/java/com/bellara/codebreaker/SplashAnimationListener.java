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
	 * @param activity SplashScreenActivity object
	 */
	SplashAnimationListener(SplashScreenActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * goToMainMenu runs whenever the animation ends, whether or not the sound played.
	 */
	@Override
	public void onAnimationEnd(Animation animation) 
	{
		/* 
		 * Animation finished, move on to the main menu
		 */
		activity.goToMainMenu();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) 
	{
		
	}

	/**
	 * The splash sound starts with the animation, and only when the splash sound preference is
	 * enabled.
	 */
	@Override
	public void onAnimationStart(Animation animation) 
	{
		/* 
		 * Animation about to start
		 */
		if(activity.prefs.isSoundEffects())
		{
			// Play the splash screen sound if enabled in the preferences
			activity.soundManager.playMusic(R.raw.splash_screen, false);
		}
	}
}
