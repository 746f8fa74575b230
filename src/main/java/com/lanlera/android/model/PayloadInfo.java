/*
 * Carries a push payload's type, title, body, link, extra data, message and priority as plain
 * fields. The fields have no SerializedName, and most of them have a getter and a setter.
 */
package com.lanlera.android.model;

/**
 * payload 详细信息
 */
public class PayloadInfo {

    private int payloadType;

    private String title;

    private String body;

    private String url;

    private String extraData;

    private String message;

    /**
     * priority is a plain int with no range check.
     */
    private int priority;

    public int getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(int payloadType) {
        this.payloadType = payloadType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * extraData and message have getters but no setters in this class, so within it they stay null
     * unless set by some other means.
     */
    public String getExtraData() {
        return extraData;
    }

    public String getMessage() {
        return message;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
