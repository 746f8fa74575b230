/*
 * Volley success handler for an unfollow request, the mirror image of the follow handler. A null
 * result or a non-zero code shows the cancel-failed message and keeps the followed background.
 * Code 0 clears the followed flag, lowers the on-screen fans count and the session's follow count
 * by one, and shows the cancel-success message with the not-followed background.
 */
package com.lanlera.android.view;

import com.android.volley.Response;
import com.lanlera.android.husky.R;
import com.lanlera.android.model.Result;
import com.lanlera.android.task.SessionManager;

class UnfollowResponseListener implements Response.Listener<Result> {
    final UserCenterHeadView headView;

    UnfollowResponseListener(UserCenterHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onResponse(Result result) {
        if (null == result) {
            headView.showFollowResult(headView.getResourceString(R.string.cancel_follow_fail_txt),
                    R.drawable.user_follow_success);
        } else {
            if (result.getCode() == 0) {
                headView.userInfo.setFollowed(false);
                // As with following, the count comes from the text view, so "12" becomes 11.
                // parseInt throws if the trimmed text is not an integer.
                String countStr = headView.fansCounter.getText().toString().trim();
                int fansCount = Integer.parseInt(countStr);
                headView.fansCounter.setText(String.valueOf(fansCount - 1));
                SessionManager sessionManager = SessionManager.getInstance();
                sessionManager.setFollowCount(sessionManager.getFollowCount() - 1);
                headView.showFollowResult(headView.getResourceString(R.string.cancel_follow_success_txt),
                        R.drawable.user_follow_nor);
            } else {
                headView.showFollowResult(headView.getResourceString(R.string.cancel_follow_fail_txt),
                        R.drawable.user_follow_success);
            }
        }
    }

}
