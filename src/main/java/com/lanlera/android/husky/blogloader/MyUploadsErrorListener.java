/*
 * Reports any network failure of a my-uploads request directly to the callback.
 */
package com.lanlera.android.husky.blogloader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MyUploadsErrorListener implements Response.ErrorListener {
    final MyUploadsLoader loader;
    final ILoader.LoadCallback callback;

    MyUploadsErrorListener(MyUploadsLoader loader,
                               ILoader.LoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Nothing is read from the cache here, unlike the choiceness and latest error listeners.
        callback.onFailure();
    }
}
