/*
 * Runs on the main thread to finish a successful load: it sets and reports progress 100, hands
 * over the bitmap list, and only then removes the id's progress so that BaseLoader.load accepts
 * the id again.
 */
package com.lanlera.android.task;

import com.lanlera.android.task.BaseLoader.LoadCallback;

import java.util.List;

class BitmapDeliverRunnable implements Runnable {
    final BaseLoader loader;
    final int id;
    final LoadCallback callback;
    final List bitmaps;

    BitmapDeliverRunnable(BaseLoader loader, int id, LoadCallback callback, List bitmaps) {
        this.loader = loader;
        this.id = id;
        this.callback = callback;
        this.bitmaps = bitmaps;
    }

    @Override
    public void run() {
        ProgressTracker.getInstance().setProgress(id, 100);
        callback.onProgress(id, 100);
        callback.onBitmaps(id, bitmaps);
        ProgressTracker.getInstance().removeProgress(id);
    }
}
