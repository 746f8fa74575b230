package com.lanlera.android.view;

import android.view.View;

import java.util.List;

/**
 * Runs when loading is done: sets the bar to full, hides the progress area and installs the
 * photos.
 */
class ImageListUpdater implements Runnable {
    final RotateView rotateView;
    final List photos;

    ImageListUpdater(RotateView rotateView, List photos) {
        this.rotateView = rotateView;
        this.photos = photos;
    }

    @Override
    public void run() {
        rotateView.progressBar.setProgress(1.0F);
        rotateView.percentageText.setText(String.valueOf(100.0F) + "%");
        rotateView.progressContainer.setVisibility(View.GONE);
        rotateView.setImageList(photos);
    }
}
