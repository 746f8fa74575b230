/*
 * Downloads, on its own thread, each photo whose file is not yet in DiskImageCache, then calls
 * onComplete. Progress advances once per photo, whether it was downloaded or already present,
 * through ProgressTracker with factor 0.7. Only a freshly downloaded first photo is decoded and
 * handed to onBitmap; any later decoded bitmap is recycled at once.
 */
package com.lanlera.android.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanlera.android.model.Photo;
import com.lanlera.android.task.BaseLoader.LoadCallback;
import com.lanlera.android.util.BitmapUtil;
import com.lanlera.android.webimageview.download.FileDownloader;

import java.io.File;
import java.util.List;

/**
 * Downloads the photos that are missing from the disk cache.
 */
public class PhotoDownloadTask implements Runnable {

    private DiskImageCache diskCache;
    private List<Photo> photos;
    private int id;
    private LoadCallback callback;

    private FileDownloader downloader = new FileDownloader();

    public PhotoDownloadTask(Context context, int id, List<Photo> photos, LoadCallback callback) {
        diskCache = new DiskImageCache(context);
        this.id = id;
        this.photos = photos;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            int width = 0;
            int height = 0;
            if (callback != null) {
                width = callback.getWidth();
                height = callback.getHeight();
            }

            int size = photos.size();
            for (int i = 0; i < size; i++) {
                // The key uses DiskImageCache's id;url form, so the file path matches the one
                // PhotoLoader later reads.
                String key = id + ";" + photos.get(i).getUrl();
                File file = diskCache.getFile(key);
                if (file.exists()) {
                    reportProgress(size);
                } else {
                    downloader.download(photos.get(i).getUrl(), file);
                    Bitmap bitmap = BitmapUtil.decodeSampledRotated(file, width, height);
                    // The first photo's bitmap goes to onBitmap even when decoding returned null.
                    // With no callback, it is recycled like the others.
                    if (i == 0 && callback != null) {
                        callback.onBitmap(id, bitmap);
                    } else if (bitmap != null) {
                        bitmap.recycle();
                    }

                    reportProgress(size);
                }

            }

            // onComplete is called only when every photo is handled; a failed download stops the
            // loop and drops the id's progress, so a later load of it starts again.
            if (callback != null) {
                callback.onComplete(id);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ProgressTracker.getInstance().removeProgress(id);
        }
    }

    /**
     * size arrives as the int photo count widened to float.
     */
    private void reportProgress(float size) {
        ProgressTracker.getInstance().advanceProgress(id, size, callback, 0.7f);
    }

}
