/*
 * Posts notifications through the system NotificationManager, each under an int id, so a later
 * post with the same id replaces the earlier one, e.g. a result replacing its progress bar. A
 * lazily created singleton, double-checked on a volatile field, does the work; every builder comes
 * from createBuilder, which adds the app icon, the app name and a tap action that opens the
 * launcher activity.
 */
package com.lanlera.android.wakelock;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.husky.R;

/**
 * Shows the app's notifications: upload progress and results keyed by upload id, and the
 * reminder posted when the wake-up alarm fires.
 */
public class NotificationHelper {
    /**
     * The reminder always posts under this fixed id, so a new one replaces the last one instead of
     * stacking.
     */
    private static final int WAKE_UP_ID = -1;
    private static volatile NotificationHelper instance;

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    public void showProgressNotification(int id, String text, int progress) {
        NotificationCompat.Builder builder = createBuilder(text)
                .setOngoing(true)
                .setProgress(100, progress, false);
        getManager().notify(id, builder.build());
    }

    public void showNotification(int id, String text) {
        getManager().notify(id, createBuilder(text).setAutoCancel(true).build());
    }

    public void cancelNotification(int id) {
        getManager().cancel(id);
    }

    public void onWakeUp() {
        Context context = AppContextHolder.getContext();
        showNotification(WAKE_UP_ID, context.getString(R.string.wake_up_txt));
    }

    private NotificationCompat.Builder createBuilder(String text) {
        Context context = AppContextHolder.getContext();
        // This is null when the package has no launcher activity, and the notification then has no
        // tap action.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text);
        if (intent != null) {
            // Newer platform releases require a mutability flag; FLAG_UPDATE_CURRENT with request
            // code 0 reuses one PendingIntent for every notification.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder;
    }

    private NotificationManager getManager() {
        return (NotificationManager) AppContextHolder.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
