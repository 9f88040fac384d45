/*
 * Plays the clear-entry sound on each press of an About screen view, but only when sound effects
 * are enabled, and returns false so the view still handles the touch.
 */
package com.bellara.codebreaker;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class AboutTouchSoundListener implements OnTouchListener {
	final AboutActivity activity;

	AboutTouchSoundListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (activity.settings.isSoundEffects())
				activity.soundManager.playSound(R.raw.clear_entry);
			break;
		}
		return false;
	}
}
