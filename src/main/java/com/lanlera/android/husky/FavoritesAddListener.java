package com.lanlera.android.husky;

import com.android.volley.Response;
import com.lanlera.android.model.Favorites;
import com.lanlera.android.model.Result;

final class FavoritesAddListener implements Response.Listener<Result<Favorites>> {

	final int favoriteId;

	FavoritesAddListener(int favoriteId) {
		this.favoriteId = favoriteId;
	}

	@Override
	public void onResponse(Result<Favorites> result) {
		// Null results are ignored, leaving the local row for a later retry.
		if (result != null) {
			BackgroundHandler.post(new FavoritesAddTask(this, result));
		}
	}

}
