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
		
		// Only Back is consumed; other keys reach the dialog's default handling.
		return arg1 == KeyEvent.KEYCODE_BACK;
	}
}
