/*
 * Rebuilds LatestLoader instances from a Parcel without reading it, since the loader writes no
 * state.
 */
package com.lanlera.android.husky.blogloader;

import android.os.Parcel;
import android.os.Parcelable;

final class LatestCreator implements Parcelable.Creator {
    public ILoader createFromParcel(Parcel source) {
        return new LatestLoader();
    }

    public ILoader[] newArray(int size) {
        return new LatestLoader[size];
    }
}
