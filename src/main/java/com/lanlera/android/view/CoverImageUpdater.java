/*
 * Runnable that stores a bitmap as the rotate view's cover and shows it in the front image, so the
 * field and the displayed image stay in step.
 */
package com.lanlera.android.view;

import android.graphics.Bitmap;

class CoverImageUpdater implements Runnable {
    final RotateView rotateView;
    final Bitmap bitmap;

    CoverImageUpdater(RotateView rotateView, Bitmap bitmap) {
        this.rotateView = rotateView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        rotateView.coverBitmap = bitmap;
        rotateView.frontImage.setImageBitmap(rotateView.coverBitmap );
    }
}
