package com.bellara.codebreaker;

import android.view.View;

/**
 * Any click on the bound view closes the About activity.
 */
class AboutButtonClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutButtonClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.closeActivity();
    }
}
