package com.lanlera.android.husky.blogloader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Any Volley error ends as onFailure; there is no cache fallback for this list.
 */
class OtherUploaderErrorListener implements Response.ErrorListener {
    final OtherUploader loader;
    final ILoader.LoadCallback callback;

    OtherUploaderErrorListener(OtherUploader loader,
                               ILoader.LoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onFailure();
    }
}
