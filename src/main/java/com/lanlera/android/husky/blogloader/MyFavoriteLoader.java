/*
 * Loads a paged blog list for the logged-in user through a signed request, with no cache fallback.
 * refresh and loadMore pick the max or min URL. fetch attaches uid, token, timestamp and signature
 * parameters, then queues a GsonRequest whose listeners pass the result or a failure straight to
 * the callback. It is not refreshable and parcels as nothing.
 */
package com.lanlera.android.husky.blogloader;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.lanlera.android.husky.ApiClient;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;
import com.lanlera.android.net.GsonRequest;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.request.SignUtil;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.util.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */

public class MyFavoriteLoader implements ILoader {

    public static final Parcelable.Creator<ILoader> CREATOR = new MyFavoriteCreator();

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public int getType() {
        // Type code 113, the same value that MyUploadsLoader, OtherFavoriteLoader and
        // OtherUploadsLoader return.
        return 113;
    }

    @Override
    public void refresh(Context context, int page, final LoadCallback callback) {
        fetch(context, ApiUrlBuilder.getInstance().getILikeMaxUrl(page),
                callback);
    }

    @Override
    public void loadMore(Context context, int page, final LoadCallback callback) {
        // Page 0 goes through refresh, so it uses the max URL.
        if (page == 0) {
            refresh(context, page, callback);
        } else {
            fetch(context, ApiUrlBuilder.getInstance().getILikeMinUrl(page),
                    callback);
        }
    }

    private void fetch(Object tag, String url,
                       final LoadCallback callback) {

        // Requires a logged-in session, because the Login returned here is dereferenced with no
        // null check.
        Login login = SessionManager.getInstance().getLogin();
        // The same timeSeconds value goes into both the date parameter and the signature, so the
        // two agree.
        long timeSeconds = TimeUtil.currentTimeSeconds();
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(login.getUserId()));
        params.put("t", login.getToken());
        params.put("date", String.valueOf(timeSeconds));
        params.put("sign", SignUtil.signWithToken(login.getUserId(),
                login.getToken(), timeSeconds));

        TypeToken<Result<List<Blog<List<Photo>>>>> typeToken =
                new MyFavoriteTypeToken(this);

        Response.Listener<Result<List<Blog<List<Photo>>>>> successListener =
                new MyFavoriteResponseListener(this, callback);

        Response.ErrorListener errorListener =
                new MyFavoriteErrorListener(this, callback);

        GsonRequest<Result<List<Blog<List<Photo>>>>> request = new GsonRequest<>(url, typeToken, params,
                successListener, errorListener);

        // The Context passed to refresh or loadMore becomes the request tag.
        ApiClient.addRequest(request, tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }

}
