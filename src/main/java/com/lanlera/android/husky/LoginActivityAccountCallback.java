/*
 * Reports an account login result back to LoginActivity: success dismisses the progress and
 * finishes with RESULT_OK.
 */
package com.lanlera.android.husky;

import android.app.Activity;
import android.view.View;

import com.lanlera.android.ErrorMessages;
import com.lanlera.android.task.LoginTask;

class LoginActivityAccountCallback implements LoginTask.LoginCallback {

	final LoginActivity activity;

	LoginActivityAccountCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.dismissProgress();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(int code) {
		activity.dismissProgress();
		String errorMessage = ErrorMessages.getErrorMessage(code);
		// When ErrorMessages has no message for the code, the error view is left as it was, and
		// only the progress is dismissed.
		if (errorMessage != null) {
			activity.errorTips.setText(errorMessage);
			activity.errorTips.setVisibility(View.VISIBLE);
		}
	}

}
