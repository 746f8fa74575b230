/*
 * When a comment request fails, stops the pull-to-refresh spinner and shows the load-failed state
 * on the owning CommentActivity.
 */
package com.lanlera.android.husky;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommentErrorListener implements Response.ErrorListener {

    final CommentActivity activity;

    CommentErrorListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.stopRefreshing();
        activity.showLoadFailed();
    }
}
