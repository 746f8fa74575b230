/*
 * Process-wide holder for two bitmap lists that screens pass in through setters and read back
 * through getters. recycleAll detaches both lists and recycles each one on its own background
 * thread through BitmapCacheRecycleTask.
 */
package com.lanlera.android.husky;

import android.graphics.Bitmap;

import java.util.List;

public class BitmapCache {

    private List<Bitmap> bitmaps;
    private List<Bitmap> otherBitmaps;

    private static volatile BitmapCache instance;

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        // Double-checked locking: the volatile field makes sure other threads see the instance
        // only after it is fully built.
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setOtherBitmaps(List<Bitmap> otherBitmaps) {
        this.otherBitmaps = otherBitmaps;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public List<Bitmap> getOtherBitmaps() {
        return otherBitmaps;
    }

    public void recycleAll() {
        // Both lists are released only when the first list is set; if bitmaps is null,
        // otherBitmaps keeps its value.
        if (bitmaps != null) {
            recycleAsync(bitmaps);
            bitmaps = null;
            recycleAsync(otherBitmaps);
            otherBitmaps = null;
        }
    }

    private void recycleAsync(List<Bitmap> bitmaps) {
        new Thread(new BitmapCacheRecycleTask(this, bitmaps)).start();
    }
}
