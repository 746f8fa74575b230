package com.lanlera.android.husky;

import com.android.volley.Response;
import com.lanlera.android.model.Result;

final class FavoriteAddListener implements Response.Listener<Result> {
	
	final int favoriteId;

	FavoriteAddListener(int favoriteId) {
		this.favoriteId = favoriteId;
	}

	@Override
	public void onResponse(Result result) {
		if (result != null) {
			BackgroundHandler.post(new FavoriteAddTask(this, result));
		}
	}

}
