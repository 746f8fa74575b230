package com.lanlera.android.husky;

import com.android.volley.Response;
import com.lanlera.android.model.Result;

final class FollowSyncListener implements Response.Listener<Result> {
	
	final int followedUserId;

	FollowSyncListener(int followedUserId) {
		this.followedUserId = followedUserId;
	}

	@Override
	public void onResponse(Result result) {
		if (result != null) {
			BackgroundHandler.post(new FollowSyncTask(this, result));
		}
	}

}
