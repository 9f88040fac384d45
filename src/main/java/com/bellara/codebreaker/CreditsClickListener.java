package com.bellara.codebreaker;

import android.view.View;

/**
 * The class which handles the click event from the user
 */
class CreditsClickListener implements View.OnClickListener
{
	/* 
	 * Local class variables object
	 */
	final CreditsActivity activity;

	/**
	 * Default constructor for ClickListener instance
	 * @param credits CreditsActivity object
	 */
	CreditsClickListener(CreditsActivity credits)
	{
		this.activity = credits;
	}

	@Override
	public void onClick(View view) 
	{
		// The click sound depends on the sound setting, but closeCredits runs on every click.
		if(activity.settings.isSoundEffects())
		{
			activity.soundPlayer.playSound(R.raw.clear_entry);
		}
		activity.closeCredits();
	}
}
