package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK (sign-in and share service) action listener, which can't be had here.
 * Written from its caller husky/SharePlatformListener, which implements all three methods.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
