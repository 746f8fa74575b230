/*
 * Passes every load-more request from the fans adapter straight to FansActivity.loadMore, without
 * checking whether a refresh is running.
 */
package com.lanlera.android.husky;

import com.lanlera.android.adapter.BaseListAdapter;

class FansLoadMoreListener implements BaseListAdapter.LoadMoreListener {

    final FansActivity activity;

    FansLoadMoreListener(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }
}
