/*
 * Turns any network failure of a latest-feed request into a cache lookup on the loader.
 */
package com.lanlera.android.husky.blogloader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LatestErrorListener implements Response.ErrorListener {
    final LatestLoader loader;
    final int page;
    final ILoader.LoadCallback callback;

    LatestErrorListener(LatestLoader loader,int page, ILoader.LoadCallback callback) {
        this.loader = loader;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Passing true makes an empty cached list fail, and only page 0 can succeed from the
        // cache.
        loader.loadFromCache(page, callback, true);
    }
}
