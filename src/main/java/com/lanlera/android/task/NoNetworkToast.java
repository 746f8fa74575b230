/*
 * Runnable that shows the no-network toast, resolving the text through
 * UploadManager.getStringById.
 */
package com.lanlera.android.task;

import com.lanlera.android.husky.R;
import com.lanlera.android.util.ToastUtil;

class NoNetworkToast implements Runnable {
    final UploadManager owner;

    NoNetworkToast(UploadManager uploadManager) {
        owner = uploadManager;
    }

    @Override
    public void run() {
        ToastUtil.showToast(owner.getStringById(R.string.no_network_txt));
    }
}
