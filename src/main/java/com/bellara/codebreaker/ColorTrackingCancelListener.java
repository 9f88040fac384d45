package com.bellara.codebreaker;

import android.content.DialogInterface;

class ColorTrackingCancelListener implements DialogInterface.OnClickListener
{
	final ColorTrackingMethodActivity activity;

	ColorTrackingCancelListener(ColorTrackingMethodActivity mta)
	{
		this.activity = mta;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) 
	{
		// Leaves selectedIndex and the cell untouched and only clears dialogShowing.
		activity.recordColorChoice(R.raw.no_cancel);
		activity.dialogShowing = false;
	}
}
