/*
 * Volley error handler for the share-login request. On any request error it reports failure to the
 * manager's callback, if set, and posts the login-error toast.
 */
package com.lanlera.android.husky;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShareLoginErrorListener implements Response.ErrorListener {

    final ShareLoginManager manager;

    ShareLoginErrorListener(ShareLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (manager.callback != null) {
            manager.callback.onLoginFailed();
        }
        manager.notifyLoginError();
    }
}
