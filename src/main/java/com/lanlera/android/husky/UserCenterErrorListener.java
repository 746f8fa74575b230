/*
 * Error listener for UserCenterActivity requests; errors are ignored and the screen keeps its
 * current state.
 */
package com.lanlera.android.husky;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class UserCenterErrorListener implements ErrorListener {

    final UserCenterActivity activity;

    UserCenterErrorListener(final UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

}
