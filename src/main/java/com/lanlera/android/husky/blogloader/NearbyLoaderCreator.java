/*
 * Parcelable creator that rebuilds a NearbyLoader without reading anything from the parcel, so the
 * loader carries no parcelled state; the arrays it creates hold NearbyLoader elements but are
 * typed as ILoader[].
 */
package com.lanlera.android.husky.blogloader;

import android.os.Parcel;
import android.os.Parcelable;

final class NearbyLoaderCreator implements Parcelable.Creator<ILoader>{
    @Override
    public ILoader createFromParcel(Parcel source) {
        return createLoader(source);
    }

    @Override
    public ILoader[] newArray(int size) {
        return createLoaderArray(size);
    }

    public ILoader createLoader(Parcel parcel) {
        return new NearbyLoader();
    }

    public ILoader[] createLoaderArray(int size) {
        return new NearbyLoader[size];
    }
}
