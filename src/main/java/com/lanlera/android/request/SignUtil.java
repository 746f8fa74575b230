/*
 * Computes MD5 request signatures by joining fields in a fixed order, appending a constant salt
 * and hashing the result with CryptoUtil.md5. Client and server must join the fields identically,
 * so changing the order or a literal changes every signature.
 */
package com.lanlera.android.request;

import android.text.TextUtils;

import com.lanlera.android.util.CryptoUtil;

/**
 * 
 * 用于和服务器通信接口的加密算法。 拼装算法: account password + 1 + time + salt
 */
public class SignUtil {

    /**
     * deviceId is appended only when non-empty. For example, account 7, password "p", no device id
     * and time 100 hash "7p1100" followed by the salt.
     */
    public static String signWithAccount(long account, String password, String deviceId, long time) {
        StringBuilder builder = new StringBuilder();
        builder.append(account);
        builder.append(password);
        if (!TextUtils.isEmpty(deviceId)) {
            builder.append(deviceId);
        }
        builder.append("1");
        builder.append(time);
        builder.append("SIGN_SALT_PLACEHOLDER");
        return CryptoUtil.md5(builder.toString());
    }

    /**
     * Same layout as signWithAccount, but userId and token are strings appended as given.
     */
    public static String signWithText(String userId, String token, String deviceId, long time) {
        StringBuilder builder = new StringBuilder();
        builder.append(userId);
        builder.append(token);
        if (!TextUtils.isEmpty(deviceId)) {
            builder.append(deviceId);
        }
        builder.append("1");
        builder.append(time);
        builder.append("SIGN_SALT_PLACEHOLDER");
        return CryptoUtil.md5(builder.toString());
    }

    /**
     * Has no "1" separator and no device id; userId is appended in decimal.
     */
    public static String signWithToken(int userId, String token, long time) {
        return CryptoUtil.md5(userId + token + time + "SIGN_SALT_PLACEHOLDER");
    }

    /**
     * deviceId comes first; a null deviceId is joined as the text "null".
     */
    public static String signWithDeviceId(String deviceId, int userId, String event, long time) {
        return CryptoUtil.md5(deviceId + userId + event + time + "SIGN_SALT_PLACEHOLDER");
    }
}
