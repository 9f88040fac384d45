package com.bellara.codebreaker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Class for the touch event from the user
 */
class GameCenterTouchListener implements View.OnTouchListener
{
	/* 
	 * Local class variables object
	 */
	final GameCenterActivity activity;

	/**
	 * Default constructor for GameCenterTouchListener instance
	 * @param gca GameCenterActivity object
	 */
	GameCenterTouchListener(GameCenterActivity gca)
	{
		this.activity = gca;
	}
	
	/**
	 * The click sound plays only on finger down when sound is enabled. Returning false lets the
	 * view's own click handling still run.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		/*
		 * Check the touch state
		 */
		switch(event.getAction())
		{
			/*
			 * Finger down state handler
			 */
			case MotionEvent.ACTION_DOWN:
				if(activity.prefs.isSoundEffects())
				{
					activity.soundManager.playSound(R.raw.clear_entry);
				}
				break;
			default:
				break;
		}
		
		/*
		 * Return false so the event is passed on
		 */
		return false;
	}
}
