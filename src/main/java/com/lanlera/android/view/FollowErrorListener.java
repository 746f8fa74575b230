/*
 * Volley error handler for a follow request: any error shows the follow-failed message and
 * restores the button background that is used for a user who is not followed.
 */
package com.lanlera.android.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlera.android.husky.R;

class FollowErrorListener implements Response.ErrorListener {
    final UserCenterHeadView headView;

    FollowErrorListener(UserCenterHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        headView.showFollowResult(headView.getResourceString(R.string.follow_fail_txt),
                R.drawable.user_follow_nor);
    }
}
