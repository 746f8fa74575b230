/*
 * Holds one follower entry parsed by Gson: the user id, name and photo, plus an int relation code.
 */
package com.lanlera.android.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Fans {

    /**
     * fanId has no getter and appears only in toString.
     */
    @SerializedName("id")
    private int fanId;

    @SerializedName("uid")
    private int userId;

    @SerializedName("uname")
    private String userName;

    @SerializedName("uphoto")
    private String userPhoto;

    /**
     * relation is the only field with a setter, so callers can change it locally after the entry
     * is parsed.
     */
    @SerializedName("relation")
    private int relation;   // 用户关系

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public int getUserId() {
        return userId;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    @Override
    public String toString() {
        return "fid=" + fanId +
                "\nuserId=" + userId +
                "\nuserName=" + userName +
                "\nrelation=" + relation +
                "\nphotoUrl=" + userPhoto;
    }
}
