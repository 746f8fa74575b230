/*
 * On result code 0, casts the payload to UserInfo and stores it in SessionManager; any other code
 * leaves the stored profile unchanged.
 */
package com.lanlera.android.husky;

import com.lanlera.android.task.SessionManager;
import com.lanlera.android.model.Result;
import com.lanlera.android.model.UserInfo;

class UserPhotosTask implements Runnable {

	final UserPhotosListener listener;
	final Result result;

	UserPhotosTask(UserPhotosListener listener, Result result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		if (result.getCode() == 0) {
			SessionManager.getInstance().setUserInfo((UserInfo) result.getResult());
		}
	}

}
