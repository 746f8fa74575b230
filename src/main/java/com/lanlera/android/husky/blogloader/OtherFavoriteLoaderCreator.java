/*
 * Parcelable creator that restores an OtherFavoriteLoader from a parcel holding a single int, the
 * user id, and sets it on a freshly built loader.
 */
package com.lanlera.android.husky.blogloader;

import android.os.Parcel;
import android.os.Parcelable;

final class OtherFavoriteLoaderCreator implements Parcelable.Creator<OtherFavoriteLoader> {
    @Override
    public OtherFavoriteLoader createFromParcel(Parcel source) {
        return createLoader(source);
    }

    @Override
    public OtherFavoriteLoader[] newArray(int size) {
        return createLoaderArray(size);
    }

    public OtherFavoriteLoader createLoader(Parcel parcel) {
        OtherFavoriteLoader loader = new OtherFavoriteLoader();
        // The user id must be the first int written to the parcel; any other write order would
        // restore the wrong id.
        int userId = parcel.readInt();
        loader.setUserId(userId);
        return loader;
    }

    public OtherFavoriteLoader[] createLoaderArray(int size) {
        return new OtherFavoriteLoader[size];
    }
}
