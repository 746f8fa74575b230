/*
 * Runs on the background thread and deletes the local favorite row for the listener's blog id when
 * the result code is 0; other codes keep the row.
 */
package com.lanlera.android.husky;

import com.lanlera.android.model.Result;
import com.lanlera.android.provider.FavoritesDao;

class FavoriteSyncTask implements Runnable {

	final FavoriteSyncListener listener;
	final Result result;

	FavoriteSyncTask(FavoriteSyncListener listener, Result result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		if (result.getCode() == 0) {
			FavoritesDao dao = new FavoritesDao();
			dao.deleteByBlogId(listener.blogId);
		}
	}

}
