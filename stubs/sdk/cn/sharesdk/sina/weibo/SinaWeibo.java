package cn.sharesdk.sina.weibo;

/**
 * Stand-in for ShareSDK's Sina Weibo platform, which can't be had here. Its callers
 * (husky/ShareHelper, ShareLoginManager, SharePlatformListener, RegisterFirstFragment) only read
 * the platform name.
 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
