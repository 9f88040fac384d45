/*
 * Plays a click sound through the main menu activity each time a touch starts on the view this
 * listener is set on.
 */
package com.bellara.codebreaker;

import android.view.MotionEvent;
import android.view.View;

class MainMenuTouchListener implements View.OnTouchListener {
    final MainMenuActivity activity;

    MainMenuTouchListener(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.activity.playClickSound(R.raw.clear_entry);
        }
        // False keeps the event unconsumed so click handling continues.
        return false;
    }
}
