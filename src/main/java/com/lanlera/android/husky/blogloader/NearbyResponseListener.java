/*
 * Hands a parsed nearby response to the callback: code 0 means success, and a null response or any
 * other code means failure.
 */
package com.lanlera.android.husky.blogloader;

import com.android.volley.Response;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class NearbyResponseListener implements
        Response.Listener<Result<List<Blog<List<Photo>>>>> {

    final NearbyLoader loader;
    final ILoader.LoadCallback callback;
    NearbyResponseListener(NearbyLoader loader,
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
                // On code 0 the result goes through as is, even if it is null or empty.
                callback.onSuccess(response.getResult());
            } else {
                callback.onFailure();
            }
        }
    }
}
