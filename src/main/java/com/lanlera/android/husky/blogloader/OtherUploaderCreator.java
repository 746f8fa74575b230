package com.lanlera.android.husky.blogloader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back the single int written by OtherUploader.writeToParcel and restores it as userId.
 */
final class OtherUploaderCreator implements Parcelable.Creator {
    public OtherUploader createFromParcel(Parcel source) {
        OtherUploader uploader = new OtherUploader();
        uploader.setUserId(source.readInt());
        return uploader;
    }

    public OtherUploader[] newArray(int size) {
        return new OtherUploader[size];
    }
}
