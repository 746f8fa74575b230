package com.lanlera.android.husky.blogloader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back the single int written by OtherUploadsLoader.writeToParcel and restores it as userId.
 */
final class OtherUploadsCreator implements Parcelable.Creator {
    public OtherUploadsLoader createFromParcel(Parcel source) {
        OtherUploadsLoader loader = new OtherUploadsLoader();
        // The read must mirror writeToParcel. Any field added later has to be written and read in
        // the same order.
        loader.setUserId(source.readInt());
        return loader;
    }

    public OtherUploadsLoader[] newArray(int size) {
        return new OtherUploadsLoader[size];
    }
}
