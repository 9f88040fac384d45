package com.bellara.codebreaker;

import android.view.View;

/**
 * The class which handles the click event from the user
 */
class ColorTrackingSecondClickListener implements View.OnClickListener
{
	/* 
	 * Local class variables object
	 */
	final ColorTrackingMethodActivity activity;

	/**
	 * Default constructor for ClickListener instance
	 * @param mta ColorTrackingMethodActivity object
	 */
	ColorTrackingSecondClickListener(ColorTrackingMethodActivity mta)
	{
		this.activity = mta;
	}
	
	/**
	 * Works like ColorTrackingClickListener but calls the secondary selection handler, passing the
	 * clicked view unchanged.
	 */
	@Override
	public void onClick(View view) 
	{
		/*
		 * Parse the user's secondary cell selection
		 */
		activity.returnResult(view);
	}
}
