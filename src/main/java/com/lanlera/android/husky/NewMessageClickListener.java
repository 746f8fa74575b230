/*
 * Toggles the new-message notification setting. Each click logs an analytics event, flips the
 * toggle view's selected state and saves that new state to SettingsStore, so the stored value is
 * the view's new state.
 */
package com.lanlera.android.husky;

import android.view.View;

import com.lanlera.android.settings.SettingsStore;
import com.umeng.analytics.MobclickAgent;

class NewMessageClickListener implements View.OnClickListener {

    final SettingActivity activity;

    NewMessageClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "NewMessageNotification");
        boolean isSelected = activity.newAlertsToggleView.isSelected();
        activity.newAlertsToggleView.setSelected(!isSelected);
        SettingsStore.setNewAlerts(!isSelected);
    }
}
