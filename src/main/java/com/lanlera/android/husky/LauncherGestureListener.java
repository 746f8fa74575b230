package com.lanlera.android.husky;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A fling on to the left from the last guide page goes on to the main screen.
 */
class LauncherGestureListener extends GestureDetector.SimpleOnGestureListener {

    final LauncherActivity activity;

    LauncherGestureListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (activity.viewPager.getCurrentItem() == activity.viewPager.getAdapter().getCount() - 1
                && velocityX < 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
            activity.startMain();
            return true;
        }
        return false;
    }
}
