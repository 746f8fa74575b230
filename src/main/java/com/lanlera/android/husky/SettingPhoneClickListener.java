package com.lanlera.android.husky;

import android.view.View;

/**
 * The dialog is chosen from activity.bound at click time, so that flag must be current when the
 * row is tapped.
 */
class SettingPhoneClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingPhoneClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * A bound account gets the change-phone dialog; an unbound one gets the phone binding dialog.
     */
    @Override
    public void onClick(View v) {
        if (activity.bound) {
            activity.showChangePhoneDialog();
        } else {
            activity.showPhoneBindingDialog();
        }
    }
}
