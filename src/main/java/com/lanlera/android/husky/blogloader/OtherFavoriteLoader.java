/*
 * Loads a paged blog list for another user, identified by userId, adding the viewer's id when
 * someone is logged in. refresh and loadMore pick the one-like max or min URL. fetch puts suid,
 * and possibly uid, into a params map and queues a GsonRequest tagged with the Context. userId is
 * the only state, and it is written to the parcel.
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
import com.lanlera.android.task.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherFavoriteLoader implements ILoader {

    /**
     * Typed as Creator<OtherFavoriteLoader>, unlike the ILoader creators of the stateless loaders.
     */
    public static final Parcelable.Creator<OtherFavoriteLoader> CREATOR = new OtherFavoriteLoaderCreator();

    /**
     * Defaults to 0 until setUserId runs; it is sent as the suid parameter, not in the URL.
     */
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public int getType() {
        // Type code 113, shared with the other per-user loaders.
        return 113;
    }

    @Override
    public void refresh(Context context, int page, final LoadCallback callback) {
        fetch(context, ApiUrlBuilder.getInstance().getOneLikeMaxUrl(page),
                callback);
    }

    @Override
    public void loadMore(Context context, int page, final LoadCallback callback) {
        // Page 0 is handled as a refresh with the max URL.
        if (page == 0) {
            refresh(context, page, callback);
        } else {
            fetch(context, ApiUrlBuilder.getInstance().getOneLikeMinUrl(page),
                    callback);
        }
    }

    private void fetch(Context context, String url,
                       final LoadCallback callback) {

        Map<String, String> params = new HashMap<>();

        //被查看人的Id
        int suId = getUserId();

        params.put("suid", String.valueOf(suId));
        // uid is added only for a logged-in viewer, so an anonymous request carries suid alone.
        if (SessionManager.getInstance().isLoggedIn()) {
            params.put("uid", String.valueOf(SessionManager.getInstance().getLogin().getUserId()));
        }

        TypeToken<Result<List<Blog<List<Photo>>>>> typeToken =
                new FavoriteBlogsTypeToken(this);

        Response.Listener<Result<List<Blog<List<Photo>>>>> successListener =
                new OtherFavoriteResponseListener(this, callback);

        Response.ErrorListener errorListener =
                new OtherFavoriteErrorListener(this, callback);

        GsonRequest<Result<List<Blog<List<Photo>>>>> request = new GsonRequest<>(url, typeToken, params,
                successListener, errorListener);

        ApiClient.addRequest(request, context);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Only userId is written, so the creator must read back exactly one int.
        dest.writeInt(this.userId);
    }

}
