package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng update SDK, which can't be had here. Written from its callers
 * (util/UpdateHelper, util/UpdateListener). There is no Umeng server to ask, so the check answers
 * from what the device can tell: without a connected Wi-Fi network the status is 2 (no Wi-Fi);
 * otherwise it is 1, nothing newer than the installed version. The answer comes back later on the
 * main thread, as the SDK's would: UpdateHelper calls forceUpdate before it sets the listener.
 * The update dialog is not drawn; each call to showUpdateDialog is recorded in {@link #DIALOGS}.
 */
public class UmengUpdateAgent {

    /** The responses showUpdateDialog was asked to show, oldest first. */
    public static final List<UpdateResponse> DIALOGS =
            Collections.synchronizedList(new ArrayList<UpdateResponse>());

    private static volatile UmengUpdateListener listener;
    private static volatile boolean autoPopup = true;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void forceUpdate(Context context) {
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer(appContext);
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        DIALOGS.add(response);
    }

    /**
     * Only statuses 1 and 2 come out here; the SDK can also return 0 (newer version) and 3 (time
     * out).
     */
    private static void answer(Context context) {
        int status;
        UpdateResponse response;
        if (isWifiConnected(context)) {
            status = 1;
            response = new UpdateResponse(false, installedVersion(context));
        } else {
            status = 2;
            response = null;
        }
        UmengUpdateListener current = listener;
        if (current != null) {
            current.onUpdateReturned(status, response);
        }
        // Never holds here, since hasUpdate is always false.
        if (autoPopup && response != null && response.hasUpdate) {
            showUpdateDialog(context, response);
        }
    }

    private static boolean isWifiConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected()
                    && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (SecurityException e) {
            return false;
        }
    }

    private static String installedVersion(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
