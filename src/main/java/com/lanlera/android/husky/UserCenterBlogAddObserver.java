package com.lanlera.android.husky;

import com.lanlera.android.model.Blog;
import com.lanlera.android.task.SessionManager;

import java.util.Observable;
import java.util.Observer;

class UserCenterBlogAddObserver implements Observer {

    final UserCenterActivity activity;

    UserCenterBlogAddObserver(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object o) {
        Blog blog = (Blog) o;
        // A new post is added only on the current user's own page while the favorites loader is
        // active.
        if (SessionManager.getInstance().isCurrentUser(activity.userId) && activity.currentLoader == activity.favoriteLoader) {
            activity.blogAdapter.addBlog(blog);
            // Only reachable if addBlog added nothing; loading state 4 is then set.
            if (activity.blogAdapter.getCount() == 0) {
                activity.loadingStateView.setLoadingState(4);
            }
        }
    }
}
