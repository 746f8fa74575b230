/*
 * Load callback for the user center blog list. A non-empty page is appended and load-more is
 * shown. An empty page hides load-more and shows the empty state, and a null page or a failure
 * shows the error state.
 */
package com.lanlera.android.husky;

import com.lanlera.android.husky.blogloader.ILoader;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;

import java.util.List;

class UserCenterLoadListener implements ILoader.LoadCallback {

    final UserCenterActivity activity;

    UserCenterLoadListener(final UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Blog<List<Photo>>> blogs) {
        // The content state is set first on every success, so a null list still falls through to
        // the error state.
        activity.showContentState();
        if (blogs == null) {
            activity.showErrorState();
        } else if (blogs.size() > 0) {
            activity.blogAdapter.addAll(blogs);
            activity.showLoadMoreIfHidden();
        } else {
            activity.blogAdapter.hideLoadMore();
            activity.showEmptyState();
        }
    }

    @Override
    public void onFailure() {
        activity.showContentState();
        activity.showErrorState();
        // A failure also hides load-more, so a failed page stops offering more.
        activity.hideLoadMoreIfShown();
    }
}
