/*
 * Holds the url field of an avatar upload reply, typed by T and read through getUrl.
 */
package com.lanlera.android.model;

import com.google.gson.annotations.SerializedName;

/** 用户头像上传响应 */
@SuppressWarnings("unused")
public class AvatarResponse<T> {

    /* 服务器返回的图片URL地址 */
    @SerializedName ("url")
    private T url;

    public T getUrl() {
        return url;
    }
}
