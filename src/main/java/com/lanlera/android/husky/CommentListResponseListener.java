/*
 * Handles a comment-list response by putting the returned comments at the top of the activity's
 * adapter, in the order they were returned. It shows the empty state when the list is null or
 * empty, and the failed state when the code is not zero. The spinner and the loading state end
 * first, whatever the outcome.
 */
package com.lanlera.android.husky;

import com.android.volley.Response;
import com.lanlera.android.model.Comment;
import com.lanlera.android.model.Result;
import com.lanlera.android.util.ToastUtil;

import java.util.List;

class CommentListResponseListener implements Response.Listener<Result<List<Comment>>> {

    final CommentActivity activity;

    CommentListResponseListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Result<List<Comment>> response) {
        activity.stopRefreshing();
        activity.finishLoading();
        // 评论数据处理
        if (response == null) {
            activity.showEmptyState();
        } else {
            if (response.getCode() == 0) {
                List<Comment> comments = response.getResult();
                if (comments != null && comments.size() > 0) {
                    // Notification is off for every insert except the last, because the flag is
                    // set back to true just before the final insert. Inserting item i at index i
                    // keeps the returned order: with three comments they land at 0, 1 and 2, ahead
                    // of any existing rows.
                    activity.commentAdapter.setNotifyOnChange(false);
                    int count = comments.size();
                    for (int i = 0; i < count; i++) {
                        if (i == count - 1) {
                            activity.commentAdapter.setNotifyOnChange(true);
                        }
                        activity.commentAdapter.insert(comments.get(i), i);
                    }
                    activity.onCommentsLoaded();
                } else {
                    activity.showEmptyState();
                }
            } else {
                // Any non-zero code is treated as an invalid token: a toast appears and the failed
                // state is shown.
                ToastUtil.showToast(activity.getString(R.string.token_invalidity));
                activity.showLoadFailed();
            }
        }
    }
}
