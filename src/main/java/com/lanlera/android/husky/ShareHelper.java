package com.lanlera.android.husky;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lanlera.android.settings.SettingsStore;

public class ShareHelper {


    /**
     * Builds a share of url with the app name as title and site. A null platform leaves the choice
     * of platform to the share UI.
     */
    public static void share(Context context, boolean silent, String platform, String url) {
        OnekeyShare shareHelper  = new OnekeyShare();
        shareHelper.setNotification(R.drawable.ic_launcher,
                context.getResources().getString(R.string.app_name));
        shareHelper.setTitle(context.getResources().getString(R.string.app_name));
        shareHelper.setTitleUrl(url);
        // The share text is the share_txt string followed directly by the url.
        shareHelper.setText(context.getResources().getString(R.string.share_txt) + url);
        shareHelper.setUrl(url);
        shareHelper.setSiteUrl(url);
        shareHelper.setSite(context.getResources().getString(R.string.app_name));
        shareHelper.setSilent(silent);
        if (platform != null) {
            shareHelper.setPlatform(platform);
        }
        shareHelper.show(context);
    }

    /**
     * Shares only when the user has enabled sharing to Sina; otherwise does nothing.
     */
    public static void shareToSina(String url) {
        if (SettingsStore.isShareToSina()) {
            shareToPlatform(SinaWeibo.NAME, url);
        }
    }

    /**
     * Silent share to a fixed platform using the application context, so it needs no activity.
     */
    private static void shareToPlatform(String platform, String url) {
        OnekeyShare shareHelper = new OnekeyShare();
        shareHelper.setNotification(R.drawable.ic_launcher,
                AppContextHolder.getContext().getResources().getString(R.string.app_name));
        shareHelper.setTitle(AppContextHolder.getContext().getString(R.string.app_name) + url);
        shareHelper.setText(AppContextHolder.getContext().getString(R.string.app_name) + url);
        shareHelper.setSite(AppContextHolder.getContext().getString(R.string.app_name));
        shareHelper.setSiteUrl(url);
        shareHelper.setTitleUrl(url);

        // 启动分享的静默模式
        shareHelper.setSilent(true);
        shareHelper.setPlatform(platform);
        shareHelper.show(AppContextHolder.getContext());
    }

}
