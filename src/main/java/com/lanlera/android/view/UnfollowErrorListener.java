/*
 * Volley error handler for an unfollow request: any error shows the cancel-failed message and
 * restores the followed background.
 */
package com.lanlera.android.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlera.android.husky.R;

class UnfollowErrorListener implements Response.ErrorListener {
    final UserCenterHeadView headView;

    UnfollowErrorListener(UserCenterHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        headView.showFollowResult(headView.getResourceString(R.string.cancel_follow_fail_txt),
                R.drawable.user_follow_success);
    }
}
