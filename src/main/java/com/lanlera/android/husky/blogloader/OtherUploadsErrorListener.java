/*
 * Reports any network failure of an other-uploads request straight to the callback.
 */
package com.lanlera.android.husky.blogloader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OtherUploadsErrorListener implements Response.ErrorListener {
    final OtherUploadsLoader loader;
    final ILoader.LoadCallback callback;

    OtherUploadsErrorListener(OtherUploadsLoader loader,
                               ILoader.LoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No cache fallback is tried, unlike the choiceness and latest error listeners.
        callback.onFailure();
    }
}
