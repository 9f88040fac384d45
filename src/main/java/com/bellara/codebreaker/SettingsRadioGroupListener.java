package com.bellara.codebreaker;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class SettingsRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsRadioGroupListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
        boolean isChecked = checkedRadioButton.isChecked();
        // Only a button that is now checked updates the level.
        if (isChecked) {
            // Each radio button's tag must hold an Integer level, because it is cast and unboxed
            // directly.
            int level = (Integer) checkedRadioButton.getTag();
            this.activity.gameConfig.setLevel(level);
        }
    }
}
