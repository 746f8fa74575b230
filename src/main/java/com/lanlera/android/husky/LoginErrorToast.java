/*
 * Runnable that shows the login-error toast. ShareLoginManager posts it to the main thread's
 * handler, so the toast comes from there.
 */
package com.lanlera.android.husky;

import com.lanlera.android.util.ToastUtil;

class LoginErrorToast implements Runnable {

    final ShareLoginManager manager;

    LoginErrorToast(ShareLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ToastUtil.showToast(AppContextHolder.getContext().getString(R.string.login_error));
    }
}
