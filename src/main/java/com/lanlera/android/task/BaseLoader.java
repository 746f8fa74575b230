/*
 * Runs photo loads in the background and hands the results back on the main thread. load marks an
 * id in ProgressTracker and queues a LoadRunnable on TaskExecutor, which calls the subclass's
 * loadPhotos on a worker thread. A subclass passes what it decoded to deliverResults, which posts
 * either BitmapDeliverRunnable or FailureRunnable to the main handler. Both of those remove the
 * id's progress, which lets the id be loaded again. ProgressTracker, keyed by id, is the state
 * these steps share.
 */
package com.lanlera.android.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.lanlera.android.model.Photo;
import com.lanlera.android.util.MainThread;

import java.util.List;

/**
 * Base loader for loading photos.
 */
public abstract class BaseLoader {

    /**
     * Loads the photos of the given id; runs on a worker thread.
     */
    protected abstract void loadPhotos(int id, List<Photo> photos, LoadCallback callback);

    /**
     * Loads the bitmaps of the given photos.
     */
    public abstract void loadThumbnails(int id, List<Photo> photos, LoadCallback callback);

    /**
     * Loads the bitmap of the first photo.
     */
    public abstract void loadFullSize(int id, List<Photo> photos, LoadCallback callback);

    /**
     * Monitor that LoadRunnable waits on while paused is true.
     */
    private Object lock = new Object();
    private boolean paused = false;


    public BaseLoader(Context context) {
    }

    /**
     * Starts loading the photos in the background unless the id is already in progress.
     * An empty list is reported through onStart.
     */
    public void load(int id, List<Photo> photos, LoadCallback callback) {
        if (photos == null || photos.size() == 0) {
            callback.onStart(id);
        } else if (!ProgressTracker.getInstance().hasProgress(id)) {
            // Progress is marked before the task is queued. Until the result or failure is
            // delivered and the progress removed, a repeat call for the same id returns without
            // doing anything and without calling the callback.
            ProgressTracker.getInstance().startProgress(id);
            Runnable task = new LoadRunnable(id, photos, callback);
            TaskExecutor.getInstance().execute(task);
        }
    }


    protected void deliverResults(int id, List<Photo> photos, List<Bitmap> bitmaps, LoadCallback callback) {
        // Success needs one bitmap per photo. For example, 3 photos with 2 bitmaps is a failure:
        // the 2 bitmaps are recycled and the list is emptied, so no partial set reaches the
        // callback.
        if (bitmaps != null && bitmaps.size() == photos.size()) {
            deliverBitmaps(id, bitmaps, callback);
        } else {
            deliverFailure(id, callback);
            if (bitmaps != null) {
                for (Bitmap bitmap : bitmaps) {
                    bitmap.recycle();
                }
                bitmaps.clear();
            }
        }
    }

    private void deliverBitmaps(int id, List<Bitmap> bitmaps, LoadCallback callback) {
        final Runnable deliverRunnable = new BitmapDeliverRunnable(this, id, callback, bitmaps);
        MainThread.getHandler().post(deliverRunnable);
    }

    private void deliverFailure(int id, LoadCallback callback) {
        Runnable failure = new FailureRunnable(this, id, callback);
        MainThread.getHandler().post(failure);
    }


    private final class LoadRunnable implements Runnable {
        private int id;
        List<Photo> photos;
        private LoadCallback callback;

        public LoadRunnable(int id, List<Photo> photos, LoadCallback callback) {
            this.id = id;
            this.photos = photos;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // Waits on the lock while loading is paused.
                while (paused) {
                    synchronized (lock) {
                        lock.wait();
                        Log.i("pauseLoading", "locked");
                    }
                }

                // Any exception here, including an interrupt of the wait above, is reported as a
                // failure, which also clears the id's progress.
                loadPhotos(id, photos, callback);
            } catch (Exception e) {
                deliverFailure(id, callback);
            }

        }
    }

    /**
     * Returns whatever ProgressTracker holds for the id; BitmapDeliverRunnable sets it to 100 just
     * before removing it.
     */
    public int getStatus(int id) {
        return ProgressTracker.getInstance().getProgress(id);
    }

    public interface LoadCallback {
        int getWidth();
        int getHeight();
        void onStart(int id);
        void onComplete(int id);
        void onProgress(int id, int progress);
        void onBitmap(int id, Bitmap bitmap);
        void onBitmaps(int id, List<Bitmap> bitmaps);

    }
}
