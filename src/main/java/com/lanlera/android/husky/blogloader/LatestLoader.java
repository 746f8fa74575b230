/*
 * refresh and loadMore choose the all-blogs max or min URL and hand it to fetch, which queues a
 * GsonRequest on ApiClient with this loader's listeners. A successful nonempty response goes
 * straight to the callback and into LatestBlogCacheUpdater. A null, nonzero-code, empty or failed
 * response ends in loadFromCache. No fields are held, so the parcel is empty.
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
import com.lanlera.android.provider.LatestBlogDao;
import com.lanlera.android.request.ApiUrlBuilder;

import java.util.List;

/**
 * Loads the latest blogs feed, with the same first-page fallback as the choiceness loader but
 * backed by LatestBlogDao.
 */
public class LatestLoader implements ILoader {

    public static final Parcelable.Creator<ILoader> CREATOR = new LatestCreator();

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public void refresh(Context context, int page, final LoadCallback callback) {
        // Refresh passes useCache true; later pages pass false.
        fetch(context, ApiUrlBuilder.getInstance().getAllBlogsMaxUrl(page),
                true,
                callback, page);
    }

    @Override
    public int getType() {
        // Type code 111, between ChoicenessLoader's 110 and NearbyLoader's 112.
        return 111;
    }

    @Override
    public void loadMore(Context context, int page, final LoadCallback callback) {
        // Page 0 is redirected to refresh, so the first page always uses the max URL and the cache
        // flag.
        if (page == 0) {
            refresh(context, page, callback);
        } else {
            fetch(context, ApiUrlBuilder.getInstance().getAllBlogsMinUrl(page),
                    false,
                    callback, page);
        }
    }

    private void fetch(Object tag, String url,
                       boolean useCache,

                       final LoadCallback callback,
                       final int page) {

        TypeToken<Result<List<Blog<List<Photo>>>>> typeToken =
                new LatestTypeToken(this);

        Response.Listener<Result<List<Blog<List<Photo>>>>> successListener =
                new LatestResponseListener(this, page, callback, useCache);

        Response.ErrorListener errorListener =
                new LatestErrorListener(this, page, callback);

        GsonRequest<Result<List<Blog<List<Photo>>>>> request = new GsonRequest<>(url, typeToken,
                successListener, errorListener);

        // The Context from refresh or loadMore arrives here as the request tag.
        ApiClient.addRequest(request, tag);
    }

    // Falls back to the locally stored blogs, only for the first page
    void loadFromCache(int page, LoadCallback callback, boolean errorOccured) {
        // Worked cases: page 0 with two stored blogs gives onSuccess with both. Page 0 with an
        // empty store gives an empty onSuccess unless errorOccured is true. A null store, or any
        // page above 0, gives onFailure.
        if (page == 0) {
            LatestBlogDao blogDao = new LatestBlogDao();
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
