/*
 * Click handler for cells of the color tracking grid. Each click passes the clicked view to
 * showColorDialog on the activity. The listener holds no cell index, so one instance can serve
 * every cell.
 */
package com.bellara.codebreaker;

import android.view.View;

/**
 * The class which handles the click event from the user
 */
class ColorTrackingCellClickListener implements View.OnClickListener
{
	/* 
	 * Local class variables object
	 */
	final ColorTrackingMethodActivity activity;

	/**
	 * Default constructor for ClickListener instance
	 * @param activity ColorTrackingMethodActivity object
	 */
	ColorTrackingCellClickListener(ColorTrackingMethodActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Forwards the clicked view itself, so the activity works out the cell from the view it
	 * receives.
	 */
	@Override
	public void onClick(View view) 
	{
		/*
		 * Parse the user's cell selection
		 */
		activity.showColorDialog(view);
	}
}
