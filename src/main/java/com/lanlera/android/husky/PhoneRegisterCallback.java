/*
 * Handles the phone-registration result for the registration fragment. Success goes straight on to
 * the automatic login and leaves the progress dialog open. Failure hides the dialog and shows the
 * mapped error text, if any, in the fragment's error tip.
 */
package com.lanlera.android.husky;

import android.view.View;

import com.lanlera.android.ErrorMessages;
import com.lanlera.android.task.RegisterTask;

class PhoneRegisterCallback implements RegisterTask.RegisterCallback {

    final RegisterFirstFragment fragment;

    PhoneRegisterCallback(RegisterFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.loginAfterRegister();
    }

    @Override
    public void onFailure(int errCode) {
        fragment.hideProgress();
        String error = ErrorMessages.getErrorMessage(errCode);
        if (error != null) {
            fragment.errorTips.setText(error);
            fragment.errorTips.setVisibility(View.VISIBLE);
        }
    }
}
