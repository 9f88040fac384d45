package com.bellara.codebreaker;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ColorTrackingKeyListener implements DialogInterface.OnKeyListener 
{
	final ColorTrackingMethodActivity activity;

	ColorTrackingKeyListener(ColorTrackingMethodActivity mta)
	{
		this.activity = mta;
	}

	@Override
	public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) 
	{
		if(arg1 == KeyEvent.KEYCODE_BACK)
		{
			activity.dialogShowing = false;
			arg0.dismiss();
		}
		
		// Returning true consumes every key, not just Back, so no key reaches the dialog's default
		// handling.
		return true;
	}
}
