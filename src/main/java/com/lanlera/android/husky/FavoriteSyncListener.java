/*
 * Receives the favorite request's response and, when it is not null, posts a FavoriteSyncTask to
 * the background thread carrying this listener's blog id.
 */
package com.lanlera.android.husky;

import com.android.volley.Response;
import com.lanlera.android.model.Favorites;
import com.lanlera.android.model.Result;

final class FavoriteSyncListener implements Response.Listener<Result<Favorites>> {

	final int blogId;

	FavoriteSyncListener(int blogId) {
		this.blogId = blogId;
	}

	@Override
	public void onResponse(Result<Favorites> result) {
		if (result != null) {
			BackgroundHandler.post(new FavoriteSyncTask(this, result));
		}
	}

}
