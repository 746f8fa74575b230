/*
 * Adapter load-more hook that asks the fragment for older blogs, except while a swipe refresh is
 * running, so the two requests do not overlap.
 */
package com.lanlera.android.husky;

import com.lanlera.android.adapter.BaseListAdapter;

class BlogListLoadMoreListener implements BaseListAdapter.LoadMoreListener {

    final BlogListFragment fragment;

    BlogListLoadMoreListener(final BlogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (!fragment.refreshLayout.isRefreshing()) {
            fragment.loadOlderBlogs();
        }
    }

}
