/*
 * Advances the tutorial on click, only when stepDone is set.
 */
package com.bellara.codebreaker;

import android.view.View;

class TutorialNextClickListener implements View.OnClickListener {
    final GameViewTutorialActivity activity;

    TutorialNextClickListener(GameViewTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.stepDone) {
            // Clearing the flag first makes a repeated click do nothing until the step is marked
            // done again.
            this.activity.stepDone = false;
            this.activity.advanceTutorial();
        }
    }
}
