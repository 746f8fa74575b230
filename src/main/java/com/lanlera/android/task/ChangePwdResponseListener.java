/*
 * Turns a parsed server Result into a ChangePwdTask callback: code 0 means onSuccess, and any
 * other code is handed to onFailure as the reason.
 */
package com.lanlera.android.task;

import com.android.volley.Response.Listener;
import com.lanlera.android.model.Result;

class ChangePwdResponseListener implements Listener<Result> {
    final ChangePwdTask task;

    ChangePwdResponseListener(ChangePwdTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Result result) {
        // A null result calls neither method, and nothing is reported when the task has no
        // callback set.
        if (result == null) {
            return;
        }
        if ((result.getCode() == 0) && task.callback != null) {
            task.callback.onSuccess();
        } else if (task.callback != null) {
            task.callback.onFailure(result.getCode());
        }
    }
}
