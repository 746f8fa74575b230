/*
 * Receives ShareSDK authorization results for ShareLoginManager. A completed authorization becomes
 * a signed login request: device id, OS flag "1", a timestamp in seconds, and a signature over the
 * platform user id, token, device id and timestamp. A per-platform "yeah" token parameter is
 * added, and the request goes to the Sina or QQ login URL. An error posts the login-error toast
 * and reports failure; a cancel shows a toast and reports the cancel.
 */
package com.lanlera.android.husky;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.request.JsonSigner;
import com.lanlera.android.request.SignUtil;
import com.lanlera.android.util.TimeUtil;
import com.lanlera.android.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class SharePlatformListener implements PlatformActionListener {

    final ShareLoginManager manager;

    SharePlatformListener(ShareLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (manager.callback != null) {
            manager.callback.onLoginStart();
        }
        String deviceId = manager.deviceIdManager.getDeviceId();
        // Seconds, not milliseconds. The same value goes into both the date parameter and the
        // signature, so the two agree.
        long date = TimeUtil.currentTimeSeconds();
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", deviceId);
        params.put("os", "1");
        params.put("date", String.valueOf(date));
        params.put("sign", SignUtil.signWithText(platform.getDb().getUserId(),
                platform.getDb().getToken(), deviceId, date));
        // Only Sina Weibo and QZone build a request. The branches differ only in the "sid" or
        // "qid" name and the login URL.
        if (SinaWeibo.NAME.equals(platform.getName())) {
            params.put("yeah", JsonSigner.buildTokenParams("sid",
                            platform.getDb().getUserId(),
                            platform.getDb().getToken()));
            manager.requestLogin(this, ApiUrlBuilder.getInstance().getSloginUrl(), params);
        } else if (QZone.NAME.equals(platform.getName())) {
            params.put("yeah", JsonSigner.buildTokenParams("qid",
                            platform.getDb().getUserId(),
                            platform.getDb().getToken()));
            manager.requestLogin(this, ApiUrlBuilder.getInstance().getQloginUrl(), params);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The toast is posted only when the manager holds a context, while the failure reaches the
        // callback either way.
        if (manager.context != null) {
            manager.notifyLoginError();
        }
        if (manager.callback != null) {
            manager.callback.onLoginFailed();
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtil.showToast(AppContextHolder.getContext().getString(R.string.login_cancel));
        if (manager.callback != null) {
            manager.callback.onLoginCancel();
        }
    }
}
