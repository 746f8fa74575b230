/*
 * Passes a parsed other-uploads response to the callback: code 0 is success, and a null response
 * or any other code is failure.
 */
package com.lanlera.android.husky.blogloader;

import com.android.volley.Response;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class OtherUploadsResponseListener implements
        Response.Listener<Result<List<Blog<List<Photo>>>>> {

    final OtherUploadsLoader loader;
    final ILoader.LoadCallback callback;
    OtherUploadsResponseListener(OtherUploadsLoader loader,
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
                // The result is forwarded unchecked, so a null or empty list on code 0 still
                // reaches onSuccess.
                callback.onSuccess(response.getResult());
            } else {
                callback.onFailure();
            }
        }
    }
}
