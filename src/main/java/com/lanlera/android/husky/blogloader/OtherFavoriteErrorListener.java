/*
 * Turns each Volley request error into a bare onFailure() on the supplied callback, so callers
 * learn only that the request failed, not why.
 */
package com.lanlera.android.husky.blogloader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OtherFavoriteErrorListener implements Response.ErrorListener {

    final OtherFavoriteLoader loader;
    final ILoader.LoadCallback callback;

    OtherFavoriteErrorListener(OtherFavoriteLoader loader, ILoader.LoadCallback callback){
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onFailure();
    }
}
