/*
 * Applies a token refresh result on the background thread.
 */
package com.lanlera.android.husky;

import com.lanlera.android.task.SessionManager;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Result;

class TokenRefreshTask implements Runnable {

	final TokenRefreshListener listener;
	final Result<Login> result;

	TokenRefreshTask(TokenRefreshListener listener, Result<Login> result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		// Success here is code 20000, not 0 as in the other tasks. On success the returned Login
		// is saved; any other code logs the user out.
		if (result.getCode() == 20000) {
			SessionManager.getInstance().saveLogin(result.getResult());
		} else {
			SessionManager.getInstance().logout();
		}
	}

}
