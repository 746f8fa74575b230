/*
 * Holds one comment on a post as Gson reads it, mapping cid, comment, uname, time and uphoto onto
 * fields that can only be read.
 */
package com.lanlera.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * No setters exist, so values arrive through deserialization or reflection.
 */
public class Comment {
    @SerializedName("cid")
    private int commentId;

    @SerializedName("comment")
    private String content;

    @SerializedName("uname")
    private String userName;

    @SerializedName("time")
    private long time;

    @SerializedName("uphoto")
    private String userPhoto;

    public int getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public long getTime() {
        return time;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

}
