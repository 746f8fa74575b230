package com.lanlera.android.task;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Logs a transport error and reports it to the task's callback as the unknown error (99999).
 */
final class ChangePwdErrorListener implements ErrorListener {
    final ChangePwdTask owner;

    ChangePwdErrorListener(ChangePwdTask task) {
        owner = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("ChangePwdTask", String.valueOf(error.getMessage()));
        if (owner.callback != null) {
            owner.callback.onFailure(99999);
        }
    }
}
