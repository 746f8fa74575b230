/*
 * Posted by playAfterDelay on the main-thread handler so the fragment starts its center item once
 * the delay has passed.
 */
package com.lanlera.android.husky;

class BlogListDelayedRunnable implements Runnable {

    final BlogListFragment fragment;

    BlogListDelayedRunnable(final BlogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.playCenterItem();
    }
}
