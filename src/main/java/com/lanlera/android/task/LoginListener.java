/*
 * Handles a parsed login reply. Code 20000 stores the login through SessionManager.updateLogin and
 * then calls onSuccess. Any other code goes to onFailure, and a null reply is ignored.
 */
package com.lanlera.android.task;

import com.android.volley.Response.Listener;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Result;

class LoginListener implements Listener<Result<Login>> {
    final LoginTask owner;

    LoginListener(LoginTask loginTask) {
        owner = loginTask;
    }

    @Override
    public void onResponse(Result<Login> response) {
        if (null != response) {
            if (response.getCode() == 20000) {
                // The session is updated even when no callback is set.
                SessionManager.getInstance().updateLogin(response.getResult());
                if (owner.listener != null) {
                    owner.listener.onSuccess();
                }
            } else if (owner.listener != null) {
                owner.listener.onFailure(response.getCode());
            }
        }
    }
}
