/*
 * Key handler for the color tracking dialog that treats Back as a close by clearing the showing
 * flag and dismissing the dialog.
 */
package com.bellara.codebreaker;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ColorTrackingKeyListener implements DialogInterface.OnKeyListener 
{
	final ColorTrackingMethodActivity activity;

	ColorTrackingKeyListener(ColorTrackingMethodActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
	{
		// Back closes the dialog without applying a color.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			activity.dialogShowing = false;
			dialog.dismiss();
		}
		
		// Only Back is consumed; other keys reach the dialog's default handling.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
