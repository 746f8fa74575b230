/*
 * Runs a third-party login in two stages. login authorizes with a ShareSDK platform, and
 * SharePlatformListener receives the result. That listener calls requestLogin, which sends the
 * platform credentials to the server through Volley, and LoginSuccessListener or
 * ShareLoginErrorListener handles the reply. Each stage reports through the single
 * ShareLoginCallback set with setCallback. It may be null, and the listener classes check it
 * before use.
 */
package com.lanlera.android.husky;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.lanlera.android.device.DeviceIdManager;
import com.lanlera.android.net.GsonRequest;
import com.lanlera.android.util.MainThread;

import java.util.Map;

public class ShareLoginManager {

    public interface ShareLoginCallback {
        void onLoginStart();
        void onLoginFinished();
        void onLoginSuccess();
        void onLoginCancel();
        void onLoginFailed();
    }

    Context context;
    /**
     * Package-private so the listener classes can report to it.
     */
    ShareLoginCallback callback;
    DeviceIdManager deviceIdManager;

    private PlatformActionListener platformListener = new SharePlatformListener(this);

    public ShareLoginManager(Context context, DeviceIdManager deviceIdManager) {
        this.context = context;
        this.deviceIdManager = deviceIdManager;
    }

    public void setCallback(ShareLoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Any stored authorization is removed first, so each login asks the platform to authorize
     * again instead of reusing the old account.
     */
    public void login(String platformName) {
        Platform platform = ShareSDK.getPlatform(context, platformName);
        if (platform.isValid()) {
            platform.removeAccount();
        }

        platform.setPlatformActionListener(platformListener);
        platform.authorize();
    }

    /**
     * The tag handed to ApiClient comes from the caller. The type token makes GsonRequest parse
     * the body into Result<Login>.
     */
    final void requestLogin(Object tag, String url, Map<String, String> params) {
        LoginResultType type = new LoginResultType(this);
        ApiClient.addRequest(new GsonRequest(url, type, params,
                new LoginSuccessListener(this), new ShareLoginErrorListener(this)), tag);
    }


    /**
     * Posted to the main thread's handler, so the toast is shown there whichever thread calls
     * this.
     */
    final void notifyLoginError() {
        MainThread.getHandler().post(new LoginErrorToast(this));
    }

}
