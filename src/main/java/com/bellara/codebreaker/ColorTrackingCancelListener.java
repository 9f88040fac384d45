/*
 * Handles the cancel button of the color tracking dialog by playing the cancel sound and marking
 * the dialog as no longer showing.
 */
package com.bellara.codebreaker;

import android.content.DialogInterface;

class ColorTrackingCancelListener implements DialogInterface.OnClickListener
{
	final ColorTrackingMethodActivity activity;

	ColorTrackingCancelListener(ColorTrackingMethodActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.playSound(R.raw.no_cancel);
		activity.dialogShowing = false;
	}
}
