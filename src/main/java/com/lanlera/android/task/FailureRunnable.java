/*
 * Runs on the main thread to report a failed load through onStart. It first removes the id's
 * progress, so a later load of the same id is not skipped.
 */
package com.lanlera.android.task;

import com.lanlera.android.task.BaseLoader.LoadCallback;

class FailureRunnable implements Runnable {
    final BaseLoader loader;
    final int id;
    final LoadCallback callback;

    FailureRunnable(BaseLoader loader, int id, LoadCallback callback) {
        this.loader = loader;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void run() {
        ProgressTracker.getInstance().removeProgress(id);
        callback.onStart(id);
    }
}
