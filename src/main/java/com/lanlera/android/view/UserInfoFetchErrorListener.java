/*
 * Volley error handler for the profile fetch. It sets the not-followed background and hides the
 * loading bar through setFriendShip, and shows no message.
 */
package com.lanlera.android.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlera.android.husky.R;

class UserInfoFetchErrorListener implements Response.ErrorListener {
    final UserCenterHeadView headView;

    UserInfoFetchErrorListener(UserCenterHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        headView.setFriendShip(R.drawable.user_follow_nor);
    }
}
