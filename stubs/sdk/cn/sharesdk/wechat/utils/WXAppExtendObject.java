package cn.sharesdk.wechat.utils;

/**
 * Stand-in for WeChat's app-extension message content, which can't be had here. Written from its
 * caller husky/wxapi/WXEntryActivity, which reads only extInfo.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
