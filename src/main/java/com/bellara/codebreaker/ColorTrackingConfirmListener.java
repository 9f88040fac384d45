package com.bellara.codebreaker;

import android.content.DialogInterface;

class ColorTrackingConfirmListener implements DialogInterface.OnClickListener
{
	final ColorTrackingMethodActivity activity;

	ColorTrackingConfirmListener(ColorTrackingMethodActivity mta)
	{
		this.activity = mta;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) 
	{
		activity.recordColorChoice(R.raw.yes_ok);
		// Applies the last index stored by ColorTrackingChoiceListener to selectedCell, then
		// clears dialogShowing.
		activity.applyColorSpan(activity.selectedCell, activity.selectedIndex);
		activity.dialogShowing = false;
	}
}
