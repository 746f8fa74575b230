/*
 * Reads two values from the app's own package data: a distribution channel string from the
 * manifest meta-data, falling back to "test", and the version code, which is cached in a static
 * field after the first successful lookup.
 */
package com.lanlera.android.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanlera.android.husky.AppContextHolder;

public class AppInfoUtil {
    private static int versionCode;

    public static String getChannel() {
        PackageManager packageManager = AppContextHolder.getContext().getPackageManager();
        String channel;
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(AppContextHolder.getContext().getPackageName(),
                    PackageManager.GET_META_DATA);
            channel = info.metaData.getString("UMENG_CHANNEL");
            // An absent meta-data key gives null, which falls back to the same "test" default as a
            // failed package lookup.
            if (channel == null) {
                channel = "test";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            channel = "test";
        }

        return channel;
    }

    public static int getVersionCode() {
        try {
            // Zero doubles as "not loaded yet", so a failed lookup leaves 0 and is tried again on
            // the next call.
            if (versionCode == 0) {
                PackageInfo packageInfo = AppContextHolder.getContext().getPackageManager().getPackageInfo(
                        AppContextHolder.getContext().getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
