/*
 * Runnable that ends a load on the rotate view. It sets the progress bar to full and the label to
 * "100.0%", hides the progress container, and then passes the bitmaps to the view.
 */
package com.lanlera.android.view;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

class ImageListUpdater implements Runnable {
    final RotateView rotateView;
    final List<Bitmap> bitmaps;

    ImageListUpdater(RotateView rotateView, List<Bitmap> bitmaps) {
        this.rotateView = rotateView;
        this.bitmaps = bitmaps;
    }

    @Override
    public void run() {
        rotateView.progressBar.setProgress(1.0F);
        rotateView.percentageText.setText(String.valueOf(100.0F) + "%");
        rotateView.progressContainer.setVisibility(View.GONE);
        rotateView.setImageList(bitmaps);
    }
}
