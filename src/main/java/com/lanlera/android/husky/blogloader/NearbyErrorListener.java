/*
 * Adapts Volley request errors to the loader's callback: every VolleyError becomes a bare
 * onFailure() call, and the error's details are not passed on.
 */
package com.lanlera.android.husky.blogloader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NearbyErrorListener implements Response.ErrorListener {
    final NearbyLoader loader;
    final ILoader.LoadCallback callback;

    NearbyErrorListener(NearbyLoader loader, ILoader.LoadCallback callback){
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onFailure();
    }
}
