/*
 * Handles a failed choiceness network request by falling back to the loader's first-page cache.
 */
package com.lanlera.android.husky.blogloader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChoicenessErrorListener implements Response.ErrorListener {
    final ChoicenessLoader loader;
    final int page;
    final ILoader.LoadCallback callback;

    ChoicenessErrorListener(ChoicenessLoader loader,
                            int page,
                            ILoader.LoadCallback callback) {
        this.loader = loader;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Passing true means an empty cached list ends in onFailure rather than an empty success,
        // and pages above 0 always fail.
        loader.loadFromCache(page, callback, true);
    }
}
