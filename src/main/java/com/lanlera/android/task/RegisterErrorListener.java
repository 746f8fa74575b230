package com.lanlera.android.task;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Only logs; the RegisterCallback is not told about transport errors.
 */
final class RegisterErrorListener implements ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("RegisterTask", "Register Response Error!");
    }
}
