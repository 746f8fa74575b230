/*
 * Handles a parsed share-login response. Result code 20000 stores the login in SessionManager and
 * reports success. Any other code reports failure and posts the error toast through the manager.
 */
package com.lanlera.android.husky;

import com.android.volley.Response;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Result;
import com.lanlera.android.task.SessionManager;

class LoginSuccessListener implements Response.Listener<Result<Login>> {

    final ShareLoginManager manager;

    LoginSuccessListener(ShareLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Result<Login> loginResult) {
        // The finished callback runs first on every response, even a null one, so the caller can
        // end its progress state before success or failure is reported.
        if (manager.callback != null) {
            manager.callback.onLoginFinished();
        }
        if (loginResult != null) {
            if (loginResult.getCode() == 20000) {
                SessionManager.getInstance().updateLogin(loginResult.getResult());
                if (manager.callback != null) {
                    manager.callback.onLoginSuccess();
                }
            } else {
                if (manager.callback != null) {
                    manager.callback.onLoginFailed();
                }
                manager.notifyLoginError();
            }
        }
    }
}
