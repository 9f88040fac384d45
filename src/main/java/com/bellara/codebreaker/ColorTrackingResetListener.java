package com.bellara.codebreaker;

import android.view.View;

class ColorTrackingResetListener implements View.OnClickListener
{
	final ColorTrackingMethodActivity activity;

	ColorTrackingResetListener(ColorTrackingMethodActivity mta)
	{
		this.activity = mta;
	}

	/**
	 * A click only closes the activity; nothing is reset here.
	 */
	@Override
	public void onClick(View arg0) 
	{
		activity.closeActivity();
	}
}
