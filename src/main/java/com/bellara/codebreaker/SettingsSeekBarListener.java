/*
 * Passes each seek bar progress change, whether from the user or from code, on to the settings
 * activity's onLengthChanged; touch start and stop are ignored.
 */
package com.bellara.codebreaker;

import android.widget.SeekBar;

class SettingsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsActivity activity;

    SettingsSeekBarListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.activity.onLengthChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
