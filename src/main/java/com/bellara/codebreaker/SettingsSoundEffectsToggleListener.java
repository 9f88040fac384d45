/*
 * Click handler for the sound effects toggle in settings. It plays the click sound before changing
 * soundEffects, then flips the button label and sets the flag to match the new label.
 */
package com.bellara.codebreaker;

import android.view.View;
import android.widget.Button;

class SettingsSoundEffectsToggleListener implements View.OnClickListener {
    final SettingsActivity activity;
    /**
     * The label is written here but read from the clicked view, so the two must be the same button
     * for the label to alternate.
     */
    private final Button button;

    SettingsSoundEffectsToggleListener(SettingsActivity activity, Button button) {
        super();
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        this.activity.playSound(R.raw.clear_entry);

        // The state is read from the clicked button's label. Only an exact match with
        // toggleLabels[1] counts as on.
        boolean isOn = ((Button) view).getText().equals(this.activity.toggleLabels[1]);

        this.button.setText(isOn ? this.activity.toggleLabels[0] : this.activity.toggleLabels[1]);
        // The flag follows the new label: it is true after toggleLabels[1] is shown and false
        // after toggleLabels[0].
        this.activity.soundEffects = !isOn;
    }
}
