/*
 * Handles the login that runs right after a phone registration. Both outcomes first dismiss the
 * fragment's progress dialog. Success shows a toast and tells the host activity, but only when the
 * fragment holds a host callback. Failure shows the mapped error text in the fragment's error tip.
 */
package com.lanlera.android.husky;

import android.view.View;

import com.lanlera.android.ErrorMessages;
import com.lanlera.android.task.LoginTask;
import com.lanlera.android.util.ToastUtil;

class AutoLoginCallback implements LoginTask.LoginCallback {

    final RegisterFirstFragment fragment;

    AutoLoginCallback(RegisterFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.hideProgress();
        if (fragment.callback != null) {
            ToastUtil.showToast(fragment.getString(R.string.login_success));
            fragment.callback.onLoginSuccess();
        }
    }

    @Override
    public void onFailure(int errCode) {
        fragment.hideProgress();
        String error = ErrorMessages.getErrorMessage(errCode);
        // Error codes with no mapped message leave the error tip as it was.
        if (error != null) {
            fragment.errorTips.setText(error);
            fragment.errorTips.setVisibility(View.VISIBLE);
        }
    }

}
