/*
 * Loads the nearby feed with no parameters and no cache fallback. refresh and loadMore pick the
 * annex max or min URL, and fetch queues a GsonRequest whose listeners report straight to the
 * callback. It is refreshable, holds no state and parcels as nothing.
 */
package com.lanlera.android.husky.blogloader;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.lanlera.android.husky.ApiClient;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;
import com.lanlera.android.net.GsonRequest;
import com.lanlera.android.request.ApiUrlBuilder;

import java.util.List;

/**
 * 附近
 */

public class NearbyLoader implements ILoader {

    public static final Parcelable.Creator<ILoader> CREATOR = new NearbyLoaderCreator();

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public int getType() {
        // Type code 112, after ChoicenessLoader's 110 and LatestLoader's 111.
        return 112;
    }

    @Override
    public void refresh(Context context, int page, final LoadCallback callback) {
        fetch(context, ApiUrlBuilder.getInstance().getAnnexMaxUrl(page),
                callback);
    }

    @Override
    public void loadMore(Context context, int page, final LoadCallback callback) {
        if (page == 0) {
            // Page 0 is routed to refresh, so the first page always uses the max URL.
            refresh(context, page, callback);
        } else {
            fetch(context, ApiUrlBuilder.getInstance().getAnnexMinUrl(page),
                    callback);
        }
    }

    private void fetch(Object tag, String url,
                       final LoadCallback callback) {

        TypeToken<Result<List<Blog<List<Photo>>>>> typeToken =
                new NearbyTypeToken(this);

        Response.Listener<Result<List<Blog<List<Photo>>>>> successListener =
                new NearbyResponseListener(this, callback);

        Response.ErrorListener errorListener =
                new NearbyErrorListener(this, callback);

        // No params map is passed and no session is read, unlike the signed user loaders.
        GsonRequest<Result<List<Blog<List<Photo>>>>> request = new GsonRequest<>(url, typeToken,
                successListener, errorListener);

        ApiClient.addRequest(request, tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }

}
