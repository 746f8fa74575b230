/*
 * Runs on the background thread and deletes the local follow row for the listener's followed user
 * id when the result code is 0.
 */
package com.lanlera.android.husky;

import com.lanlera.android.model.Result;
import com.lanlera.android.provider.FollowDao;

class FollowSyncTask implements Runnable {

	final FollowSyncListener listener;
	final Result result;

	FollowSyncTask(FollowSyncListener listener, Result result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		if (result.getCode() == 0) {
			FollowDao dao = new FollowDao();
			dao.deleteFollow(listener.followedUserId);
		}
	}

}
