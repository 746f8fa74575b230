/*
 * Rebuilds MyUploadsLoader instances from a Parcel without reading it, because the loader writes
 * no state.
 */
package com.lanlera.android.husky.blogloader;

import android.os.Parcel;
import android.os.Parcelable;

final class MyUploadsCreator implements Parcelable.Creator {
    public ILoader createFromParcel(Parcel source) {
        return new MyUploadsLoader();
    }

    public ILoader[] newArray(int size) {
        return new MyUploadsLoader[size];
    }
}
