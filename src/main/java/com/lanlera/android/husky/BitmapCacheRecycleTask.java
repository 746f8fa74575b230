/*
 * Runnable that recycles every bitmap in a list off the main thread, then empties the list and
 * asks for a garbage collection.
 */
package com.lanlera.android.husky;

import android.graphics.Bitmap;

import java.util.List;

class BitmapCacheRecycleTask implements Runnable {

    final BitmapCache owner;
    final List<Bitmap> bitmaps;

    BitmapCacheRecycleTask(final BitmapCache owner, final List<Bitmap> bitmaps) {
        this.owner = owner;
        this.bitmaps = bitmaps;
    }

    @Override
    public void run() {
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                // Null slots and bitmaps that were already recycled elsewhere are skipped.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmaps.clear();
            System.gc();
        }
    }
}
