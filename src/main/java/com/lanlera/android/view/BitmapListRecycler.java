/*
 * Runnable that frees a list of bitmaps. It recycles each non-null bitmap that is not already
 * recycled, empties the list, then requests a garbage collection.
 */
package com.lanlera.android.view;

import android.graphics.Bitmap;

import java.util.List;

class BitmapListRecycler implements Runnable {
    final RotateView rotateView;
    final List<Bitmap> bitmaps;

    BitmapListRecycler(RotateView rotateView, List<Bitmap> bitmaps) {
        this.rotateView = rotateView;
        this.bitmaps = bitmaps;
    }

    @Override
    public void run() {
        if (bitmaps != null) {
            for (Bitmap eachBitmap : bitmaps) {
                if (eachBitmap != null && !eachBitmap.isRecycled()) {
                    eachBitmap.recycle();
                }
            }
            // Clearing changes the caller's own list, so anyone else holding it afterwards sees it
            // empty.
            bitmaps.clear();
            System.gc();
        }
    }
}
