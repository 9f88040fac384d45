/*
 * Click handler for the OK button of the color tracking screen. It keeps only a reference to its
 * ColorTrackingMethodActivity and does all its work there, so returnResult alone decides what is
 * returned and when the screen closes.
 */
package com.bellara.codebreaker;

import android.view.View;

/**
 * The class which handles the click event from the user
 */
class ColorTrackingOkButtonListener implements View.OnClickListener
{
	/* 
	 * Local class variables object
	 */
	final ColorTrackingMethodActivity activity;

	/**
	 * Default constructor for ClickListener instance
	 * @param activity ColorTrackingMethodActivity object
	 */
	ColorTrackingOkButtonListener(ColorTrackingMethodActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Handles the OK button: returns the coloured sequence through returnResult, passing the
	 * clicked view unchanged.
	 */
	@Override
	public void onClick(View view) 
	{
		/*
		 * Return the coloured sequence
		 */
		activity.returnResult(view);
	}
}
