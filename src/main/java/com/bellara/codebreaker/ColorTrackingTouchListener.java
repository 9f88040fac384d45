/*
 * Plays a sound through the color tracking activity whenever a touch begins on a view.
 */
package com.bellara.codebreaker;

import android.view.MotionEvent;
import android.view.View;

class ColorTrackingTouchListener implements View.OnTouchListener {
    final ColorTrackingMethodActivity activity;

    ColorTrackingTouchListener(ColorTrackingMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.activity.playSound(R.raw.clear_entry);
        }
        // Returning false leaves the event unconsumed, so the view still gets its normal click
        // handling.
        return false;
    }
}
