/*
 * Builds and shows ShareSDK one-key shares that carry an app link. share uses the caller's context
 * and lets the caller choose silent mode and an optional platform. shareToSina posts silently to
 * Sina Weibo through the application context, and only when SettingsStore reports sharing to Sina
 * is on.
 */
package com.lanlera.android.husky;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lanlera.android.settings.SettingsStore;

public class ShareHelper {


    public static void share(Context context, boolean silent, String platform, String url) {
        OnekeyShare onekeyShare  = new OnekeyShare();
        onekeyShare.setNotification(R.drawable.ic_launcher,
                context.getResources().getString(R.string.app_name));
        onekeyShare.setTitle(context.getResources().getString(R.string.app_name));
        onekeyShare.setTitleUrl(url);
        onekeyShare.setText(context.getResources().getString(R.string.share_txt) + url);
        onekeyShare.setUrl(url);
        onekeyShare.setSiteUrl(url);
        onekeyShare.setSite(context.getResources().getString(R.string.app_name));
        onekeyShare.setSilent(silent);
        // A null platform leaves the platform unset and up to the share UI.
        if (platform != null) {
            onekeyShare.setPlatform(platform);
        }
        onekeyShare.show(context);
    }

    public static void shareToSina(String url) {
        if (SettingsStore.isShareToSina()) {
            shareToPlatform(SinaWeibo.NAME, url);
        }
    }

    /**
     * Always silent and always on the given platform. Unlike share, it sets no separate url field.
     */
    private static void shareToPlatform(String platform, String url) {
        OnekeyShare onekeyShare = new OnekeyShare();
        onekeyShare.setNotification(R.drawable.ic_launcher,
                AppContextHolder.getContext().getResources().getString(R.string.app_name));
        // Title and text are the app name with the URL appended and no separator between them.
        onekeyShare.setTitle(AppContextHolder.getContext().getString(R.string.app_name) + url);
        onekeyShare.setText(AppContextHolder.getContext().getString(R.string.app_name) + url);
        onekeyShare.setSite(AppContextHolder.getContext().getString(R.string.app_name));
        onekeyShare.setSiteUrl(url);
        onekeyShare.setTitleUrl(url);

        // 启动分享的静默模式
        onekeyShare.setSilent(true);
        onekeyShare.setPlatform(platform);
        onekeyShare.show(AppContextHolder.getContext());
    }

}
