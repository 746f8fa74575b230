/*
 * Listens only for connectivity-change broadcasts. On each one it first runs checkScreenState and
 * then handleNetworkChange. handleNetworkChange compares TimeUtil.elapsedRealtime() with the value
 * kept in SettingsStore and asks WakeUpAlarm to reschedule when the current reading is the
 * smaller.
 */
package com.lanlera.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import com.lanlera.android.husky.WakeUpAlarm;
import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.util.NetworkUtil;
import com.lanlera.android.util.TimeUtil;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            checkScreenState(context);
            handleNetworkChange(context);
        }
    }

    private void checkScreenState(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (NetworkUtil.isNetworkAvailable() && pm.isScreenOn()) {
            // do nothing
        }
    }

    // 网络变化处理
    private void handleNetworkChange(Context context) {
        // The wake-up is rescheduled only when the current reading is strictly below the stored
        // one. Otherwise the broadcast changes nothing.
        if (TimeUtil.elapsedRealtime() < SettingsStore.getElapsedRealTime()) {
            WakeUpAlarm.rescheduleWakeUp(context);
        }
    }

}
