/*
 * Loader callback that feeds a rotate view. Progress and bitmap lists go straight to the view. A
 * single bitmap becomes the cover only if it belongs to the view's current position. When the
 * current position completes, a thumbnail load starts with this same callback. Results for
 * positions the view has moved away from are dropped: the bitmap is recycled, or the tracked
 * progress is removed.
 */
package com.lanlera.android.view;

import android.graphics.Bitmap;

import com.lanlera.android.task.BaseLoader;
import com.lanlera.android.task.ProgressTracker;

import java.util.List;

class RotateImageLoadCallback implements BaseLoader.LoadCallback {
    final RotateView rotateView;

    RotateImageLoadCallback(RotateView rotateView) {
        this.rotateView = rotateView;
    }

    @Override
    public void onStart(int position) {
         // do nothing.
    }

    @Override
    public void onBitmaps(int position, List<Bitmap> bitmaps) {
         rotateView.onBitmapsLoaded(position, bitmaps);
    }

    @Override
    public int getWidth() {
        // Measured sizes are 0 until the view has been measured, so a load asked for before layout
        // sees a size of 0.
        return rotateView.getMeasuredWidth();
    }

    @Override
    public int getHeight() {
        return rotateView.getMeasuredHeight();
    }

    @Override
    public void onProgress(int position, int progress) {
         rotateView.notifyProgress(position, progress);
    }

    @Override
    public void onComplete(int position) {
          if (rotateView.position == position) {
              RotateView.sharedLoader.loadThumbnails(rotateView.position,
                      rotateView.photos, this);
          } else {
              // For a position that is no longer current, its progress entry is removed instead of
              // loading thumbnails.
              ProgressTracker.getInstance().removeProgress(position);
          }
    }

    @Override
    public void onBitmap(int position, Bitmap bitmap) {
         if (bitmap != null) {
             if (rotateView.position == position) {
                 rotateView.setCoverImage(position, bitmap);
             } else {
                 bitmap.recycle();
             }
         }
    }
}
