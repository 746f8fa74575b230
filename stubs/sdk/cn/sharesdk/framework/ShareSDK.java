package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

/**
 * Stand-in for the ShareSDK (sign-in and share service) entry point, which can't be had here.
 * Written from its caller husky/ShareLoginManager, which only calls getPlatform. Knows the two
 * platforms the app uses (Sina Weibo, QZone); other names give null. Each call gives a new
 * Platform; what it knows (user id, token) lives in its db, so all of them agree.
 */
public class ShareSDK {

    public static Platform getPlatform(Context context, String name) {
        if (!SinaWeibo.NAME.equals(name) && !QZone.NAME.equals(name)) {
            return null;
        }
        return new Platform(context.getApplicationContext(), name);
    }
}
