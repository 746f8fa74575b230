/*
 * Progress listener that ends the head view's wait for a result. It clears waitingForResult first,
 * so that refreshPhotos loads photos instead of registering again. It then reloads the user info
 * from the session and refreshes.
 */
package com.lanlera.android.view;

import com.lanlera.android.task.SessionManager;

class RotateViewCallback implements RotateView.ProgressListener {
    final UserCenterHeadView headView;

    RotateViewCallback(UserCenterHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onProgress(int position) {
        headView.waitingForResult = false;
        headView.userInfo = SessionManager.getInstance().getUserInfo();
        headView.refreshPhotos();
    }
}
