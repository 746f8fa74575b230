/*
 * Wraps every server reply in one envelope: an int status code, a message, and a payload of type
 * T.
 */
package com.lanlera.android.model;

import com.google.gson.annotations.SerializedName;

/** 服务器响应结果 */
@SuppressWarnings("unused")
public class Result<T> {

    /** 服务器响应状态码 */
    @SerializedName("code")
    private int code;

    /** 服务器响应描述消息 */
    @SerializedName("msg")
    private String message;

    /** 服务器响应内容 */
    @SerializedName("result")
    private T result;

    public int getCode() {
        return code;
    }

    public T getResult() {
        return result;
    }

    /**
     * message has no getter, so toString is the only place it shows.
     */
    @Override
    public String toString() {
        return "status=" + code +
                "\nmessage=" + message +
                "\ncontent=" + result;
    }
}
