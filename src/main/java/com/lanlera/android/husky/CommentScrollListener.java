/*
 * Load-more callback for comments that asks the activity for the next page only while no
 * pull-to-refresh is running, so the two requests do not overlap.
 */
package com.lanlera.android.husky;

import com.lanlera.android.adapter.BaseListAdapter;

class CommentScrollListener implements BaseListAdapter.LoadMoreListener {

    final CommentActivity activity;

    CommentScrollListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if(!activity.refreshLayout.isRefreshing()) {
            activity.loadMore();
        }
    }
}
