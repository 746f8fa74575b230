/*
 * Reports any network failure of a favorites request straight to the callback.
 */
package com.lanlera.android.husky.blogloader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MyFavoriteErrorListener implements Response.ErrorListener {
    final MyFavoriteLoader loader;
    final ILoader.LoadCallback callback;

    MyFavoriteErrorListener(MyFavoriteLoader loader,
                               ILoader.LoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // There is no cache fallback here, unlike the choiceness and latest error listeners.
        callback.onFailure();
    }
}
