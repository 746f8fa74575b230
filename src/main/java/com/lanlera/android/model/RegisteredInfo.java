package com.lanlera.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 统计注册用户信息
 */
public class RegisteredInfo implements Parcelable {

    public static final Creator<RegisteredInfo> CREATOR = new Creator<RegisteredInfo>() {
        public RegisteredInfo createFromParcel(Parcel parcel) {
            RegisteredInfo info = new RegisteredInfo();
            info.setRegisteredAt(parcel.readLong());
            info.setUserType(parcel.readInt());
            info.setNickname(parcel.readString());
            info.setAccount(parcel.readString());
            return info;
        }

        public RegisteredInfo[] newArray(int size) {
            return new RegisteredInfo[size];
        }
    };

    /** 注册时间 */
    private long registeredAt;
    /** 用户类型 */
    private int userType;
    /** 用户昵称 */
    private String nickname;
    /** 注册用户账号 */
    private String account;

    public void setRegisteredAt(long registeredAt) {
        this.registeredAt = registeredAt;
    }

    public long getRegisteredAt() {
        return registeredAt;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserType() {
        return userType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.registeredAt);
        parcel.writeInt(this.userType);
        parcel.writeString(this.nickname);
        parcel.writeString(this.account);
    }
}
