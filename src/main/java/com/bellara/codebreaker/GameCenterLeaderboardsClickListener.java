/*
 * Click handler that passes the clicked view to showLeaderboards on the stored GameCenterActivity.
 * The activity is fixed at construction, so each listener serves only the activity given to it.
 */
package com.bellara.codebreaker;

import android.view.View;

/**
 * The class which handles the click event from the user
 */
class GameCenterLeaderboardsClickListener implements View.OnClickListener
{
	/* 
	 * Local class variables object
	 */
	final GameCenterActivity activity;

	/**
	 * Default constructor for ClickListener instance
	 * @param gca GameCenterActivity object
	 */
	GameCenterLeaderboardsClickListener(GameCenterActivity gca)
	{
		this.activity = gca;
	}
	
	@Override
	public void onClick(View view) 
	{
		// Forwards the clicked view unchanged to showLeaderboards; no sound or state is
		// handled here.
		activity.showLeaderboards(view);
	}
}
