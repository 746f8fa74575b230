/*
 * Answers connectivity questions from ConnectivityManager's active network: available means any
 * active NetworkInfo exists, offline is its negation, and isWifi also checks the network type.
 * getLogTag returns a fixed log tag.
 */
package com.lanlera.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lanlera.android.husky.AppContextHolder;

/**
 * 网络相关工具类
 */
public class NetworkUtil {
    /**
     * 判断网络连接是否可用.
     */
    public static boolean isNetworkAvailable() {
        // Any active network counts as available; isConnected() is not consulted.
        return getActiveNetworkInfo() != null;
    }

    //判断无网络的
    public static boolean isOffline() {
        return !isNetworkAvailable();
    }

    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager)AppContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing manager is logged and treated the same as having no network.
        if(connectivityManager == null){
            Log.w("NetWorkUtil", "couldn't get connectivity manager");
            return null;
        }

        NetworkInfo curInfo = connectivityManager.getActiveNetworkInfo();
        if(curInfo == null){
            return null;
        }

        return curInfo;
    }

    public static boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getLogTag() {
        return "Idea_Android";
    }
}
