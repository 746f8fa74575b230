/*
 * Time helpers: monotonic elapsed time, wall-clock seconds, millisecond-to-second conversion, and
 * a relative "time ago" label built from string resources.
 */
package com.lanlera.android.util;

import android.os.SystemClock;

import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.husky.R;

public class TimeUtil {
    /**
     * 时间流逝监控系统时间
     * @return
     */
    public static long elapsedRealtime() {
        // Counts from boot, including deep sleep, and is unaffected by wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    /**
     * 获取当前系统时间，秒
     * @return 时间戳
     */
    public static long currentTimeSeconds() {
        // Jan 1, 1970 000:00:00
        return System.currentTimeMillis()/1000;
    }

    /**
     * 将毫秒级时间戳转换成秒级
     * @param millis 毫秒
     * @return 秒
     */
    public static long millisToSeconds(long millis) {
        // Integer division truncates, e.g. 1999 ms gives 1 second.
        return millis / 1000;
    }

    /**
     * 格式化时间（处理离现在的时间差）
     */
    public static String formatTimeAgo(long time) {
        String timeStr;
        // time must be in epoch seconds, as returned by currentTimeSeconds; a time in the future
        // gives a negative offset, which takes the first branch.
        int offset = (int) (currentTimeSeconds() - time);
        // Thresholds step by unit with integer division; e.g. an offset of 7300 is under 86400, so
        // the label shows 7300 / 3600 = 2 hours.
        if (offset < 60) {
            timeStr = getString(R.string.just_txt);
        } else if(offset < 3600) {
            //大于1分钟
            timeStr = String.format(getString(R.string.minutes_ago_txt), offset / 60);
        } else if(offset < 86400) {
            //大于1小时
            timeStr = String.format(getString(R.string.hours_ago_txt), offset / 3600);
        } else {
            // From 86400 seconds upward the label counts whole days, e.g. 200000 gives 2.
            timeStr = String.format(getString(R.string.days_age_txt), offset / 86400);
        }
        return timeStr;
    }

    private static String getString(int resId) {
        return AppContextHolder.getContext().getResources().getString(resId);
    }
}
