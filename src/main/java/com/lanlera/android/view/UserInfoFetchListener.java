/*
 * Volley success handler for another user's profile. Code 0 replaces the head view's userInfo with
 * the returned one, redraws the counters and photos, and sets the follow button from the followed
 * flag. A non-zero code shows the token_invalidity string. Both a null result and a non-zero code
 * leave the not-followed background.
 */
package com.lanlera.android.view;

import com.android.volley.Response;
import com.lanlera.android.husky.R;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;
import com.lanlera.android.model.UserInfo;
import com.lanlera.android.util.ToastUtil;

import java.util.List;

class UserInfoFetchListener implements Response.Listener<Result<UserInfo<List<Photo>>>> {
    final UserCenterHeadView headView;

    UserInfoFetchListener(UserCenterHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onResponse(Result<UserInfo<List<Photo>>> result) {
        if (null == result) {
            headView.setFriendShip(R.drawable.user_follow_nor);
        } else {
            if (result.getCode() == 0) {
                headView.userInfo = result.getResult();
                // refreshCounters reads headView.userInfo, so it must run after the assignment for
                // the fetched counts and photos to appear.
                headView.refreshCounters();

                if (headView.userInfo.isFollowed()) {
                    headView.setFriendShip(R.drawable.user_follow_success);
                } else {
                    headView.setFriendShip(R.drawable.user_follow_nor);
                }
            } else {
                ToastUtil.showToast(headView.getResourceString(R.string.token_invalidity));
                headView.setFriendShip(R.drawable.user_follow_nor);
            }
        }
    }

}
