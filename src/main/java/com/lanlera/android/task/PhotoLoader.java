/*
 * Loads a set of photos for an id from the disk cache, choosing between reading cached files and
 * downloading. loadPhotos, called by BaseLoader on a worker thread, starts a PhotoDownloadTask
 * when the cached files do not match the photo count. Otherwise it decodes them all and delivers
 * them through deliverResults. loadThumbnails runs the same decode pass on the caller's thread
 * with a smaller progress factor, and loadFullSize decodes only the first photo.
 */
package com.lanlera.android.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanlera.android.model.Photo;
import com.lanlera.android.webimageview.ImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads photos from the disk cache, downloading them first when the cache is incomplete.
 */
public class PhotoLoader extends BaseLoader {

    private ImageCache imageCache;
    private Context context;

    public PhotoLoader(Context context) {
        super(context);
        this.context = context;

        imageCache = new DiskImageCache(context);
    }

    @Override
    protected void loadPhotos(int id, List<Photo> photos, LoadCallback callback) {
        File directory = StorageDirectory.getInstance().getDirectory(id);
        // The count covers every file in the id's directory. For example, 3 photos with either 2
        // or 4 cached files both go to download. listFiles is not reached when the directory is
        // missing.
        if (!directory.exists() || photos.size() != directory.listFiles().length) {
            PhotoDownloadTask task = new PhotoDownloadTask(context, id, photos, callback);
            DownloadExecutor.getInstance().execute(task);
        } else {
            loadWithProgress(id, photos, callback, 0.9f);
        }
    }

    @Override
    public void loadThumbnails(int id, List<Photo> photos, LoadCallback callback) {
        loadWithProgress(id, photos, callback, 0.2f);
    }

    @Override
    public void loadFullSize(int id, List<Photo> photos, LoadCallback callback) {
        Runnable task = new PhotoLoadTask(id, photos, callback);
        TaskExecutor.getInstance().execute(task);
    }

    private class PhotoLoadTask implements Runnable {
        private int id;
        private List<Photo> photos;
        private LoadCallback callback;

        public PhotoLoadTask(int id, List<Photo> photos, LoadCallback callback) {
            this.id = id;
            this.photos = photos;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Nothing is reported for an empty list or a null callback.
            if (photos == null || photos.size() == 0 || callback == null) {
                return;
            }

            int width = callback.getWidth();
            int height = callback.getHeight();

            String key = id + ";" + photos.get(0).getUrl();
            Bitmap bitmap = imageCache.getBitmap(key, width, height);
            callback.onBitmap(id, bitmap);
        }
    }

    private void loadWithProgress(int id, List<Photo> photos, LoadCallback callback, float factor) {
        int width = 0;
        int height = 0;
        if (callback != null) {
            width = callback.getWidth();
            height = callback.getHeight();
        }

        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        int size = photos.size();
        for (int i = 0; i < size; i++) {
            String key = id + ";" + photos.get(i).getUrl();
            // A missing file adds a null entry, so the list size still equals the photo count and
            // deliverResults treats the pass as a success.
            bitmaps.add(imageCache.getBitmap(key, width, height));

            ProgressTracker.getInstance().advanceProgress(id, size, callback, factor);
        }
        deliverResults(id, photos, bitmaps, callback);
    }
}
