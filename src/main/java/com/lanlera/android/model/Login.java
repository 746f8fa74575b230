/*
 * Holds a login reply: the inherited user profile, whose avatar is a list of Photo, plus the user
 * id, the token and the token's time.
 */
package com.lanlera.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class Login extends UserInfo<List<Photo>> {

    /** 用户唯一编号 */
    @SerializedName("uid")
    private int userId;

    /** 注册用户token令牌 */
    @SerializedName("token")
    private String token;

    /** 注册用户token令牌时间 */
    @SerializedName("time")
    private long time;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Prints only the three fields declared here; the inherited profile fields are left out.
     */
    @Override public String toString() {
        return "token=" + token +
                "\nuid=" + userId +
                "\ntime=" + time;
    }
}
