package com.lanlera.android.task;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Only logs the error; the task callback is not told of network failures.
 */
final class ChangePwdErrorListener implements ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("ChangePwdTask", String.valueOf(error.getMessage()));
    }
}
