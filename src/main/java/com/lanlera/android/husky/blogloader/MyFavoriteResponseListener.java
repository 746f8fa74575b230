/*
 * Passes a parsed favorites response to the callback: code 0 is success, and any other code or a
 * null response is failure.
 */
package com.lanlera.android.husky.blogloader;

import com.android.volley.Response;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class MyFavoriteResponseListener implements
        Response.Listener<Result<List<Blog<List<Photo>>>>> {

    final MyFavoriteLoader loader;
    final ILoader.LoadCallback callback;
    MyFavoriteResponseListener(MyFavoriteLoader loader,
                                  ILoader.LoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResponse(Result<List<Blog<List<Photo>>>> response) {
        if (response == null) {
            callback.onFailure();
        } else {
            int code = response.getCode();
            if (code == 0) {
                // On code 0 the result is passed on unchecked, so a null or empty list still
                // reaches onSuccess rather than onFailure.
                callback.onSuccess(response.getResult());
            } else {
                callback.onFailure();
            }
        }
    }
}
