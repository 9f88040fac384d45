/*
 * Selects hint mode 1 in the hint dialog: only the one-digit option gets the border drawable, the
 * other two are cleared, and the dialog background is redrawn at the width and height given at
 * construction.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

class GameViewModeOneClickListener implements OnClickListener {
	final GameViewActivity activity;
	private final int width;
	private final int height;

	GameViewModeOneClickListener(GameViewActivity activity, int width, int height) {
		this.activity = activity;
		this.width = width;
		this.height = height;
	}

	@Override
	public void onClick(View v) {
		activity.hintMode = 1;
		activity.hintOneDigit.setBackgroundResource(R.drawable.borderbg);
		activity.hintSomeDigits.setBackgroundResource(0);
		activity.hintShuffle.setBackgroundResource(0);
		activity.assetResolver.setViewBackground(activity.hintDialogBox, activity.assetResolver.backgroundId, width, height);
	}
}
