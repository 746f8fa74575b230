/*
 * Toggles the upload-only-on-Wi-Fi setting. Each click logs an analytics event, flips the toggle
 * view's selected state and saves that same new state to SettingsStore.
 */
package com.lanlera.android.husky;

import android.view.View;

import com.lanlera.android.settings.SettingsStore;
import com.umeng.analytics.MobclickAgent;

class OnlyWifiClickListener implements View.OnClickListener {

    final SettingActivity activity;

    OnlyWifiClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "OnlyWiFiUploader");
        boolean isSelected = activity.wifiToggleView.isSelected();
        activity.wifiToggleView.setSelected(!isSelected);
        SettingsStore.setOnlyInWifi(!isSelected);
    }
}
