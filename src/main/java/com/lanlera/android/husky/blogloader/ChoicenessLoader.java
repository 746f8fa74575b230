/*
 * Loads the choiceness blog feed over the network and falls back to the local BlogDao store for
 * the first page. refresh and loadMore pick a max or min URL and hand it to fetch. fetch queues a
 * typed GsonRequest whose listeners call loadFromCache when the response is missing, unsuccessful,
 * empty or failed. The loader holds no fields, so it writes nothing to a parcel and its creator
 * simply makes a new instance.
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
import com.lanlera.android.provider.BlogDao;
import com.lanlera.android.request.ApiUrlBuilder;

import java.util.List;

public class ChoicenessLoader implements ILoader {

    public static final Parcelable.Creator<ILoader> CREATOR = new ChoicenessCreator();

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public int getType() {
        // Type code 110; LatestLoader returns 111 and NearbyLoader 112.
        return 110;
    }

    @Override
    public void refresh(Context context, int page, final LoadCallback callback) {
        fetch(context, ApiUrlBuilder.getInstance().getSelectedMaxUrl(page), true,
                callback, page);
    }

    @Override
    public void loadMore(Context context, int page, final LoadCallback callback) {
        // Page 0 is treated as a refresh, so it uses the max URL and sets useCache to true.
        if (page == 0) {
            refresh(context, page, callback);
        } else {
            fetch(context, ApiUrlBuilder.getInstance().getSelectedMinUrl(page), false,
                    callback, page);
        }
    }

    private void fetch(Object tag, String url,
                       boolean useCache,
                       LoadCallback callback,
                       int page) {
        // The TypeToken subclass keeps the full nested generic type so Gson can parse the result.
        TypeToken<Result<List<Blog<List<Photo>>>>> typeToken =
                new ChoicenessTypeToken(this);

        Response.Listener<Result<List<Blog<List<Photo>>>>> successListener =
                new ChoicenessResponseListener(this, page, callback, useCache);
        Response.ErrorListener errorListener = new ChoicenessErrorListener(this, page, callback);

        GsonRequest<Result<List<Blog<List<Photo>>>>> request =
                new GsonRequest<>(url, typeToken, successListener, errorListener);
        ApiClient.addRequest(request, tag);
    }

    // Falls back to the locally stored blogs, only for the first page
    void loadFromCache(int page, LoadCallback callback, boolean errorOccured) {
        // Example: page 0 with an empty store after a network error gives onFailure, while without
        // an error it gives onSuccess with the empty list; a null list always fails.
        if (page == 0) {
            BlogDao blogDao = new BlogDao();
            List<Blog<List<Photo>>> blogs = blogDao.getBlogs();
            if (blogs != null && blogs.size() > 0) {
                callback.onSuccess(blogs);
            } else {
                if (!errorOccured && blogs != null && blogs.size() == 0) {
                    callback.onSuccess(blogs);
                } else {
                    callback.onFailure();
                }
            }
        } else {
            callback.onFailure();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }

}
