/*
 * Forces a Umeng update check with the automatic popup off, so UpdateListener decides what to
 * show.
 */
package com.lanlera.android.util;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;

/**
 * 更新工具类
 * 
 */
public class UpdateHelper {

    public static void checkUpdate(Context context) {
        UmengUpdateAgent.forceUpdate(context);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UpdateListener(context));

    }
}
