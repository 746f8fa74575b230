package com.lanlera.android.husky;

import com.lanlera.android.husky.blogloader.ILoader;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;

import java.util.List;

class UserCenterRefreshLoadListener implements ILoader.LoadCallback {

    final UserCenterActivity activity;

    UserCenterRefreshLoadListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * A null result is treated like a failed load and shows the error state; an empty list shows
     * the empty state.
     */
    @Override
    public void onSuccess(List<Blog<List<Photo>>>  data) {
        // The content state and the spinner are reset first, so a following error or empty state
        // is the one left showing.
        activity.showContentState();
        activity.stopRefreshing();
        if (data == null) {
            activity.showErrorState();
        } else if (data.size() > 0) {
            // Notifying is off while adding and turned back on for the last item, so the list is
            // redrawn once per page.
            activity.blogAdapter.setNotifyOnChange(false);
            for (int i = 0, size = data.size(); i < size; i++) {
                // For a one-item page, notifying is turned back on before that single insert.
                if (i == size - 1) {
                    activity.blogAdapter.setNotifyOnChange(true);
                }
                // Inserting at index i puts the page at the top in order, e.g. existing [A, B]
                // plus page [X, Y] gives [X, Y, A, B].
                activity.blogAdapter.insert(data.get(i), i);
            }

            activity.showLoadMoreIfHidden();
        } else {
            activity.showEmptyState();
        }
    }

    @Override
    public void onFailure() {
        // Failure stops the refresh spinner, shows the error state and tells the user about the
        // network.
        activity.showContentState();
        activity.stopRefreshing();
        activity.showErrorState();
        activity.showNetworkToast();
    }
}
