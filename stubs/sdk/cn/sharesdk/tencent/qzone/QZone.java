package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's QZone platform, which can't be had here. Its callers
 * (husky/SharePlatformListener, RegisterFirstFragment) only read the platform name.
 */
public class QZone {

    public static final String NAME = "QZone";
}
