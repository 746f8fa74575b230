/*
 * Runnable that shows the wifi-only upload toast, resolving the text through
 * UploadManager.getStringById.
 */
package com.lanlera.android.task;

import com.lanlera.android.husky.R;
import com.lanlera.android.util.ToastUtil;

class WifiOnlyToast implements Runnable {
    final UploadManager owner;

    WifiOnlyToast(UploadManager uploadManager) {
        owner = uploadManager;
    }

    @Override
    public void run() {
        ToastUtil.showToast(owner.getStringById(R.string.only_wifi_upload_txt));
    }
}
