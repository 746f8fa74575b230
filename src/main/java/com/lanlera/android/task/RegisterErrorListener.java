package com.lanlera.android.task;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Logs a transport error and reports it to the task's callback as the unknown error (99999).
 */
final class RegisterErrorListener implements ErrorListener {
    final RegisterTask owner;

    RegisterErrorListener(RegisterTask task) {
        owner = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("RegisterTask", "Register Response Error!");
        if (owner.listener != null) {
            owner.listener.onFailure(99999);
        }
    }
}
