/*
 * Maps a parsed my-uploads response to the callback: a nonnull response with code 0 succeeds, and
 * everything else fails.
 */
package com.lanlera.android.husky.blogloader;

import com.android.volley.Response;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class MyUploadsResponseListener implements
        Response.Listener<Result<List<Blog<List<Photo>>>>> {

    final MyUploadsLoader loader;
    final ILoader.LoadCallback callback;
    MyUploadsResponseListener(MyUploadsLoader loader,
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
                // The result is not checked, so a null or empty list on code 0 still goes to
                // onSuccess.
                callback.onSuccess(response.getResult());
            } else {
                callback.onFailure();
            }
        }
    }
}
