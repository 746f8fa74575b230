/*
 * Routes a parsed Volley response for a list of photo blogs to the load callback: success only
 * when the result object exists and its code is 0, otherwise failure.
 */
package com.lanlera.android.husky.blogloader;

import com.android.volley.Response;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class OtherFavoriteResponseListener implements Response.Listener<Result<List<Blog<List<Photo>>>>> {
    final OtherFavoriteLoader loader;
    final ILoader.LoadCallback callback;

    OtherFavoriteResponseListener(OtherFavoriteLoader loader, ILoader.LoadCallback callback){
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResponse(Result<List<Blog<List<Photo>>>> response) {
        if(response == null){
            this.callback.onFailure();
            return;
        }

        // Code 0 is the only success value; for example code 1 goes to onFailure even when a
        // result list is present.
        if(response.getCode() == 0) {
            this.callback.onSuccess(response.getResult());
        } else {
            this.callback.onFailure();
        }
    }
}
