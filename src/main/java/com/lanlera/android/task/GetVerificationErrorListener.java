package com.lanlera.android.task;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Only logs; the VerificationCallback is not told about transport errors.
 */
final class GetVerificationErrorListener implements ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("GetVerificationTask", String.valueOf(error.getMessage()));
    }
}
