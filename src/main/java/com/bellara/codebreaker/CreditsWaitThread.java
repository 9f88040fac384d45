package com.bellara.codebreaker;

/**
 * Wait Thread runnable class for the CreditsActivity class
 */
class CreditsWaitThread extends Thread 
{
	/* 
	 * Local class variables object
	 */
	final CreditsActivity activity;
	
	/**
	 * Default constructor for WaitThread instance
	 * @param credits CreditsActivity object
	 */
	CreditsWaitThread(CreditsActivity credits) 
	{
		this.activity = credits;
	}
	
	/**
	 * Spins without sleeping until the sound player is bound, then calls
	 * playMusic(false) from this thread.
	 */
	@Override
	public void run() 
	{
		// Loop until the sound service is bound
		while(!activity.soundPlayer.isBound()){}

		activity.playMusic(false);
	}
}
