/*
 * Network or parse errors from the comment request show the same failure tip as a rejected reply,
 * passing the current comment text back.
 */
package com.lanlera.android.husky;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class CommentSendErrorListener implements ErrorListener {

    final CommentActivity activity;

    CommentSendErrorListener(final CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showErrorTips(activity.commentText, activity.getString(R.string.comment_failed));
    }
}
