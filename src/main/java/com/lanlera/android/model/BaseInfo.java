/*
 * Gathers device and app details into fields that Gson writes under the snake-case keys, then
 * signs them. Java runs these field initializers from top to bottom when a subclass such as
 * Activate or Launch is constructed. Because of that order, time and every field that buildSign
 * reads are already set when sign is computed. Moving sign above them would make buildSign see
 * null or zero. Each instance fixes its own timestamp and sign when it is constructed.
 */
package com.lanlera.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lanlera.android.util.AppInfoUtil;
import com.lanlera.android.util.CryptoUtil;
import com.lanlera.android.util.DeviceUtil;
import com.lanlera.android.util.TimeUtil;

/**
 *
 * 统计信息基类
 *      设备信息
 *      应用信息
 *
 */
public class BaseInfo {

    /* 设备信息 */

    @SerializedName("os")
    private String os = "android";

    /**
     * model is serialized but is not part of the input to buildSign.
     */
    @SerializedName("model")
    private String model = DeviceUtil.getModel();

    @SerializedName("os_version")
    private String osVersion = DeviceUtil.getOsVersion();

    /**
     * Width and height are joined by 'x', so 1080 and 1920 give "1080x1920".
     */
    @SerializedName("display")
    private String display = String.valueOf(DeviceUtil.getScreenWidth())
            + 'x' + String.valueOf(DeviceUtil.getScreenHeight());        // 屏幕显示分辨率

    @SerializedName("op")
    private String operator = DeviceUtil.getSimOperator();

    @SerializedName("channel")
    private String channel = AppInfoUtil.getChannel();  // 安装渠道

    @SerializedName("imei")
    private String imei = DeviceUtil.getDeviceId();    // 手机 IMEI 码

    @SerializedName("mac")
    private String mac = DeviceUtil.getMacAddress();   // 手机 MAC 地址

    /* 应用信息 */

    @SerializedName("app_ver")
    private int appVersion = AppInfoUtil.getVersionCode();

    /* 时间戳 */

    @SerializedName("time")
    private long time = TimeUtil.currentTimeSeconds();

    /* 签名验证标识 */

    @SerializedName("sign")
    private String sign = buildSign(time);  //获取服务器认证字符串

    /**
     *
     * 用信息生成服务器认证字符串 sign.
     * @param timestamp 时间戳
     * @return sign
     *
     */
    private String buildSign(long timestamp) {
        StringBuilder builder = new StringBuilder();

        // Null or empty strings are skipped, and nothing marks the gap in the signed text.
        if (!TextUtils.isEmpty(imei)) {
            builder.append(imei);
        }

        if (!TextUtils.isEmpty(mac)) {
            builder.append(mac);
        }

        if (!TextUtils.isEmpty(os)) {
            builder.append(os);
        }

        if (!TextUtils.isEmpty(osVersion)) {
            builder.append(osVersion);
        }

        if (!TextUtils.isEmpty(display)) {
            builder.append(display);
        }

        if (!TextUtils.isEmpty(operator)) {
            builder.append(operator);
        }

        if (!TextUtils.isEmpty(channel)) {
            builder.append(channel);
        }

        // The version and the timestamp are always appended, with no separators, so version 12 and
        // time 1500 end the string with "121500".
        builder.append(appVersion);
        builder.append(timestamp);

        String digest = CryptoUtil.md5(builder.toString());

        // MD5 is applied twice: the first digest string is hashed again.
        return CryptoUtil.md5(digest);
    }
}
