/*
 * Hides the tutorial's dim overlay on click by removing all its child views and making it
 * invisible.
 */
package com.bellara.codebreaker;

import android.view.View;

class TutorialHideClickListener implements View.OnClickListener {
    final GameViewTutorialActivity activity;

    TutorialHideClickListener(GameViewTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dimOverlay.removeAllViews();
        // INVISIBLE still keeps the overlay's layout space, unlike GONE.
        this.activity.dimOverlay.setVisibility(View.INVISIBLE);
    }
}
