package com.lanlera.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A push message's payload: type 0 is an action (e.g. "launch"), type 1 a message to keep.
 */
public class GexinMsg {

    /**
     * Gson fills these fields by the JSON keys named here, so a field can be renamed only if its
     * annotation stays.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("action")
    private String action;

    @SerializedName("title")
    private String title;

    @SerializedName("body")
    private String body;

    @SerializedName("url")
    private String url;

    /**
     * A message without a "type" key leaves 0, so it reads as an action.
     */
    public int getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }
}
