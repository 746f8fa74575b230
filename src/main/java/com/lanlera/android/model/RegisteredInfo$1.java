package com.lanlera.android.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RegisteredInfo$1 implements Parcelable.Creator<com.lanlera.android.model.RegisteredInfo> {
    public RegisteredInfo$1() {
    }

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
}
