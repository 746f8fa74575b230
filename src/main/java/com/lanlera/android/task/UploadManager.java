/*
 * Decides whether an upload can start now and, if so, runs an UploadTask on a new thread. With the
 * wifi-only setting on, it starts only on wifi; otherwise it stores state 1 for the upload and
 * posts WifiOnlyToast. With the setting off, it starts on any available network or posts
 * NoNetworkToast. Toasts are posted through the main thread's handler.
 */
package com.lanlera.android.task;

import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.model.Upload;
import com.lanlera.android.provider.UploadDao;
import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.util.MainThread;
import com.lanlera.android.util.NetworkUtil;

public class UploadManager {

    private UploadDao store;

    public UploadManager() {
        store = new UploadDao();
    }

    public void retryUpload(int uploadId) {
        // A retry reloads the stored upload by id and goes through the same checks.
        upload(store.getUpload(uploadId));
    }

    public void upload(Upload upload) {
        if (SettingsStore.isOnlyInWifi()) {
            uploadWhenWifi(upload);
        } else {
            if (NetworkUtil.isNetworkAvailable()) {
                startUploadThread(upload);
            } else {
                MainThread.getHandler().post(new NoNetworkToast(this));
            }
        }
    }

    private void uploadWhenWifi(Upload upload) {
        if (NetworkUtil.isWifi()) {
            startUploadThread(upload);
        } else {
            store.updateState(upload.getUploadId(), 1);
            MainThread.getHandler().post(new WifiOnlyToast(this));
        }
    }

    private void startUploadThread(Upload upload) {
        new Thread(new UploadTask(upload)).start();
    }

    String getStringById(int id) {
        return AppContextHolder.getContext().getResources().getString(id);
    }
}
