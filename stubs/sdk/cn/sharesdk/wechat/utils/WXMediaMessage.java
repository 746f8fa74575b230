package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the WeChat message that ShareSDK's WeChat handler passes on, which can't be had
 * here. Written from its caller husky/wxapi/WXEntryActivity, which reads only mediaObject.
 */
public class WXMediaMessage {

    /** What the message carries, e.g. a {@link WXAppExtendObject}. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
