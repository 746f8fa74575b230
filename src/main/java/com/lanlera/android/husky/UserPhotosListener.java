/*
 * Hands a non-null profile result to UserPhotosTask on the background thread; a null result is
 * dropped and the stored profile stays as it was.
 */
package com.lanlera.android.husky;

import com.android.volley.Response;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;
import com.lanlera.android.model.UserInfo;

import java.util.List;

final class UserPhotosListener implements Response.Listener<Result<UserInfo<List<Photo>>>> {

	@Override
	public void onResponse(Result<UserInfo<List<Photo>>> result) {
		if (result != null) {
			BackgroundHandler.post(new UserPhotosTask(this, result));
		}
	}

}
