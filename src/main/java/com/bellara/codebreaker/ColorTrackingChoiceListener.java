package com.bellara.codebreaker;

import android.content.DialogInterface;

/**
 * The class which handles the click event from the user
 */
class ColorTrackingChoiceListener implements DialogInterface.OnClickListener
{
	/* 
	 * Local class variables object
	 */
	final ColorTrackingMethodActivity activity;

	/**
	 * Default constructor for ClickListener instance
	 * @param activity ColorTrackingMethodActivity object
	 */
	ColorTrackingChoiceListener(ColorTrackingMethodActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Only records the chosen index and plays a sound. ColorTrackingConfirmListener later applies
	 * selectedIndex to the cell.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.selectedIndex = which;
		activity.playSound(R.raw.clear_entry);
	}
}
