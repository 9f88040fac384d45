/*
 * Plays a click sound through the settings activity whenever a touch starts on the view.
 */
package com.bellara.codebreaker;

import android.view.MotionEvent;
import android.view.View;

class SettingsTouchListener implements View.OnTouchListener {
    final SettingsActivity activity;

    SettingsTouchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.activity.playSound(R.raw.clear_entry);
        }
        // Returning false leaves the event to the view's usual click handling.
        return false;
    }
}
