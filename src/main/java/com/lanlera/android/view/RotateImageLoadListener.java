/*
 * Loader callback for a rotate view. It ignores single bitmaps and completion, passes progress and
 * bitmap lists on to the view, and at start notifies the view's progress listener once.
 */
package com.lanlera.android.view;

import android.graphics.Bitmap;

import com.lanlera.android.task.BaseLoader;

import java.util.List;

class RotateImageLoadListener implements BaseLoader.LoadCallback {
    final RotateView rotateView;

    RotateImageLoadListener(RotateView rotateView) {
        this.rotateView = rotateView;
    }

    @Override
    public void onBitmap(int position, Bitmap bitmap) {
          // do nothing.
    }

    @Override
    public void onBitmaps(int position, List<Bitmap> bitmaps) {
        rotateView.onBitmapsLoaded(position, bitmaps);
    }

    @Override
    public void onStart(int position) {
        if (rotateView.listener != null) {
            rotateView.listener.onProgress(position);
            // Clearing the listener after calling it makes it one-shot. Any later onStart finds
            // null and notifies nobody until a new listener is set on the view.
            rotateView.listener = null;
        }
    }

    @Override
    public int getWidth() {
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

    }
}
