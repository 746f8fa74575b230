package com.lanlera.android.request;

import android.text.TextUtils;

import com.lanlera.android.util.CryptoUtil;

/**
 * 
 * 用于和服务器通信接口的加密算法。 拼装算法: account password + 1 + time + salt
 */
public class SignUtil {

    public static String signWithAccount(long userId, String password, String string, long time) {
        StringBuilder builder = new StringBuilder();
        builder.append(userId);
        builder.append(password);
        if (!TextUtils.isEmpty(string)) {
            builder.append(string);
        }
        builder.append("1");
        builder.append(time);
        builder.append("SIGN_SALT_PLACEHOLDER");
        return CryptoUtil.md5(builder.toString());
    }

    public static String signWithText(String phone, String password, String string, long time) {
        StringBuilder builder = new StringBuilder();
        builder.append(phone);
        builder.append(password);
        if (!TextUtils.isEmpty(string)) {
            builder.append(string);
        }
        builder.append("1");
        builder.append(time);
        builder.append("SIGN_SALT_PLACEHOLDER");
        return CryptoUtil.md5(builder.toString());
    }

    public static String signIntString(int cellphone, String password, long time) {
        return CryptoUtil.md5(cellphone + password + time + "SIGN_SALT_PLACEHOLDER");
    }

    public static String signStringInt(String userId, int password, String string, long time) {
        return CryptoUtil.md5(userId + password + string + time + "SIGN_SALT_PLACEHOLDER");
    }
}
