/*
 * Parcelable creator for LoadingStateView.SavedState. It rebuilds a state from a parcel and
 * allocates typed arrays of the requested size.
 */
package com.lanlera.android.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    SavedStateCreator() {
    }

    public LoadingStateView.SavedState createFromParcel(Parcel in) {
        return new LoadingStateView.SavedState(in);
    }

    public LoadingStateView.SavedState[] newArray(int size) {
        return new LoadingStateView.SavedState[size];
    }
}
