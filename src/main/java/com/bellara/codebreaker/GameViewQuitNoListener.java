/*
 * Dialog button handler for refusing to quit. It plays the cancel sound and clears quitDialogOpen
 * on the activity, and leaves its timer, buttons and game flags as they were.
 */
package com.bellara.codebreaker;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class GameViewQuitNoListener implements OnClickListener {
	final GameViewActivity activity;

	GameViewQuitNoListener(GameViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.playSoundEffect(R.raw.no_cancel);
		// Unlike the yes path, only quitDialogOpen is cleared and no other state changes.
		activity.quitDialogOpen = false;
	}
}
