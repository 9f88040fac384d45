/*
 * Routes a click on any view this listener is attached to into the tutorial activity's
 * onCellClick, passing the clicked view along.
 */
package com.bellara.codebreaker;

import android.view.View;

class TutorialViewClickListener implements View.OnClickListener {
    final GameViewTutorialActivity activity;

    TutorialViewClickListener(GameViewTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onCellClick(view);
    }
}
