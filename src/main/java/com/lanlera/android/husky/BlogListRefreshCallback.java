/*
 * Callback for newer blogs. It stops the refresh spinner, then inserts a non-empty result at the
 * top in the order given. A null result or a failure shows the failure state, and only a failure
 * also shows the offline toast.
 */
package com.lanlera.android.husky;

import com.lanlera.android.husky.blogloader.ILoader;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;

import java.util.List;

class BlogListRefreshCallback implements ILoader.LoadCallback {

    final BlogListFragment fragment;

    BlogListRefreshCallback(final BlogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Blog<List<Photo>>> blogs) {
        fragment.finishLoading();
        fragment.stopRefreshing();
        if (blogs == null) {
            fragment.showLoadFailed();
        } else if (blogs.size() > 0) {
            fragment.markPendingPlay();
            // Inserting at index i keeps the reply order: three blogs go to 0, 1 and 2 above the
            // old rows. Notification is turned back on just before the last insert, so the list
            // redraws only once.
            fragment.adapter.setNotifyOnChange(false);
            for (int i = 0, count = blogs.size(); i < count; i++) {
                if (i == count - 1) {
                    fragment.adapter.setNotifyOnChange(true);
                }
                fragment.adapter.insert(blogs.get(i), i);
            }
            // Any auto-play armed above starts 720 ms later.
            fragment.playAfterDelay(720);
            fragment.enableLoadMore();
        } else {
            fragment.showEmpty();
        }
    }

    @Override
    public void onFailure() {
        fragment.finishLoading();
        fragment.stopRefreshing();
        fragment.showLoadFailed();
        fragment.showNetworkToast();
    }
}
