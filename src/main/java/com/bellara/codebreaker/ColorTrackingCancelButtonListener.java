/*
 * Click handler for a ColorTrackingMethodActivity that leaves the screen through closeActivity and
 * returns no result from this class.
 */
package com.bellara.codebreaker;

import android.view.View;

class ColorTrackingCancelButtonListener implements View.OnClickListener
{
	final ColorTrackingMethodActivity activity;

	ColorTrackingCancelButtonListener(ColorTrackingMethodActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * A click only closes the activity; nothing is reset here.
	 */
	@Override
	public void onClick(View view) 
	{
		activity.closeActivity();
	}
}
