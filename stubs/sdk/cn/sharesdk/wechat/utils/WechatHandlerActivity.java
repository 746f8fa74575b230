package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's WeChat callback Activity, which can't be had here. Written from its
 * subclass husky/wxapi/WXEntryActivity, which overrides the two message methods. WeChat is not
 * here to call it, so the request is read from the starting intent's extras:
 * {@link #EXTRA_COMMAND} is {@link #COMMAND_SHOW} (show a message) or {@link #COMMAND_GET}
 * (WeChat asks the app for a message), and {@link #EXTRA_EXT_INFO}, when present, becomes the
 * message's {@link WXAppExtendObject}. Like the SDK's, the Activity finishes once it has passed
 * the request on.
 */
public class WechatHandlerActivity extends Activity {

    public static final String EXTRA_COMMAND = "cn.sharesdk.wechat.command";
    public static final String EXTRA_EXT_INFO = "cn.sharesdk.wechat.extInfo";
    public static final String COMMAND_SHOW = "show";
    public static final String COMMAND_GET = "get";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String command = intent.getStringExtra(EXTRA_COMMAND);
            if (COMMAND_SHOW.equals(command)) {
                onShowMessageFromWXReq(readMessage(intent));
            } else if (COMMAND_GET.equals(command)) {
                onGetMessageFromWXReq(readMessage(intent));
            }
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }

    private static WXMediaMessage readMessage(Intent intent) {
        WXMediaMessage msg = new WXMediaMessage();
        if (intent.hasExtra(EXTRA_EXT_INFO)) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
            msg.mediaObject = obj;
        }
        return msg;
    }
}
