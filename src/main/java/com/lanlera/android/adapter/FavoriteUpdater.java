/*
 * Runs after a like toggle to settle the stored click count for one blog. An odd count sends the
 * recorded state to the server and publishes the blog to the adapter's observers; an even count
 * deletes the record.
 */
package com.lanlera.android.adapter;

import com.lanlera.android.husky.ApiClient;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Favorites;

class FavoriteUpdater implements Runnable {
	final BlogListAdapter adapter;
	final Blog blog;

	FavoriteUpdater(BlogListAdapter adapter, Blog blog) {
		this.adapter = adapter;
		this.blog = blog;
	}

	@Override
	public void run() {
		if (blog == null) {
			return;
		}

		int blogId = blog.getBlogId();
		Favorites favorites = adapter.favoritesStore.getByBlogId(blogId);
		if (favorites == null) {
			return;
		}

		// an even number of clicks cancels out, so nothing is sent
		if (favorites.getClickCount() % 2 == 0) {
			adapter.favoritesStore.deleteByBlogId(blogId);
		} else {
			ApiClient.sendFavorite(adapter.context, blogId,
					favorites.getState());
			adapter.observable.publish(blog);
		}
	}
}
