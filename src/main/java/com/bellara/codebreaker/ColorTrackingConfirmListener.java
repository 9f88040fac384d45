/*
 * Handles the confirm button of the color tracking dialog by playing the OK sound, applying the
 * stored selectedIndex to selectedCell, and marking the dialog closed.
 */
package com.bellara.codebreaker;

import android.content.DialogInterface;

class ColorTrackingConfirmListener implements DialogInterface.OnClickListener
{
	final ColorTrackingMethodActivity activity;

	ColorTrackingConfirmListener(ColorTrackingMethodActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.playSound(R.raw.yes_ok);
		activity.applyColorSpan(activity.selectedCell, activity.selectedIndex);
		activity.dialogShowing = false;
	}
}
