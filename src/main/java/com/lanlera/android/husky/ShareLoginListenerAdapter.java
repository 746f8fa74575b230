/*
 * Ties share-login events to the registration fragment's progress dialog. Start shows the dialog
 * and every other event hides it. Success also tells the host activity through
 * onShareLoginSuccess.
 */
package com.lanlera.android.husky;

class ShareLoginListenerAdapter implements ShareLoginManager.ShareLoginCallback {

    final RegisterFirstFragment fragment;

    ShareLoginListenerAdapter(RegisterFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginStart() {
        fragment.showProgress();
    }

    @Override
    public void onLoginFinished() {
        fragment.hideProgress();
    }

    @Override
    public void onLoginSuccess() {
        fragment.hideProgress();
        fragment.callback.onShareLoginSuccess();
    }

    @Override
    public void onLoginCancel() {
        fragment.hideProgress();
    }

    @Override
    public void onLoginFailed() {
        fragment.hideProgress();
    }
}
