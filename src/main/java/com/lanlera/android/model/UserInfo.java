/*
 * Holds a registered user's profile as Gson reads it: the nickname, the avatar, the follow and fan
 * counts, a has_follow flag and the phone number. The avatar's type T is chosen by a subclass or a
 * caller; Login fixes it as a List of Photo.
 */
package com.lanlera.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * 注册用户资讯
 */
@SuppressWarnings("unused")
public class UserInfo<T> {

    /** 用户昵称*/
    @SerializedName("uname")
    private String userName;

    /** 用户Logo头像 */
    @SerializedName("uphoto")
    private T userPhoto;

    /** 关注 */
    @SerializedName("follows")
    private int follows;

    /** 粉丝 */
    @SerializedName("fans")
    private int fans;

    /** 是否关注     */
    @SerializedName("has_follow")
    private boolean hasFollow;

    /** 用户手机号码 */
    @SerializedName("phone")
    private String phone;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public T getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(T userPhoto) {
        this.userPhoto = userPhoto;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    /**
     * The JSON key has_follow is exposed under a different name, through isFollowed and
     * setFollowed.
     */
    public boolean isFollowed() {
        return hasFollow;
    }

    public void setFollowed(boolean followed) {
        hasFollow = followed;
    }

    /**
     * phone is a String here, while RegisteredInfo keeps the phone as a long.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
