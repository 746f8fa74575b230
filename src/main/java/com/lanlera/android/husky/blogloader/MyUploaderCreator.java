package com.lanlera.android.husky.blogloader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates a new, stateless loader.
 */
final class MyUploaderCreator implements Parcelable.Creator {
    public ILoader createFromParcel(Parcel source) {
        return new MyUploader();
    }

    public ILoader[] newArray(int size) {
        return new MyUploader[size];
    }
}
