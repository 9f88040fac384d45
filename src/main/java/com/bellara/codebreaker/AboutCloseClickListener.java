/*
 * Click handler that keeps its AboutActivity and calls closeActivity on every click, with no guard
 * against repeated taps.
 */
package com.bellara.codebreaker;

import android.view.View;

/**
 * Any click on the bound view closes the About activity.
 */
class AboutCloseClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutCloseClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.closeActivity();
    }
}
