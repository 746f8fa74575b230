package com.lanlera.android.husky;

import com.lanlera.android.model.Blog;
import com.lanlera.android.task.SessionManager;

import java.util.Observable;
import java.util.Observer;

class UserCenterLikeObserver implements Observer {

    final UserCenterActivity activity;

    UserCenterLikeObserver(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The published value must be a Blog, or the cast throws ClassCastException.
        Blog blog = (Blog) data;
        // A post unliked on the current user's own page leaves the list while the favorites
        // loader is active.
        if (SessionManager.getInstance().isCurrentUser(activity.userId) && activity.currentLoader == activity.favoriteLoader) {
            activity.blogAdapter.remove(blog);
            // Once the last one is gone, loading state 4 is set.
            if (activity.blogAdapter.getItemCount() == 0) {
                activity.loadingStateView.setLoadingState(4);
            }
        }
    }
}
