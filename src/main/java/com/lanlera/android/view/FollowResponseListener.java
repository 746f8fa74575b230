/*
 * Volley success handler for a follow request. A null result or a non-zero code shows the failure
 * message with the not-followed background. Code 0 marks the user as followed, raises both the
 * on-screen fans count and the session's follow count by one, and shows the success message with
 * the followed background.
 */
package com.lanlera.android.view;

import com.android.volley.Response;
import com.lanlera.android.husky.R;
import com.lanlera.android.model.Result;
import com.lanlera.android.task.SessionManager;

class FollowResponseListener implements Response.Listener<Result> {
    final UserCenterHeadView headView;

    FollowResponseListener(UserCenterHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onResponse(Result result) {
        if (null == result) {
            headView.showFollowResult(headView.getResourceString(R.string.follow_fail_txt),
                    R.drawable.user_follow_nor);
        } else {
            if (result.getCode() == 0) {
                headView.userInfo.setFollowed(true);
                // The fans count is read back from the text view, not from userInfo.
                // Integer.parseInt throws if the trimmed text is not a plain integer; for example
                // "12" becomes 13.
                String countStr = headView.fansCounter.getText().toString().trim();
                int fansCount = Integer.parseInt(countStr);
                headView.fansCounter.setText(String.valueOf(fansCount + 1));
                SessionManager sessionManager = SessionManager.getInstance();
                sessionManager.setFollowCount(sessionManager.getFollowCount() + 1);
                headView.showFollowResult(headView.getResourceString(R.string.follow_success_txt),
                        R.drawable.user_follow_success);
            } else {
                headView.showFollowResult(headView.getResourceString(R.string.follow_fail_txt),
                        R.drawable.user_follow_nor);
            }
        }
    }

}
