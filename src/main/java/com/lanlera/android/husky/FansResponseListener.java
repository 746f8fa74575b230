/*
 * Applies a fans-page response to FansActivity. Fans are added to the adapter, an empty page hides
 * load-more and shows the empty state, and a non-zero code shows the token-invalid toast and the
 * failed state. The refresh spinner stops first in every case.
 */
package com.lanlera.android.husky;

import com.android.volley.Response;
import com.lanlera.android.model.Fans;
import com.lanlera.android.model.Result;
import com.lanlera.android.util.ToastUtil;

import java.util.List;

/**
 * Counts pages that return fans; load-more is shown once, after the first such page (pageCount
 * starts at 1, the next page to ask for).
 */
class FansResponseListener implements Response.Listener<Result<List<Fans>>> {

    final FansActivity activity;

    FansResponseListener(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Result<List<Fans>> response) {
        activity.stopRefreshing();
        if (response == null) {
            activity.showEmptyState();
        } else {
            if (response.getCode() == 0) {
                List<Fans> fansList = response.getResult();
                if (fansList != null && fansList.size() > 0) {
                    activity.pageCount += 1;
                    activity.fansAdapter.addAll(fansList);
                    // Example: pageCount goes from 1 to 2 after the first non-empty page, which
                    // shows load-more. Later pages raise it to 3, 4 and so on without calling
                    // showLoadMore again.
                    if (activity.pageCount == 2) {
                        activity.fansAdapter.showLoadMore();
                    }
                } else {
                    activity.fansAdapter.hideLoadMore();
                    activity.showEmptyState();
                }
            } else {
                ToastUtil.showToast(activity.getString(R.string.token_invalidity));
                activity.showLoadFailed();
            }
        }
    }
}
