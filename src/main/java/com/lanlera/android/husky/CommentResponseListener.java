/*
 * Handles a response for a further page of comments. Non-empty results are added to the end of the
 * adapter; an empty page hides load-more and shows the empty state; a non-zero code shows the
 * token-invalid toast and the failed state.
 */
package com.lanlera.android.husky;

import com.android.volley.Response;
import com.lanlera.android.model.Comment;
import com.lanlera.android.model.Result;
import com.lanlera.android.util.ToastUtil;

import java.util.List;

class CommentResponseListener implements Response.Listener<Result<List<Comment>>> {

    final CommentActivity activity;

    CommentResponseListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Result<List<Comment>> response) {
        activity.stopRefreshing();
        if (response == null) {
            activity.showEmptyState();
        } else {
            if (response.getCode() == 0) {
                List<Comment> comments = response.getResult();
                if (comments != null && comments.size() > 0) {
                    activity.commentAdapter.addAll(comments);
                    activity.onCommentsLoaded();
                } else {
                    // When a page comes back empty, the load-more footer is removed before the
                    // empty state is shown, so no further page is offered.
                    activity.commentAdapter.hideLoadMore();
                    activity.showEmptyState();
                }
            } else {
                ToastUtil.showToast(activity.getString(R.string.token_invalidity));
                activity.showLoadFailed();
            }
        }
    }
}
