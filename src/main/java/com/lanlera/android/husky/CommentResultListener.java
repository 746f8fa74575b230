/*
 * Handles the server reply to sending a comment. Code 0 shows the success tip with an empty
 * string, marks the comment as sent and refreshes the list. A null reply or any other code shows
 * the failure tip and passes commentText back.
 */
package com.lanlera.android.husky;

import com.android.volley.Response.Listener;
import com.lanlera.android.model.Result;

class CommentResultListener implements Listener<Result> {

    final CommentActivity activity;

    CommentResultListener(final CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Result response) {
        if (response == null) {
            activity.showErrorTips(activity.commentText, activity.getString(R.string.comment_failed));
        } else if (response.getCode() == 0) {
            activity.showErrorTips("", activity.getString(R.string.comment_success));
            activity.commentSent = true;
            activity.onRefresh();
        } else {
            activity.showErrorTips(activity.commentText, activity.getString(R.string.comment_failed));
        }
    }
}
