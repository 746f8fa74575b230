package com.lanlera.android.husky;

/**
 * Runnable wrapper so returnToMain can be posted to a handler.
 */
class PublishRefreshRunnable implements Runnable {

    final PublishActivity activity;

    PublishRefreshRunnable(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.returnToMain();
    }
}
