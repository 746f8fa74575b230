/*
 * Contract that every blog feed loader follows. Loaders are Parcelable, so they can be written
 * into a Parcel, and they offer refresh and paged loadMore calls that report back through
 * LoadCallback.
 */
package com.lanlera.android.husky.blogloader;

import android.content.Context;
import android.os.Parcelable;

import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;

import java.util.List;

public interface ILoader extends Parcelable {

    boolean isRefreshable();

    int getType();

    void refresh(Context context, int page, LoadCallback callback);

    void loadMore(Context context, int page, LoadCallback callback);

    interface LoadCallback {
        void onSuccess(List<Blog<List<Photo>>> blogs);

        void onFailure();
    }

}
