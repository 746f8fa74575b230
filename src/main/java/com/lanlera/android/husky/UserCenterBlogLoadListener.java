package com.lanlera.android.husky;

import com.lanlera.android.husky.blogloader.ILoader;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;

import java.util.List;

class UserCenterBlogLoadListener implements ILoader.LoadCallback {

    final UserCenterActivity activity;

    UserCenterBlogLoadListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * A null result is treated like a failed load and shows the loading view; an empty list shows
     * the empty state.
     */
    @Override
    public void onSuccess(List<Blog<List<Photo>>>  data) {
        activity.showLoadFailed();
        activity.stopRefreshing();
        if (data == null) {
            activity.showLoading();
        } else if (data.size() > 0) {
            // Notifying is off while adding and turned back on for the last item, so the list is
            // redrawn once per page.
            activity.blogAdapter.setNotifyOnChange(false);
            for (int i = 0, size = data.size(); i < size; i++) {
                if (i == size - 1) {
                    activity.blogAdapter.setNotifyOnChange(true);
                }
                activity.blogAdapter.insert(data.get(i), i);
            }

            activity.loadAdapterIfNeeded();
        } else {
            activity.showEmptyState();
        }
    }

    @Override
    public void onFailure() {
        // Failure stops the refresh spinner, shows the loading view and tells the user about the
        // network.
        activity.showLoadFailed();
        activity.stopRefreshing();
        activity.showLoading();
        activity.showNetworkToast();
    }
}
