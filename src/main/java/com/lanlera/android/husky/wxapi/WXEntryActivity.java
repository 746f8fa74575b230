/*
 * Receives messages through the ShareSDK WechatHandlerActivity base class. A get-message request
 * relaunches this app's own launcher activity, and a show-message request that carries an
 * app-extend object shows its extInfo text in a short toast.
 */
package com.lanlera.android.husky.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(launchIntent);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // A null message, a message without a media object, and any other media object type are
        // all ignored without feedback.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject extendObject = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, extendObject.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
