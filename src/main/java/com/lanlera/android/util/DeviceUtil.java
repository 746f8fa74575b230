/*
 * Lazily reads device facts, such as screen size, model, OS version, SIM operator, device id and
 * Wi-Fi MAC, from platform services through the app context. Each value is cached in a static
 * field, so once a value is read, later calls skip the service lookup. Screen width and height are
 * stored independent of orientation: width is the shorter side and height the longer.
 */
package com.lanlera.android.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.lanlera.android.husky.AppContextHolder;

/**
 * 设备相关信息工具类
 */
public class DeviceUtil {
    private static int screenWidth;
    private static int screenHeight;
    private static String model;
    private static String osVersion;
    private static String simOperator;
    private static String deviceId;
    private static String macAddress;
    private static int statusBarHeight = 25;



    /* =========== 屏 幕 相 关 =========== */

    @SuppressWarnings("deprecation")
    public static int getScreenWidth() {
        // Example: in landscape a 1920x1080 display reports width 1920 and height 1080, so width
        // becomes 1080, the same value portrait gives; the result is cached after the first call.
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager)AppContextHolder.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            screenWidth = display.getWidth();
            int height = display.getHeight();
            if (screenWidth > height) {
                screenWidth = height;
            }
        }

        return screenWidth;
    }



    @SuppressWarnings("deprecation")
    public static int getScreenHeight() {
        if (screenHeight == 0) {
            WindowManager wm = (WindowManager)AppContextHolder.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            screenHeight = display.getHeight();
            int width = display.getWidth();
            // Keeps the longer side, e.g. 1920 in either orientation, so both getters agree
            // however the device is held.
            if (screenHeight < width) {
                screenHeight = width;
            }
        }

        return screenHeight;
    }

    /**
     * 设备型号
     * @return
     */
    public static String getModel() {
        // The check is isEmpty rather than null, so an empty value is read again on the next call.
        if(TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }

        return model;
    }

    public static String getOsVersion() {
        if(TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public static String getSimOperator() {
        if(TextUtils.isEmpty(simOperator)) {
            TelephonyManager manager = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // An empty operator string, such as with no SIM, is not kept as loaded, so the service
            // is queried again next time.
            simOperator = manager.getSimOperator();
        }
        return simOperator;
    }

    /**
     * 返回设备唯一标识
     */
    public static String getDeviceId() {
        if(TextUtils.isEmpty(deviceId)) {
            TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
            // Null becomes "", which the isEmpty check treats as not loaded, so a missing id is
            // looked up on every call; a present id is lowercased so comparisons are consistent.
            if(TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            } else {
                deviceId = deviceId.toLowerCase();
            }
        }

        return deviceId;
    }

    public static String getMacAddress() {
        if(TextUtils.isEmpty(macAddress)) {
            WifiManager wifiManager = (WifiManager)AppContextHolder.getContext().getSystemService(Context.WIFI_SERVICE);
            // With no connection info, "" is returned and nothing is cached, so the next call asks
            // again.
            if(wifiManager.getConnectionInfo() == null) {
                return "";
            }
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
            if(TextUtils.isEmpty(macAddress)) {
                macAddress = "";
            } else {
                // Lowercased so the same address always compares equal, whatever case the platform
                // reports.
                macAddress = macAddress.toLowerCase();
            }
        }

        return macAddress;
    }
}
