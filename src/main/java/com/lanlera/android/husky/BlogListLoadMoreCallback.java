/*
 * Callback for older pages. A non-empty page is appended, auto-play is armed if the list was still
 * empty, and load-more is shown. An empty page hides load-more, and a null page counts as a
 * failure.
 */
package com.lanlera.android.husky;

import com.lanlera.android.husky.blogloader.ILoader;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;

import java.util.List;

class BlogListLoadMoreCallback implements ILoader.LoadCallback {

    final BlogListFragment fragment;

    BlogListLoadMoreCallback(final BlogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Blog<List<Photo>>> blogs) {
        fragment.finishLoading();
        if (blogs == null) {
            fragment.showLoadFailed();
        } else if (blogs.size() > 0) {
            // Armed before addAll, because markPendingPlay only arms while the adapter is still
            // empty.
            fragment.markPendingPlay();
            fragment.adapter.addAll(blogs);
            fragment.playAfterDelay(720);
            fragment.enableLoadMore();
        } else {
            fragment.adapter.hideLoadMore();
            fragment.showEmpty();
        }
    }

    @Override
    public void onFailure() {
        fragment.finishLoading();
        fragment.showLoadFailed();
    }
}
