package com.lanlera.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlera.android.wakelock.NotificationHelper;
import com.lanlera.android.husky.WakeUpAlarm;
import com.lanlera.android.settings.SettingsStore;

/**
 * Acts only on the app's own wake-up action; any other action is ignored.
 */
public class WakeUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.lanlera.android.husky.wake_up".equals(intent.getAction())) {
            NotificationHelper.getInstance().onWakeUp();
            // Stores the next default alarm time after the notification helper has handled this
            // wake-up.
            SettingsStore.setWakeUpTime(WakeUpAlarm.defaultAlarmTime());
        }
    }
}
