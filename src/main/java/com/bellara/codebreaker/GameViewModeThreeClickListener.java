/*
 * Selects hint mode 3 in the hint dialog: only the shuffle option gets the border drawable, the
 * one-digit and some-digits options are cleared, and the dialog background is redrawn at the
 * stored size.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.view.View.OnClickListener;

class GameViewModeThreeClickListener implements OnClickListener {
	final GameViewActivity activity;
	private final int width;
	private final int height;

	GameViewModeThreeClickListener(GameViewActivity activity, int width, int height) {
		this.activity = activity;
		this.width = width;
		this.height = height;
	}

	@Override
	public void onClick(View v) {
		activity.hintMode = 3;
		activity.hintOneDigit.setBackgroundResource(0);
		activity.hintSomeDigits.setBackgroundResource(0);
		activity.hintShuffle.setBackgroundResource(R.drawable.borderbg);
		activity.assetResolver.setViewBackground(activity.hintDialogBox, activity.assetResolver.backgroundId, width, height);
	}
}
