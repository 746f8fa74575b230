/*
 * scheduleWakeUp stores the target time before it sets the alarm, so rescheduleWakeUp can later
 * set it again from storage alone.
 */
package com.lanlera.android.husky;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lanlera.android.settings.SettingsStore;

/**
 * Schedules the "com.lanlera.android.husky.wake_up" broadcast and keeps its time in SettingsStore.
 */
public class WakeUpAlarm {

    public static long defaultAlarmTime() {
        // Adds seven days, in milliseconds, to the current wall-clock time.
        return System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 7;
    }

    public static void scheduleWakeUp(Context context) {
        long wakeUpTime = defaultAlarmTime();
        SettingsStore.setWakeUpTime(wakeUpTime);
        SettingsStore.saveElapsedRealTime();
        setAlarm(context, wakeUpTime);
    }

    private static void setAlarm(Context context, long time) {
        Intent intent = new Intent("com.lanlera.android.husky.wake_up");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces
        // the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake a sleeping device; a stored time that has
        // already passed fires right away.
        alarmManager.set(AlarmManager.RTC, time, pendingIntent);
    }

    public static void rescheduleWakeUp(Context context) {
        setAlarm(context, SettingsStore.getWakeUpTime());
    }
}
