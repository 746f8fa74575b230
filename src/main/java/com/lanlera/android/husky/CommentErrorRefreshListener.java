/*
 * Error handler for comment refreshes: it stops the spinner and shows the failed state, then calls
 * finishLoading and handleRefreshError, in that order.
 */
package com.lanlera.android.husky;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommentErrorRefreshListener implements Response.ErrorListener {

    final CommentActivity activity;

    CommentErrorRefreshListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.stopRefreshing();
        activity.showLoadFailed();
        activity.finishLoading();
        activity.handleRefreshError();
    }
}
