package com.lanlera.android.task;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Only logs; the LoginCallback is not told about transport errors.
 */
final class LoginErrorListener implements ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("LoginTask", "Login Response Error!");
    }
}
