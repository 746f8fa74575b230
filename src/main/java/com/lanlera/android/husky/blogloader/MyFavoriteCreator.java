/*
 * Rebuilds MyFavoriteLoader instances from a Parcel without reading it, as the loader writes
 * nothing.
 */
package com.lanlera.android.husky.blogloader;

import android.os.Parcel;
import android.os.Parcelable;

final class MyFavoriteCreator implements Parcelable.Creator {
    public ILoader createFromParcel(Parcel source) {
        return new MyFavoriteLoader();
    }

    public ILoader[] newArray(int size) {
        return new MyFavoriteLoader[size];
    }
}
