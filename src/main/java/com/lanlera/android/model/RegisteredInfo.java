/*
 * Carries a sign-up form's phone, verification code, password and user name between Android
 * components as a Parcelable. writeToParcel writes the four fields in a fixed order. CREATOR reads
 * them back in the same order into a new instance through the setters.
 */
package com.lanlera.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 统计注册用户信息
 */
public class RegisteredInfo implements Parcelable {

    /**
     * Android calls CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<RegisteredInfo> CREATOR = new Creator<RegisteredInfo>() {
        public RegisteredInfo createFromParcel(Parcel parcel) {
            RegisteredInfo info = new RegisteredInfo();
            // Reads must follow writeToParcel exactly, as long, int, String, String; swapping two
            // lines would put values into the wrong fields.
            info.setPhone(parcel.readLong());
            info.setCode(parcel.readInt());
            info.setPassword(parcel.readString());
            info.setUserName(parcel.readString());
            return info;
        }

        public RegisteredInfo[] newArray(int size) {
            return new RegisteredInfo[size];
        }
    };

    /** 手机号 */
    private long phone;
    /** 验证码 */
    private int code;
    /** 密码 */
    private String password;
    /** 用户名 */
    private String userName;

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public long getPhone() {
        return phone;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * The phone is written as a long, so a number such as 13800000000 fits where an int would
     * overflow.
     */
    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.phone);
        parcel.writeInt(this.code);
        parcel.writeString(this.password);
        parcel.writeString(this.userName);
    }
}
