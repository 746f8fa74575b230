/*
 * Runnable that marks the first load as over by clearing firstLoad, and only then calls
 * updateVisibleRotate.
 */
package com.lanlera.android.husky;

class UserCenterRefreshRunnable implements Runnable {

    final UserCenterActivity activity;

    UserCenterRefreshRunnable(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.firstLoad = false;
        activity.updateVisibleRotate();
    }
}
