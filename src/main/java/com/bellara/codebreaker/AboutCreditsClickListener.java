/*
 * Click handler that ends the About activity with RESULT_OK and an empty Intent as its result. It
 * shares the activity's finishing flag, which it sets once and never clears, so later clicks do
 * nothing.
 */
package com.bellara.codebreaker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class AboutCreditsClickListener implements OnClickListener {
	final AboutActivity activity;

	AboutCreditsClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The finishing guard makes repeated taps set the result and close only once.
		if (!activity.finishing) {
			activity.finishing = true;

			Intent data = new Intent();
			// The result is set before closeActivity calls finish.
			activity.setResult(Activity.RESULT_OK, data);

			activity.closeActivity();
		}
	}
}
