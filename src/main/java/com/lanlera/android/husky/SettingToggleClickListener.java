package com.lanlera.android.husky;

import android.view.View;

class SettingToggleClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingToggleClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * A bound account gets the confirm dialog; an unbound one gets the select dialog.
     */
    @Override
    public void onClick(View v) {
        if (activity.bound) {
            activity.showConfirmDialog();
        } else {
            activity.showSelectDialog();
        }
    }
}
