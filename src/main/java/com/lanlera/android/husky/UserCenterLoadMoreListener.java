/*
 * Adapter load-more hook that asks UserCenterActivity for the next page, skipped while a swipe
 * refresh is in progress.
 */
package com.lanlera.android.husky;

import com.lanlera.android.adapter.BaseListAdapter;

class UserCenterLoadMoreListener implements BaseListAdapter.LoadMoreListener {

    final UserCenterActivity activity;

    UserCenterLoadMoreListener(final UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (!activity.refreshLayout.isRefreshing()) {
            activity.loadMore();
        }
    }
}
