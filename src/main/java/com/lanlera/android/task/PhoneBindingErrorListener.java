package com.lanlera.android.task;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Logs a transport error and reports it to the task's callback as the unknown error (99999).
 */
final class PhoneBindingErrorListener implements ErrorListener {
    final PhoneBindingTask owner;

    PhoneBindingErrorListener(PhoneBindingTask task) {
        owner = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // String.valueOf turns a null message into the text "null", so Log.d always gets a string.
        Log.d("GetVerificationTask", String.valueOf(error.getMessage()));
        // With no listener set, the error is only logged.
        if (owner.listener != null) {
            owner.listener.onFailure(99999);
        }
    }
}
