/*
 * Runnable wrapper around the publish activity's returnToMain, so that call can be scheduled or
 * posted.
 */
package com.lanlera.android.husky;

class PublishReturnRunnable implements Runnable {

    final PublishActivity activity;

    PublishReturnRunnable(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.returnToMain();
    }
}
