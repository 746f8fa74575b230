/*
 * Creates a new image directory and stores it on the publish activity. It then saves each photo in
 * list order with its index, and finally records the upload for that directory. The directory is
 * set before the saves run.
 */
package com.lanlera.android.husky;

class PublishImagesRunnable implements Runnable {

    final PublishActivity activity;

    PublishImagesRunnable(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.photoDir = StorageHelper.getInstance().createImageDir(activity);
        for (int i = 0; i < activity.photos.size(); i++) {
            activity.savePhoto(activity.photos.get(i), i);
        }
        activity.saveUpload(activity.photoDir);
    }
}
