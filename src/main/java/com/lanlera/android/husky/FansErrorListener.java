/*
 * When a fans request fails, stops the refresh spinner and shows the load-failed state on
 * FansActivity; the error object itself is not inspected.
 */
package com.lanlera.android.husky;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FansErrorListener implements Response.ErrorListener {

    final FansActivity activity;

    FansErrorListener(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 响应失败，处理相关ui逻辑
        activity.stopRefreshing();
        activity.showLoadFailed();
    }
}
