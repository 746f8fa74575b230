/*
 * Maps third-party login events onto LoginActivity. Start shows dialog 1, and cancel, failure,
 * finish and success all dismiss the progress.
 */
package com.lanlera.android.husky;

import android.app.Activity;

class LoginActivityDialogCallback implements ShareLoginManager.ShareLoginCallback {

	final LoginActivity activity;

	LoginActivityDialogCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginStart() {
		activity.showDialog(1);
	}

	@Override
	public void onLoginCancel() {
		activity.dismissProgress();
	}

	/**
	 * Only success also sets RESULT_OK and finishes the activity.
	 */
	@Override
	public void onLoginSuccess() {
		activity.dismissProgress();

		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onLoginFailed() {
		activity.dismissProgress();
	}

	@Override
	public void onLoginFinished() {
		activity.dismissProgress();
	}

}
