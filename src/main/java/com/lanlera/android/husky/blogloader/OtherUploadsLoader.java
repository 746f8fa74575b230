/*
 * Loads the blogs of the user given by userId, building that id into the one-blogs max or min URL
 * rather than into request parameters. fetch queues an unsigned GsonRequest whose listeners pass
 * results or failures straight to the callback, with no cache fallback. It is not refreshable.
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
 * 查看他人已发布的
 */
public class OtherUploadsLoader implements ILoader{

    /**
     * Defaults to 0 until setUserId is called; it is read on every refresh and loadMore, so it
     * must be set first.
     */
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Typed as Creator<OtherUploadsLoader>, and the parcel carries userId.
     */
    public static final Parcelable.Creator<OtherUploadsLoader> CREATOR = new OtherUploadsCreator();

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public int getType() {
        // Type code 113, the same as the other per-user loaders.
        return 113;
    }

    @Override
    public void refresh(Context context, int page, final LoadCallback callback) {
        fetch(context, ApiUrlBuilder.getInstance().getOneBlogsMaxUrl(page, getUserId()),
                callback);
    }

    @Override
    public void loadMore(Context context, int page, final LoadCallback callback) {
        // Page 0 is treated as a refresh and uses the max URL.
        if (page == 0) {
            refresh(context, page, callback);
        } else {
            fetch(context, ApiUrlBuilder.getInstance().getOneBlogsMinUrl(page, getUserId()),
                    callback);
        }
    }

    private void fetch(Object tag, String url,
                       final LoadCallback callback) {

        TypeToken<Result<List<Blog<List<Photo>>>>> typeToken =
                new OtherUploadsTypeToken(this);

        Response.Listener<Result<List<Blog<List<Photo>>>>> successListener =
                new OtherUploadsResponseListener(this, callback);

        Response.ErrorListener errorListener =
                new OtherUploadsErrorListener(this, callback);

        // No params map is passed, unlike OtherFavoriteLoader, which sends the id as suid.
        GsonRequest<Result<List<Blog<List<Photo>>>>> request = new GsonRequest<>(url, typeToken,
                successListener, errorListener);

        ApiClient.addRequest(request, tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only userId; OtherUploadsCreator reads a single int in the same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
    }

}
